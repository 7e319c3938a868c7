package com.rendalix.ammit.app.network;

import android.util.Log;

import com.rendalix.ammit.app.network.response.BaseArrayResponse;
import com.rendalix.ammit.app.network.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestManager {
    private static final String TAG = RequestManager.class.getSimpleName() ;
    private ApiService mApiService;

    /**
     * @param call Call<BaseResponse> instance of Retrofit call that returns Single Response
     * @param dataLoadedListener instance of DataLoadedListener will invoke onDataLoaded on success & onDataLoadError on fail
     */
    public void makeRequest(Call<BaseResponse> call, final DataLoadedListener dataLoadedListener) {
        // Retrofit runs the request off the calling thread and, on Android, delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.d(TAG, response.code() + ""); // Log Http Status Code
                // Only exactly 200 counts as success. A 201, a 204 or any other code goes to
                // onDataLoadError, and no body is passed on.
                if (response.code() == 200) { // on success respond
                    dataLoadedListener.onDataLoaded(response);
                } else { // on fail respond
                    dataLoadedListener.onDataLoadError();
                }
            }

            // This is reached on I/O errors or when the body could not be converted, and the
            // listener is not told which.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                //fail respond
                call.cancel();
                t.printStackTrace();
                dataLoadedListener.onDataLoadError();
            }
        });
    }


    /**
     * @param call Call<BaseArrayResponse> instance of Retrofit call that returns an Array Response
     * @param arrayDataLoadedListener instance of ArrayDataLoadedListener will invoke onDataLoaded on success & onDataLoadError on fail
     */
    public void makeRequest(Call<BaseArrayResponse> call, final ArrayDataLoadedListener arrayDataLoadedListener) {
        // This works the same as the single-response overload. The two are told apart by the
        // listener type, since both Call parameters erase to Call.
        call.enqueue(new Callback<BaseArrayResponse>() {
            @Override
            public void onResponse(Call<BaseArrayResponse> call, Response<BaseArrayResponse> response) {
                Log.d(TAG, response.code() + ""); // Log Http Status Code
                if (response.code() == 200) {
                    arrayDataLoadedListener.onDataLoaded(response);
                } else {
                    arrayDataLoadedListener.onDataLoadError();
                }
            }

            @Override
            public void onFailure(Call<BaseArrayResponse> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                arrayDataLoadedListener.onDataLoadError();
            }
        });
    }
}
