/*
 * Requests id, first name, last name and email for the owner of a Facebook access token and stores
 * them in static fields. call builds a Graph "me" request, attaches the field list and runs it
 * asynchronously. The callback parses the JSON and overwrites the shared statics, so the values
 * exist only after it has run, and each later call replaces them.
 */
package com.rendalix.ammit.app.network;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's basic profile from the Facebook Graph API.
 */
public class FbGraphApi {
    /**
     * Tag for the Log calls in the callback.
     */
    private static final String TAG = FbGraphApi.class.getSimpleName();

    /**
     * facebook profile fields
     */
    private static String email = "",
            fName = "",
            id = "",
            lName = "";

    /**
     * getting information from facebook
     *
     * @param activity instance of Activity
     * @param token    instance of AccessToken
     */
    public static void call(final Activity activity, final AccessToken
            token) {
        // The me request targets the account that owns the token.
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object, GraphResponse response) {
                        Log.d(TAG, "FbResponse: " + object.toString());

                        try {

                            // id is read first because the picture URL below is built from it.
                            id = object.getString("id");

                            URL profile_pic = null;
                            try {

                                // If the URL cannot be built, profile_pic stays null and parsing
                                // continues with the names.
                                profile_pic = new URL("http://graph.facebook.com/" + FbGraphApi.id + "/picture?type=square");

                                Log.i("profile_pic", profile_pic + "");

                            } catch (MalformedURLException e) {

                                e.printStackTrace();
                            }

                            // Each getString throws JSONException when its key is missing; for
                            // example, with no email key, id and both names are already updated
                            // but email keeps its earlier value.
                            fName = object.getString("first_name");
                            lName = object.getString("last_name");

                            email = object.getString("email");

                            Log.d(TAG, "Profile: id: " + id + "  fName: " + fName
                                    + " lName: " + lName + " email: " + email);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        Bundle parameters = new Bundle();
        // The comma-separated list names exactly the keys the callback reads.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        // Returns at once, so call finishes before the static fields are filled.
        request.executeAsync();
    }
}
