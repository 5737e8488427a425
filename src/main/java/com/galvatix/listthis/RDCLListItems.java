/*
 * Represents one row of the listitems table, which links an item to a list with a completed flag
 * and a display order, and runs that table's inserts, updates, deletes and queries. The object's
 * own list and item ids key deleteItem, itemExistsInTable and the per-list deletes, while addItem
 * and updateItem take their values from a passed RDCLItem. getAllListItemsForListId builds one
 * instance per row and fills in its name from RDCLAllItems, because the name is not a column here.
 * Instances are Parcelable, so the row data, name and selection flag can be passed between Android
 * components.
 */
package com.galvatix.listthis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RDCLListItems implements Parcelable {
	
	private long mTableId;
	private long mListId;
	private long mItemId;
	private boolean mItemCompleted;
	private long mDisplayOrder;
	private Context mContext;
	/**
	 * Not a column of listitems; it is filled from RDCLAllItems and used by toString and the
	 * comparator.
	 */
	private String mItemName;
	/**
	 * Selection state for the UI only; it travels through the parcel but is never stored in the
	 * table.
	 */
	private boolean mIsSelected;
	
	private MyDatabase mDBHelper;
	private SQLiteDatabase mDatabase;
	/**
	 * This column order fixes the indices read in cursorToListItems.
	 */
	private String[] allColumns = {
		"_id",
		"listid", 
		"itemid",
		"itemcompleted", 
		"displayorder"
	};
	
	public RDCLListItems(Context pContext)
	{
		// The -1 ids mark an unsaved row and fail the positive-id checks.
		doSetup(pContext, -1, -1, -1, false, -1);
	}
	
	public RDCLListItems(Context pContext, long pTableId, long pListId, 
			long pItemId, boolean pItemCompleted, long pDisplayOrder)
	{
		doSetup(pContext, pTableId, pListId, pItemId, pItemCompleted, pDisplayOrder);
	}
	
	private void doSetup(Context pContext, long pTableId, long pListId, 
			long pItemId, boolean pItemCompleted, long pDisplayOrder)
	{
		mContext = pContext;
		mDBHelper = MyDatabase.getInstance(mContext);
		mDatabase = mDBHelper.getWritableDatabase();
		
		mTableId = pTableId;
		mListId = pListId;
		mItemId = pItemId;
		mItemCompleted = pItemCompleted;
		mDisplayOrder= pDisplayOrder;
	}
	
	
	// Getters and setters
	public long getTableId() 
	{
		return mTableId;
	}

	public long getListId() 
	{
		return mListId;
	}

	public long getItemId() 
	{
		return mItemId;
	}
	
	public boolean getItemCompleted()
	{
		return mItemCompleted;
	}
	
	public long getDisplayOrder() 
	{
		return mDisplayOrder;
	}
	
	public String getItemName()
	{
		return mItemName;
	}
	
	public boolean getIsSelected()
	{
		return mIsSelected;
	}
	
	public void setTableId(long pTableId)
	{
		mTableId = pTableId;
	}
	
	public void setListId(long pListId)
	{
		mListId = pListId;
	}
	
	public void setItemId(long pItemId)
	{
		mItemId = pItemId;
	}
	
	public void setItemCompleted(boolean pItemCompleted)
	{
		mItemCompleted = pItemCompleted;
	}
	
	public void setDisplayOrder(long pDisplayOrder)
	{
		mDisplayOrder = pDisplayOrder;
	}
	
	public void setItemName(String pItemName)
	{
		mItemName = pItemName;
	}
	
	public void setIsSelected(boolean pIsSelected)
	{
		mIsSelected = pIsSelected;
	}
	
	
	// Database queries
	public void open() throws SQLException
	{
		mDatabase = mDBHelper.getWritableDatabase();
	}
	
	public void close()
	{
		mDBHelper.close();
	}

	
	// Parcelable methods
    public static final Parcelable.Creator<RDCLListItems> CREATOR =
            new Parcelable.Creator<RDCLListItems>() {
                public RDCLListItems createFromParcel(Parcel in) {
                    return new RDCLListItems(in);
                }

                public RDCLListItems[] newArray(int size) {
                    return new RDCLListItems[size];
                }
            };
	
			private RDCLListItems(Parcel in)
			{
	              // Fields must be read in exactly the order writeToParcel writes them; each
	              // boolean travels as one byte, with non-zero meaning true.
	              mTableId = in.readLong();
	              mListId = in.readLong();
	              mItemId = in.readLong();
	              mItemCompleted = (in.readByte() != 0);
	              mDisplayOrder = in.readLong();
	              mItemName = in.readString();
	              mIsSelected = (in.readByte() != 0);
			}
	
	public int describeContents() 
	{
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeLong(mTableId);
		out.writeLong(mListId);
		out.writeLong(mItemId);
		out.writeByte((byte) (mItemCompleted ? 1 : 0));
		out.writeLong(mDisplayOrder);
		out.writeString(mItemName);
		out.writeByte((byte) (mIsSelected ? 1 : 0));
	}
	

	// Database functions
	public RDCReturnValue addItem(RDCLItem pItem)
	{
		RDCReturnValue retVal = RDCReturnValue.OK;
		
		// Both ids must be positive, otherwise nothing is inserted.
		if ((pItem.getListId() > 0) && (pItem.getItemId() > 0))
		{
			ContentValues values = new ContentValues();
			
			values.put("listid", pItem.getListId());
			values.put("itemid", pItem.getItemId());
			values.put("itemcompleted", pItem.getItemCompleted());
			values.put("displayorder", pItem.getDisplayOrder());
			
			long insertId = mDatabase.insert("listitems", null, values);
			// insert returns -1 on failure.
			if (insertId < 0)
			{
				retVal = RDCReturnValue.ErrorAddingItemToListItems;
			}
		}
		else
		{
			retVal = RDCReturnValue.ErrorListIdOrItemIdMissing;
		}
		
		return retVal;
	}
	
	public RDCReturnValue deleteItem()
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		// Removes every row pairing this list and item, so duplicate pairings are deleted
		// together; deleting zero rows gives an error code.
		String whereClause = "listid=? and itemid=?";
		String[] whereArgs = {
			Long.toString(mListId),
			Long.toString(mItemId)
		};
		int numDeleted = mDatabase.delete("listitems", whereClause, whereArgs);
		if (numDeleted == 0)
		{
			lvReturn = RDCReturnValue.ErrorDeletingItemFromListItems;
		}
		
		return lvReturn;
	}
	
	public RDCReturnValue updateItem(RDCLItem pItem)
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		if ((pItem.getListId() > 0) && (pItem.getItemId() > 0))
		{
			ContentValues values = new ContentValues();

			// Only completion and display order change; the row is found by the passed item's list
			// and item ids.
			values.put("itemcompleted", pItem.getItemCompleted());
			values.put("displayorder", pItem.getDisplayOrder());

			String whereClause = "listid=? and itemid=?";
			String[] whereArgs = new String[] {
				Long.toString(pItem.getListId()),
				Long.toString(pItem.getItemId())
			};
			
			int numUpdated = mDatabase.update("listitems", values, whereClause, whereArgs);
			if (numUpdated <= 0)
			{
				lvReturn = RDCReturnValue.ErrorUpdatingItemInListItems;
			}
		}
		else
		{
			lvReturn = RDCReturnValue.ErrorListIdOrItemIdMissing;
		}
		
		return lvReturn;
	}
	
	public boolean itemExistsInTable()
	{
		boolean lvReturn = false;
		
		if (mListId > 0)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("listitems");
			
			String[] projectionIn = new String[] {
					"_id"	
				};
			
			String selection = "listid=? and itemid=?";
			String[] selectionArgs = new String[] {
				Long.toString(mListId),
				Long.toString(mItemId)
			};
			
			// An item id of zero or below returns false without running a query.
			if (mItemId <= 0)
				return lvReturn;
			
			Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				lvReturn = true;
	        }
			cursor.close();
		}

		return lvReturn;
	}
	
	public boolean deleteAllItemsForList() {
		boolean lvReturn = false;
		String whereClause = "listid=?";
		String[] whereArgs = new String[] {
			Long.toString(mListId)
		};
		int numDeleted = mDatabase.delete("listitems", whereClause, whereArgs);
		// A false result only means nothing was deleted, e.g. the list already had no items.
		if (numDeleted > 0)
		{
			lvReturn = true;
		}
		return lvReturn;
	}
	
	public boolean deleteCompletedItemsForList() {
		boolean lvReturn = false;
		// Completed flags are stored as 1, matching the readers, which decode any non-zero value
		// as true.
		String whereClause = "listid=? and " + 
		                     "itemcompleted=1";
		String[] whereArgs = new String[] {
			Long.toString(mListId)
		};
		int numDeleted = mDatabase.delete("listitems", whereClause, whereArgs);
		if (numDeleted > 0)
		{
			lvReturn = true;
		}
		return lvReturn;
	}
	

	// List functions
	public List<RDCLListItems> getAllListItemsForListId(long pListId) 
	{
		List<RDCLListItems> listItemsList = new ArrayList<RDCLListItems>();

		// The query has no order clause, so rows come back in no defined order;
		// RDCLListItemsComparator can sort them by name.
		Cursor cursor = mDatabase.query("listitems",
				allColumns, "listid = " + String.valueOf(pListId), null, null, null, null);


		cursor.moveToFirst();
		
		// We need a RDCLAllItems object to read the name of each item
		RDCLAllItems allItems = new RDCLAllItems(mContext);
		
		while (!cursor.isAfterLast()) {
			RDCLListItems listItems = cursorToListItems(cursor);
			// Performs one extra name lookup for each row.
			listItems.setItemName(allItems.getOneItemName(listItems.getItemId()));
			listItemsList.add(listItems);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();
		
		return listItemsList;
	}
	
	private RDCLListItems cursorToListItems(Cursor cursor)
	{
		RDCLListItems listItems = new RDCLListItems(mContext);
		listItems.setTableId(cursor.getLong(0));
		listItems.setListId(cursor.getLong(1));
		listItems.setItemId(cursor.getLong(2));
		listItems.setItemCompleted(cursor.getLong(3) != 0);
		listItems.setDisplayOrder(cursor.getLong(4));
		
		return listItems;
	}
	
	@Override
	public String toString()
	{
		// Returns the item name, which is null until setItemName runs, e.g. on instances built by
		// cursorToListItems.
		return mItemName;
	}
	
}
