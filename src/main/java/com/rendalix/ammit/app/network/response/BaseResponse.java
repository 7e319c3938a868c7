package com.rendalix.ammit.app.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every answer: {"status_code": int, "message": String, "response": payload}. The
 * payload is kept as a plain Object, so an absent or null "response" stays null here.
 */
public class BaseResponse {

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("message")
    private String message;

    /**
     * A JSON object arrives as a map and numbers as Double, so callers turn it back into JSON
     * before parsing it into a model.
     */
    @SerializedName("response")
    private Object response;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getResponse() {
        return response;
    }
}
