/*
 * Holds a numeric bg_id together with its bg_name.
 */
package com.pelrivik.memo.model.Common;

public class BackgroundData {
    public int bg_id;
    public String bg_name;
}
