package com.rendalix.ammit.app.network;

import com.rendalix.ammit.app.network.response.BaseResponse;

import retrofit2.Response;

/**
 * Receives the outcome of a request made through RequestManager that returns a single response.
 */
public interface DataLoadedListener {
    /**
     * Called when the request completes with HTTP status 200.
     *
     * @param response instance of Base Response i.e. BaseResponse
     */
    void onDataLoaded(Response<BaseResponse> response);

    /**
     * this should be called when an error occured on request call
     */
    void onDataLoadError();
}
