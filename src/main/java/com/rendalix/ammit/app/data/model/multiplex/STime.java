/*
 * Wraps one "time" value as a raw string, read by Gson and not parsed into any time type.
 */
package com.rendalix.ammit.app.data.model.multiplex;

import com.google.gson.annotations.SerializedName;

public class STime {
    @SerializedName("time")
    private String sTime;

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }
}
