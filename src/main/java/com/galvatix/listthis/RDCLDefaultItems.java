/*
 * Maintains the "defaultitems" table, whose rows link a list id to an item id. The three fields,
 * set through a constructor or setters, decide which row the delete and exists methods touch.
 * addItem stores the new row id in mTableId. itemExistsInTable can turn an item name into an id
 * through RDCLAllItems before it checks for the link.
 */
package com.galvatix.listthis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class RDCLDefaultItems {
	
    // Database fields
    private SQLiteDatabase mDatabase;
    private MyDatabase mDBHelper;
    private Context mContext;
    public static String[] mAllColumns = { "_id",
                                            "listid",
                                            "itemid" };
	/**
	 * This is the row's own _id, -1 when unknown. deleteItem uses it, and addItem overwrites it.
	 */
	private long mTableId;
	private long mListId;
	private long mItemId;



	
	// constructor
	public RDCLDefaultItems(Context pContext) {

        // All three ids start at -1, so the list and item setters must run before the pair-based
        // methods can find anything.
        doSetup(pContext, -1, -1, -1);
	}	

	public RDCLDefaultItems(Context pContext, long pTableId, long pListId, long pItemId) {

        doSetup(pContext, pTableId, pListId, pItemId);
    }

    private void doSetup(Context pContext, long pTableId, long pListId, long pItemId) {
        mTableId = pTableId;
        mListId = pListId;
        mItemId = pItemId;

        mContext = pContext;
        mDBHelper = MyDatabase.getInstance(pContext);
        mDatabase = mDBHelper.getWritableDatabase();
    }

    public long getTableId() {
    		return mTableId;
    }
    public long getListId() {
    		return mListId;
    }
    public long getItemId() {
    		return mItemId;
    }
    public void setTableId(long pTableId) {
    		mTableId = pTableId;
    }
    public void setListId(long pListId) {
    		mListId = pListId;
    }
    public void setItemId(long pItemId) {
    		mItemId = pItemId;
    }

    /**
     * The ids come from pItem, not from mListId or mItemId. The row is added only when both ids
     * are positive. Otherwise, or when insert fails, mTableId and the return value are -1.
     */
    public long addItem(RDCLItem pItem) {
        mTableId = -1;

        if (pItem.getListId() > 0 && pItem.getItemId() > 0) {
            ContentValues values = new ContentValues();
            values.put("listid", pItem.getListId());
            values.put("itemid", pItem.getItemId());
            mTableId = mDatabase.insert("defaultitems", null,
                    values);
        }
        return mTableId;
    }

    /**
     * Deletes only by mTableId. Zero rows deleted is reported as
     * ErrorDeletingItemFromDefaultItems.
     */
    public RDCReturnValue deleteItem() {
        RDCReturnValue lvReturn = RDCReturnValue.OK;

        int numDeleted = mDatabase.delete("defaultitems",
                "_id = " + Long.toString(mTableId),
                null);

        if (numDeleted == 0) {
            lvReturn = RDCReturnValue.ErrorDeletingItemFromDefaultItems;
        }

        return lvReturn;
    }

    /**
     * Matches on both the list id and the item id, so every row with that pair is removed. Zero
     * rows deleted is reported as an error.
     */
    public RDCReturnValue deleteItemByListIdItemId() {
        RDCReturnValue lvReturn = RDCReturnValue.OK;

        int numDeleted = mDatabase.delete("defaultitems",
                "listid = " + Long.toString(mListId)
                  + " and itemid = " + Long.toString(mItemId),
                null);

        if (numDeleted == 0) {
            lvReturn = RDCReturnValue.ErrorDeletingItemFromDefaultItems;
        }

        return lvReturn;
    }
	
	/**
	 * mListId is always part of the query. The item id is taken from mItemId when it is positive
	 * and otherwise from the name. For example, with mItemId -1 and the name "Eggs" stored as id
	 * 7, the query becomes listid=mListId and itemid=7. An unknown or empty name returns false
	 * without querying.
	 */
	public boolean itemExistsInTable(String pItemName) {
		boolean lvReturn = false;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables("defaultitems");

	    String[] projectionIn = new String[] { 
	    		( "_id" ) };
	    String selection = "listid=? and " 
	    		+ "itemid=?" ;
	    String[] selectionArgs = new String[2];
	    
    	selectionArgs[0] = Long.toString(mListId);

    	if (mItemId > 0) {
	    	selectionArgs[1] =  Long.toString(mItemId);
    	}
	    else if (pItemName.length() > 0) {
        	// The lookup starts with id -1, so getItemId is only positive after readItemByName
        	// finds the name.
        	RDCLAllItems allItems = new RDCLAllItems(mContext, -1, pItemName);
        	allItems.readItemByName();
        	if (allItems.getItemId() > 0) {
        		selectionArgs[1] = Long.toString(allItems.getItemId()); 
        	}
        	else {
        		return lvReturn;
        	}
	    }
	    else {
	    	return lvReturn;
	    }
		    
	    Cursor cursor = qb.query(mDatabase, 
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
	 * Returns true only when at least one row was removed, so a list with no default items gives
	 * false.
	 */
	public boolean deleteAllItemsForList() {
        boolean lvReturn = false;

        int numDeleted = mDatabase.delete("defaultitems",
                "listid=" + Long.toString(mListId),
                null);

        if (numDeleted > 0) {
            lvReturn = true;
        }

        return lvReturn;
    }
}
