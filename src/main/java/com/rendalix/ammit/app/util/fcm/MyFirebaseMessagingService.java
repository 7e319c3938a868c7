package com.rendalix.ammit.app.util.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;
import com.rendalix.ammit.app.util.Tag;

/**
 * Push messages of this device. A new token is stored and sent for the signed-in user (else
 * MainActivity sends it on its next start); each message becomes the "pushNotification" broadcast
 * that raises MainActivity's badge.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "New token: " + token);
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.setUserToken(token);
        sessionManager.setTokenSentToServer(false);
        if (sessionManager.isUserLogin()) {
            SendTokenToServer.sendToken(this, token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A notification message carries its text in the body, a data message under "message".
        String message = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message");
        Intent pushNotification = new Intent(ConstantUtil.PUSH_NOTIFICATION);
        pushNotification.putExtra(Tag.NOTIFICATION_DATA, message);
        sendBroadcast(pushNotification);
    }
}
