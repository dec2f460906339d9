/*
 * Decoded reply of getGoodWord: a Result status plus a Param with the good_word text; getParam
 * returns null when the JSON has no Param key.
 */
package com.pelrivik.memo.model.Response;

import com.google.gson.annotations.SerializedName;

public class RGoodWord {
    @SerializedName("Result")
    Result result;
    @SerializedName("Param")
    Param param;
    public Result getResult() { return result; }
    public Param getParam() { return param; }

    public class Param {
        public String good_word;

        public String getGood_word() { return good_word; }
    }
}
