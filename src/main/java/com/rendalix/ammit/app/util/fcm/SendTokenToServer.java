package com.rendalix.ammit.app.util.fcm;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.rendalix.ammit.app.network.ApiService;
import com.rendalix.ammit.app.network.AppClient;
import com.rendalix.ammit.app.network.DataLoadedListener;
import com.rendalix.ammit.app.network.RequestManager;
import com.rendalix.ammit.app.network.response.BaseResponse;
import com.rendalix.ammit.app.util.ConstantUtil;
import com.rendalix.ammit.app.util.SessionManager;

import retrofit2.Call;
import retrofit2.Response;

public class SendTokenToServer {

    private static final String TAG = SendTokenToServer.class.getSimpleName();

    /**
     * Sends the push token of this device for the signed-in user, and records it as sent when the
     * server answers 200. A null token (none received yet) sends nothing.
     */
    public static void sendToken(Context context, String token) {
        if (token == null) return;
        final SessionManager sessionManager = new SessionManager(context);
        ApiService mApiService = AppClient.getClient().create(ApiService.class);
        Call<BaseResponse> call = mApiService.updateDeviceToken(sessionManager.getLanguage(),
                String.valueOf(sessionManager.getProfile().getUserId()), token, ConstantUtil.DEVICE_ANDROID);
        new RequestManager().makeRequest(call, new DataLoadedListener() {
            @Override
            public void onDataLoaded(Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                Log.d(TAG, "updateDeviceToken: " + new Gson().toJson(baseResponse));
                if (baseResponse.getStatusCode() == 200) {
                    sessionManager.setTokenSentToServer(true);
                }
            }

            @Override
            public void onDataLoadError() {
                // Not recorded as sent, so the next start of MainActivity tries again.
            }
        });
    }
}
