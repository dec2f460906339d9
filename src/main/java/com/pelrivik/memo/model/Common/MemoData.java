/*
 * Holds one memo: contents, imgUrl, color, the state, complete and favorite ints, three date
 * strings, categoryID and order.
 */
package com.pelrivik.memo.model.Common;

public class MemoData {
    public int memoID;
    public String contents;
    public String imgUrl;
    public int color;
    public int state;
    public int complete;
    public int favorite;
    public String createDate;
    public String editDate;
    public String deleteDate;
    public int categoryID;
    public int order;
}
