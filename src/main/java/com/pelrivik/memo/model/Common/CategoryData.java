/*
 * Holds one category's id, name, color and order value, all public fields.
 */
package com.pelrivik.memo.model.Common;

public class CategoryData {
    public int category_id;
    public String category_name;
    public int category_color;
    public int category_order;
}
