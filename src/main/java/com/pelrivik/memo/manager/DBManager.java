/*
 * SQLite helper owning two tables: categories, and memos that refer to a category by its id.
 * Deleting sets a row's state to 0 and, for memos, records a delete date; only
 * deleteMemoCompletely removes a row. Fetches and counts filter on state, and new rows take their
 * order from getNextCategoryOrder or getNextMemoOrder. Every fetch returns an open Cursor that the
 * caller must close.
 */
package com.pelrivik.memo.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite storage of categories and memos. Cursors return the columns in the order of
 * CATEGORY_COLUMNS and MEMO_COLUMNS, which the screens read by index. State 1 is a live row, 0 a
 * deleted one; in the update methods -1 or null leaves a column as it is.
 */
public class DBManager extends SQLiteOpenHelper {

    /**
     * Read by index: 0 id, 1 name, 2 color, 3 order, 4 state. Reordering this array shifts every
     * reader.
     */
    static final String[] CATEGORY_COLUMNS = {Definition.KEY_CATEGORY_ID, Definition.KEY_CATEGORY_NAME, Definition.KEY_CATEGORY_COLOR, Definition.KEY_CATEGORY_ORDER, Definition.KEY_CATEGORY_STATE};
    /**
     * Memo cursor indexes: 0 id, 1 category id, 2 favorite, 3 contents, 4 image url, 5 complete, 6
     * color, 7 order, 8 state, 9 create date, 10 edit date, 11 delete date.
     */
    static final String[] MEMO_COLUMNS = {Definition.KEY_MEMO_ID, Definition.KEY_CATEGORY_ID, Definition.KEY_MEMO_FAVORITE, Definition.KEY_MEMO_CONTENTS, Definition.KEY_MEMO_IMGURL, Definition.KEY_MEMO_COMPLETE, Definition.KEY_MEMO_COLOR, Definition.KEY_MEMO_ORDER, Definition.KEY_MEMO_STATE, Definition.KEY_MEMO_CREATEDATE, Definition.KEY_MEMO_EDITDATE, Definition.KEY_MEMO_DELETEDATE};
    /** fetchMemoSort orders, indexed by the PopupSortMemo constants. */
    static final String[] SORT_ORDERS = {
            Definition.KEY_MEMO_CREATEDATE + " DESC", Definition.KEY_MEMO_CREATEDATE + " ASC",
            Definition.KEY_MEMO_EDITDATE + " DESC", Definition.KEY_MEMO_EDITDATE + " ASC",
            Definition.KEY_MEMO_COMPLETE + " ASC", Definition.KEY_MEMO_COMPLETE + " DESC"};
    /**
     * Live-row filter shared by the memo fetches and counts; rows in the trash (state 0) are left
     * out.
     */
    static final String LIVE = Definition.KEY_MEMO_STATE + "=1";
    /**
     * Highest order first, so the newest memo leads; this is also the tie breaker after any
     * SORT_ORDERS key.
     */
    static final String BY_ORDER = Definition.KEY_MEMO_ORDER + " DESC";

    public DBManager(Context context) {
        super(context, Definition.DB_NAME, null, Definition.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // State is 1 for a live category and 0 for a deleted one; order is the list position, read
        // in ascending order.
        db.execSQL("CREATE TABLE " + Definition.DATABASE_CATEGORY_TABLE + " ("
                + Definition.KEY_CATEGORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Definition.KEY_CATEGORY_NAME + " TEXT, "
                + Definition.KEY_CATEGORY_COLOR + " INTEGER, "
                + Definition.KEY_CATEGORY_ORDER + " INTEGER, "
                + Definition.KEY_CATEGORY_STATE + " INTEGER)");
        // No foreign key ties the category id to the category table, so deleteCategory moves a
        // category's memos itself. Dates are TEXT and sort by string comparison, which matches
        // time order for the fixed-width form that UtilManager.stringToDate parses. AUTOINCREMENT
        // keeps the ids of completely deleted memos from being reused.
        db.execSQL("CREATE TABLE " + Definition.DATABASE_MEMO_TABLE + " ("
                + Definition.KEY_MEMO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Definition.KEY_CATEGORY_ID + " INTEGER, "
                + Definition.KEY_MEMO_FAVORITE + " INTEGER, "
                + Definition.KEY_MEMO_CONTENTS + " TEXT, "
                + Definition.KEY_MEMO_IMGURL + " TEXT, "
                + Definition.KEY_MEMO_COMPLETE + " INTEGER, "
                + Definition.KEY_MEMO_COLOR + " INTEGER, "
                + Definition.KEY_MEMO_ORDER + " INTEGER, "
                + Definition.KEY_MEMO_STATE + " INTEGER, "
                + Definition.KEY_MEMO_CREATEDATE + " TEXT, "
                + Definition.KEY_MEMO_EDITDATE + " TEXT, "
                + Definition.KEY_MEMO_DELETEDATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /* Category */
    public long createCategory(String name, int color, int order) {
        ContentValues values = new ContentValues();
        values.put(Definition.KEY_CATEGORY_NAME, name);
        values.put(Definition.KEY_CATEGORY_COLOR, color);
        values.put(Definition.KEY_CATEGORY_ORDER, order);
        values.put(Definition.KEY_CATEGORY_STATE, 1);
        // Returns the new row id, or -1 when the insert fails; new categories start live.
        return getWritableDatabase().insert(Definition.DATABASE_CATEGORY_TABLE, null, values);
    }

    /**
     * As a result, -1 can never be written to color, order or state here, and null can never be
     * written to the name.
     */
    public void updateCategory(int categoryID, String name, int color, int order, int state) {
        ContentValues values = new ContentValues();
        if (name != null) values.put(Definition.KEY_CATEGORY_NAME, name);
        if (color != -1) values.put(Definition.KEY_CATEGORY_COLOR, color);
        if (order != -1) values.put(Definition.KEY_CATEGORY_ORDER, order);
        if (state != -1) values.put(Definition.KEY_CATEGORY_STATE, state);
        // SQLiteDatabase.update throws on empty values, so a call with nothing to change skips the
        // write entirely.
        if (values.size() > 0)
            getWritableDatabase().update(Definition.DATABASE_CATEGORY_TABLE, values, Definition.KEY_CATEGORY_ID + "=?", args(categoryID));
    }

    /** Live categories in their order: id, name, color, order, state. */
    public Cursor fetchAllCategory() {
        return getReadableDatabase().query(Definition.DATABASE_CATEGORY_TABLE, CATEGORY_COLUMNS,
                Definition.KEY_CATEGORY_STATE + "=1", null, null, null, Definition.KEY_CATEGORY_ORDER + " ASC");
    }

    public Cursor fetchCategory(int categoryID) {
        // Returns an empty cursor for a deleted or unknown id, since only live rows match.
        return getReadableDatabase().query(Definition.DATABASE_CATEGORY_TABLE, CATEGORY_COLUMNS,
                Definition.KEY_CATEGORY_ID + "=? AND " + Definition.KEY_CATEGORY_STATE + "=1", args(categoryID), null, null, null);
    }

    public String getCategoryName(int categoryID) {
        // There is no state filter, so a deleted category still yields its name; returns null when
        // the id has no row.
        return stringOf("SELECT " + Definition.KEY_CATEGORY_NAME + " FROM " + Definition.DATABASE_CATEGORY_TABLE + " WHERE " + Definition.KEY_CATEGORY_ID + "=?", args(categoryID));
    }

    public int getCategoryState(int categoryID) {
        String state = stringOf("SELECT " + Definition.KEY_CATEGORY_STATE + " FROM " + Definition.DATABASE_CATEGORY_TABLE + " WHERE " + Definition.KEY_CATEGORY_ID + "=?", args(categoryID));
        // Returns -1 both for a missing row and for a NULL state column, since getString then
        // returns null.
        return state == null ? -1 : Integer.parseInt(state);
    }

    /** Moves the category and its live memos to the trash, with the memos' delete date. */
    public void deleteCategory(int categoryID, String date) {
        updateCategory(categoryID, null, -1, -1, 0);
        ContentValues values = new ContentValues();
        values.put(Definition.KEY_MEMO_STATE, 0);
        values.put(Definition.KEY_MEMO_DELETEDATE, date);
        // Memos already in the trash keep their earlier delete date.
        getWritableDatabase().update(Definition.DATABASE_MEMO_TABLE, values, LIVE + " AND " + Definition.KEY_CATEGORY_ID + "=?", args(categoryID));
    }

    public int getNextCategoryOrder() {
        // Takes the maximum over all rows, deleted ones too, plus 1. An empty table gives IFNULL's
        // 0 + 1 = 1, and orders 1, 2 and 5 give 6.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT IFNULL(MAX(" + Definition.KEY_CATEGORY_ORDER + "), 0) + 1 FROM " + Definition.DATABASE_CATEGORY_TABLE, null);
    }

    /* Memo */
    public long createMemo(int categoryID, String contents, String imgUrl, int complete, int color, int order, int state, String date) {
        ContentValues values = new ContentValues();
        values.put(Definition.KEY_CATEGORY_ID, categoryID);
        values.put(Definition.KEY_MEMO_FAVORITE, 0);
        values.put(Definition.KEY_MEMO_CONTENTS, contents);
        values.put(Definition.KEY_MEMO_IMGURL, imgUrl);
        values.put(Definition.KEY_MEMO_COMPLETE, complete);
        values.put(Definition.KEY_MEMO_COLOR, color);
        values.put(Definition.KEY_MEMO_ORDER, order);
        values.put(Definition.KEY_MEMO_STATE, state);
        values.put(Definition.KEY_MEMO_CREATEDATE, date);
        // Create and edit dates start equal; the delete date stays NULL until deleteMemo or
        // deleteCategory sets it.
        values.put(Definition.KEY_MEMO_EDITDATE, date);
        return getWritableDatabase().insert(Definition.DATABASE_MEMO_TABLE, null, values);
    }

    /** The date is the edit date. */
    public void updateMemo(int memoID, int categoryID, String contents, String imgUrl, int favorite, int complete, int color, int order, int state, String date) {
        // Only -1 and null are skipped, so 0 is still written: favorite 0 clears a favorite, and
        // state 1 brings a memo back from the trash.
        ContentValues values = new ContentValues();
        if (categoryID != -1) values.put(Definition.KEY_CATEGORY_ID, categoryID);
        if (contents != null) values.put(Definition.KEY_MEMO_CONTENTS, contents);
        if (imgUrl != null) values.put(Definition.KEY_MEMO_IMGURL, imgUrl);
        if (favorite != -1) values.put(Definition.KEY_MEMO_FAVORITE, favorite);
        if (complete != -1) values.put(Definition.KEY_MEMO_COMPLETE, complete);
        if (color != -1) values.put(Definition.KEY_MEMO_COLOR, color);
        if (order != -1) values.put(Definition.KEY_MEMO_ORDER, order);
        if (state != -1) values.put(Definition.KEY_MEMO_STATE, state);
        // The edit date changes only when a date is passed; the create and delete dates are never
        // touched here.
        if (date != null) values.put(Definition.KEY_MEMO_EDITDATE, date);
        if (values.size() > 0)
            getWritableDatabase().update(Definition.DATABASE_MEMO_TABLE, values, Definition.KEY_MEMO_ID + "=?", args(memoID));
    }

    /** Moves the memo to the trash. */
    public void deleteMemo(int memoID, String date) {
        ContentValues values = new ContentValues();
        values.put(Definition.KEY_MEMO_STATE, 0);
        values.put(Definition.KEY_MEMO_DELETEDATE, date);
        // There is no state filter, so calling this on a memo already in the trash replaces its
        // delete date.
        getWritableDatabase().update(Definition.DATABASE_MEMO_TABLE, values, Definition.KEY_MEMO_ID + "=?", args(memoID));
    }

    public void deleteMemoCompletely(int memoID) {
        getWritableDatabase().delete(Definition.DATABASE_MEMO_TABLE, Definition.KEY_MEMO_ID + "=?", args(memoID));
    }

    /** Live memos of a category (0: all) in stored order, highest first. */
    public Cursor fetchMemo(int categoryID) {
        return fetchMemos(categoryID, BY_ORDER);
    }

    public Cursor fetchMemoSort(int categoryID, int sort) {
        // sort must be 0 to 5, or the array access throws. Example: sort 2 gives edit date DESC,
        // then order DESC.
        return fetchMemos(categoryID, SORT_ORDERS[sort] + ", " + BY_ORDER);
    }

    public Cursor fetchAllMemo() {
        return fetchMemos(0, BY_ORDER);
    }

    public Cursor fetchDeletedMemo() {
        return getReadableDatabase().query(Definition.DATABASE_MEMO_TABLE, MEMO_COLUMNS,
                Definition.KEY_MEMO_STATE + "=0", null, null, null, Definition.KEY_MEMO_DELETEDATE + " DESC");
    }

    public int getNextMemoOrder() {
        // Counts trashed memos too, so a new memo gets an order above all others (8 when the
        // highest is 7), and BY_ORDER lists it first.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT IFNULL(MAX(" + Definition.KEY_MEMO_ORDER + "), 0) + 1 FROM " + Definition.DATABASE_MEMO_TABLE, null);
    }

    public int numOfMemo(int categoryID) {
        // Here 0 is a literal category id, not "all categories" as in fetchMemos; numOfTotalMemo
        // is the count across all categories.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), Definition.DATABASE_MEMO_TABLE,
                LIVE + " AND " + Definition.KEY_CATEGORY_ID + "=?", args(categoryID));
    }

    public int numOfTotalMemo() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), Definition.DATABASE_MEMO_TABLE, LIVE);
    }

    Cursor fetchMemos(int categoryID, String orderBy) {
        // 0 selects every category; AUTOINCREMENT ids start at 1, so no real category has id 0.
        if (categoryID == 0)
            return getReadableDatabase().query(Definition.DATABASE_MEMO_TABLE, MEMO_COLUMNS, LIVE, null, null, null, orderBy);
        return getReadableDatabase().query(Definition.DATABASE_MEMO_TABLE, MEMO_COLUMNS,
                LIVE + " AND " + Definition.KEY_CATEGORY_ID + "=?", args(categoryID), null, null, orderBy);
    }

    String stringOf(String sql, String[] selectionArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        // Returns the first column of the first row, or null when there is no row or the value is
        // NULL; the cursor is closed before returning.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    static String[] args(int id) {
        // The id is bound as text, and SQLite converts it to a number when comparing it with an
        // INTEGER column.
        return new String[]{String.valueOf(id)};
    }
}
