/*
 * Decoded reply of registerFCM: a Result status plus a Param holding only complete_flag; either
 * getter returns null when the JSON lacks that key.
 */
package com.pelrivik.memo.model.Response;

import com.google.gson.annotations.SerializedName;

public class RFCMRegister {
    @SerializedName("Result")
    Result result;
    @SerializedName("Param")
    Param param;
    public Result getResult() { return result; }
    public Param getParam() { return param; }

    public class Param {
        int complete_flag;

        public int getComplete_flag() { return complete_flag; }
    }
}
