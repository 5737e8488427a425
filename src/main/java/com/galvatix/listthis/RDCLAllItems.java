/*
 * Wraps one row of the "allitems" table, holding an id and a name, together with a writable
 * database opened through the shared MyDatabase helper. Both constructors fill the in-memory id
 * and name. The add, update, delete and exists methods then read those fields, so callers set the
 * id or the name before calling them. readItemByName writes a matched id back into mItemId.
 * getOneItem and getOneItemName instead look rows up by an id argument and return fresh values.
 */
package com.galvatix.listthis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class RDCLAllItems {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Comes from MyDatabase.getInstance; doSetup takes the writable database from it once, and
     * every query and write in this class then uses that database.
     */
    private MyDatabase dbHelper;
    private Context mContext;
    /**
     * cursorToAllItems reads column 0 as the id and column 1 as the name, so this order must stay
     * as it is.
     */
    public final String[] mAllColumns = { "_id",
            "itemname" };


    /**
     * A value of -1 means the row is not yet known; itemExistsInTable only trusts the id when it
     * is greater than 0.
     */
    private long mItemId;
    private String mItemName;


    /**
     * With id -1 and an empty name, addItem returns -1 and itemExistsInTable returns false until a
     * setter supplies real values.
     */
    public RDCLAllItems(Context pContext) {

        doSetup(pContext);

        mItemId = -1;
        mItemName = "";
    }

    public RDCLAllItems(Context pContext, long pItemId, String pItemName) {

        doSetup(pContext);

        mItemId = pItemId;
        mItemName = pItemName;
    }

    /**
     * This runs for every instance, including those built inside cursorToAllItems, so each object
     * holds its own reference to the writable database.
     */
    private void doSetup(Context pContext) {
        mContext = pContext;
        dbHelper = MyDatabase.getInstance(pContext);
        database = dbHelper.getWritableDatabase();
    }

    public long getItemId() {
        return mItemId;
    }
    public String getItemName() {
        return mItemName;
    }
    public void setItemId(long pItemId) {
        mItemId = pItemId;
    }
    public void setItemName(String pItemName) {
        mItemName = pItemName;
    }

    /**
     * An empty name skips the insert and returns -1, and insert itself returns -1 on failure. The
     * new row id is returned but not stored in mItemId; RDCLItem.saveItem keeps it itself.
     */
    public long addItem() {
        long newId = -1;

        if (mItemName.length() > 0) {
            ContentValues values = new ContentValues();
            values.put("itemname", mItemName);
            newId = database.insert("allitems", null,
                    values);
        }
        return newId;
    }

    /**
     * Deletes the row whose _id equals mItemId. When nothing matches, for example while mItemId is
     * still -1, the method reports ErrorDeletingItemFromAllItems.
     */
    public RDCReturnValue deleteItem() {
        RDCReturnValue lvReturn = RDCReturnValue.OK;

        int numDeleted = database.delete("allitems",
                "_id=" + Long.toString(mItemId),
                null);

        if (numDeleted == 0) {
            lvReturn = RDCReturnValue.ErrorDeletingItemFromAllItems;
        }

        return lvReturn;
    }

    /**
     * Looks for an exact name match. On a hit, mItemId takes the first matching row's id. On a
     * miss, mItemId keeps its old value and the method returns false. RDCLDefaultItems relies on
     * this by starting with id -1 to resolve a name into an id.
     */
    public boolean readItemByName() {
        boolean lvReturn = false;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("allitems");

        String[] projectionIn = new String[] {
                ( "_id" ), "itemname"};
        String selection = "itemname = ?" ;
        String[] selectionArgs = { mItemName };

        Cursor cursor = qb.query(database,
                projectionIn,
                selection,
                selectionArgs,
                null,
                null,
                null);

        // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast is
        // the no-match test.
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            lvReturn = true;
            mItemId = cursor.getLong(0);
        }

        // make sure to close the cursor
        cursor.close();

        return lvReturn;
    }

    /**
     * The id takes priority over the name. For example, with id 0 and name "Milk" the query
     * searches by name, and with no id and an empty name it returns false without querying.
     */
    public boolean itemExistsInTable() {
        boolean lvReturn = false;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        qb.setTables("allitems");

        String[] projectionIn = new String[] {
                ( "_id" ), "itemname"};

        String selection;
        String[] selectionArgs = new String[1];

        if (mItemId > 0) {
            selection = "_id = ?";
            selectionArgs[0] = Long.toString(mItemId);
        }
        else if (mItemName.length() > 0) {

            selection = "itemname = ?" ;
            selectionArgs[0] = mItemName;
        }
        else {
            return false;
        }

        Cursor cursor = qb.query(database,
                projectionIn,
                selection,
                selectionArgs,
                null,
                null,
                null);

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            lvReturn = true;
        }

        // make sure to close the cursor
        cursor.close();

        return lvReturn;
    }

    /**
     * Renames the row mItemId. It returns false for an empty name or when no row with that id
     * exists.
     */
    public boolean updateItemName() {
        boolean lvReturn = false;

        if (mItemName.length() > 0) {
            ContentValues values = new ContentValues();
            values.put("itemname", mItemName);

            String whereClause = "_id = ?";
            String[] whereArgs = { Long.toString(mItemId) };

            if (database.update("allitems", values, whereClause, whereArgs) > 0) {
                lvReturn = true;
            }
        }

        return lvReturn;
    }

    private RDCLAllItems cursorToAllItems(Cursor cursor) {
        RDCLAllItems allItems = new RDCLAllItems(mContext);

        allItems.setItemId(cursor.getLong(0));
        allItems.setItemName(cursor.getString(1));

        return allItems;
    }

    /**
     * Returns null when no row has that id.
     */
    public RDCLAllItems getOneItem(long pItemId) {

        Cursor cursor = database.query("allitems",
                mAllColumns, "_id = " + String.valueOf(pItemId), null,
                null, null, null);

        cursor.moveToFirst();

        RDCLAllItems allItems = null;

        if (!cursor.isAfterLast()) {
            allItems = cursorToAllItems(cursor);
        }

        // make sure to close the cursor
        cursor.close();

        return allItems;
    }

    /**
     * Returns an empty string when no row has that id.
     */
    public String getOneItemName(long pItemId) {

        Cursor cursor = database.query("allitems",
                mAllColumns, "_id = " + String.valueOf(pItemId), null,
                null, null, null);

        cursor.moveToFirst();

        String lvItemName = "";

        if (!cursor.isAfterLast()) {
            RDCLAllItems allItems = cursorToAllItems(cursor);
            if (allItems != null) {
                lvItemName = allItems.getItemName();
            }
        }

        // make sure to close the cursor
        cursor.close();

        return lvItemName;
    }
}
