/*
 * Request body for registerFCM; Gson writes each field name as a JSON key.
 */
package com.pelrivik.memo.model.Request;

public class FCMRegister {
    public String app_name;
    public String fcm;
    public String language;
}
