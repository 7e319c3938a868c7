package com.rendalix.ammit.app.network.parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder for a bundled sample file of the shape {"data": [...]}.
 */
public class BaseResponse<T> {

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
