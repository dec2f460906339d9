/*
 * Decoded reply of getAppInfo. The JSON keys Result and Param fill the two fields through
 * SerializedName. Param carries the version, update, notice and ad values, which callers read
 * through its getters.
 */
package com.pelrivik.memo.model.Response;

import com.google.gson.annotations.SerializedName;

public class RAppInfo {
    @SerializedName("Result")
    Result result;
    @SerializedName("Param")
    Param param;
    public Result getResult() { return result; }
    public Param getParam() { return param; }

    public class Param {
        String latest_version;
        String update_msg;
        String update_url;
        String notice_msg;
        int notice_enable;

        /**
         * Unlike the other Param fields, ad_enable is public, so callers can read it directly as
         * well as through its getter.
         */
        public int ad_enable;

        public String getLatest_version() { return latest_version; }
        public String getUpdate_msg() { return update_msg; }
        public String getUpdate_url() { return update_url; }
        public String getNotice_msg() { return notice_msg; }
        public int getNotice_enable() { return notice_enable; }
        public int getAd_enable() { return ad_enable; }
    }
}
