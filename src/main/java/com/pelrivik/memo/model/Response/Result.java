/*
 * Status shared by the three responses; code 0 and an empty msg remain when the JSON omits them.
 */
package com.pelrivik.memo.model.Response;

public class Result {
    public int code = 0;
    public String msg = "";
}
