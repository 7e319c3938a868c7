package com.rendalix.ammit.app.network;

import com.rendalix.ammit.app.network.response.BaseArrayResponse;

import retrofit2.Response;

/**
 * Receives the outcome of a request made through RequestManager that returns an array response.
 */
public interface ArrayDataLoadedListener {

    /**
     * Called when the request completes with HTTP status 200.
     *
     * @param response Array of Base Response i.e. BaseArrayResponse
     */
    void onDataLoaded(Response<BaseArrayResponse> response);

    /**
     * this should be called when an error occured on request call
     */
    void onDataLoadError();
}
