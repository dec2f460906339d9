/*
 * Request body for getAppInfo; Gson writes each field name as a JSON key.
 */
package com.pelrivik.memo.model.Request;

public class AppInfo {
    public String app_name;
    public String app_version;
}
