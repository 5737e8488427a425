/*
 * Represents one row of the listdetails table (id, name, deleted flag, display order and colour)
 * and runs that row's database reads and writes. Each instance gets a writable database handle
 * from MyDatabase. It uses its own fields both as the query key and as the place where loaded
 * values go, so callers set the id or name first and then call a read, add, update or delete
 * method. The bulk readers build a fresh instance for each row through cursorToListDetailsRec.
 * uncompletedItemCount joins to listitems to fill in the item count.
 */
package com.galvatix.listthis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class RDCLListDetails {
	protected long mListId;
	protected String mListName;
	protected boolean mDeleted;
	protected long mDisplayOrder;
	protected long mNumItems;
	/**
	 * Derived from the item count in doSetup, setNumItems and uncompletedItemCount, but
	 * setListIsEmpty can set it independently of the count.
	 */
	protected boolean mListIsEmpty;
	/**
	 * Stored in the table as the enum ordinal and restored with values()[ordinal], so reordering
	 * the enum changes the colour of lists already saved.
	 */
	protected RDCBackgroundImageId mListColor;
	protected Context mContext;
	
	protected MyDatabase mDBHelper;
	protected SQLiteDatabase mDatabase;
	/**
	 * This column order fixes the cursor indices read by cursorToListDetailsRec: 0 id, 1 name, 2
	 * deleted, 3 display order, 4 colour.
	 */
	protected String[] mAllColumns = {
			"_id",
			"listname",
			"deleted",
			"displayorder",
			"listcolor"
		};
	
	public RDCLListDetails(Context pContext)
	{
		// Sentinel values for a list not yet saved: id -1 fails the id > 0 checks in update, read
		// and exists, and an item count of -1 makes the list count as empty.
		doSetup(pContext, -1, "", false, -1, -1, false, RDCBackgroundImageId.Green);
	}
	
	public RDCLListDetails(Context pContext, long pListId, String pListName, boolean pDeleted,
			long pDisplayOrder, long pNumItems, boolean pListIsEmpty, RDCBackgroundImageId pListColor)
	{
		doSetup(pContext, pListId, pListName, pDeleted, pDisplayOrder, pNumItems, pListIsEmpty, pListColor);
	}
	
	protected RDCLListDetails(Parcel in)
	{
		mDBHelper = MyDatabase.getInstance(null);
		mDatabase = mDBHelper.getWritableDatabase();
	}
	
	private void doSetup(Context pContext, long pListId, String pListName, boolean pDeleted,
			long pDisplayOrder, long pNumItems, boolean pListIsEmpty, RDCBackgroundImageId pListColor)
	{
		mContext = pContext;
		mDBHelper = MyDatabase.getInstance(mContext);
		mDatabase = mDBHelper.getWritableDatabase();
		
		mListId = pListId;
		mListName = pListName;
		mDeleted = pDeleted;
		mDisplayOrder = pDisplayOrder;
		mNumItems = pNumItems;
		mListColor = pListColor;
		// Any count of zero or less, including the -1 sentinel, marks the list empty.
		mListIsEmpty = (mNumItems <= 0);
	}
	
	// Getters and setters
	public long getListId() 
	{
		return mListId;
	}

	public String getListName()
	{
		return mListName;
	}
	
	public boolean getDeleted() 
	{
		return mDeleted;
	}

	public long getDisplayOrder() 
	{
		return mDisplayOrder;
	}
	
	public long getNumItems()
	{
		return mNumItems;
	}
	
	public RDCBackgroundImageId getListColor()
	{
		return mListColor;
	}
	
	public boolean getListIsEmpty()
	{
		return mListIsEmpty;
	}
	
	public void setListId(long pListId)
	{
		mListId = pListId;
	}
	
	public void setListName(String pListName)
	{
		mListName = pListName;
	}
	
	public void setDeleted(boolean pDeleted)
	{
		mDeleted = pDeleted;
	}
	
	public void setDisplayOrder(long pDisplayOrder)
	{
		mDisplayOrder = pDisplayOrder;
	}
	
	public void setNumItems(long pNumItems)
	{
		mNumItems = pNumItems;
		mListIsEmpty = (mNumItems <= 0);
	}
	
	public void setListColor(RDCBackgroundImageId pListColor)
	{
		mListColor = pListColor;
	}
	
	public void setListIsEmpty(boolean pListIsEmpty)
	{
		mListIsEmpty = pListIsEmpty;
	}
	
	// Database queries
	public void open() throws SQLException
	{
		// Reacquires the writable handle, which is needed after close() has closed the helper.
		mDatabase = mDBHelper.getWritableDatabase();
	}
	
	public void close()
	{
		// Closes the helper itself rather than only this handle; call open() again before running
		// further queries on this object.
		mDBHelper.close();
	}
	
	public RDCReturnValue addListDetails()
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		// An empty name is rejected before the database is touched, and the id is then left
		// unchanged.
		if (mListName.length() > 0)
		{
			ContentValues values = new ContentValues();

			values.put("listname", mListName);
			// The boolean is stored as 1 or 0, which the readers decode with getLong(2) == 0.
			values.put("deleted", mDeleted);
			values.put("displayorder", mDisplayOrder);
			values.put("listcolor", mListColor.ordinal());
			// insert returns the new row id, or -1 on failure; the check below turns a
			// non-positive id into an error code.
			mListId = mDatabase.insert("listdetails", null, values);
			if (mListId <= 0)
			{
				lvReturn = RDCReturnValue.ErrorAddingListToListDetails;
			}
		}
		else
		{
			lvReturn = RDCReturnValue.ErrorListNameMissing;
		}
		
		return lvReturn;
	}
	
	public RDCReturnValue deleteListDetails() 
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		// There is no id check here, so an unsaved id of -1 matches no row and yields the delete
		// error.
		int numDeleted = mDatabase.delete(
				"listdetails", 
				"_id=" + Long.toString(mListId),
				null);
		if (numDeleted == 0)
		{
			lvReturn = RDCReturnValue.ErrorDeletingItemFromListDetails;
		}
		
		return lvReturn;
	}
	
	public RDCReturnValue updateListDetails()
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		// Only saved lists (positive id) can be updated; the item count is not a column and is
		// never written.
		if (mListId > 0)
		{
			ContentValues values = new ContentValues();

			values.put("listname", mListName);
			values.put("deleted", mDeleted);
			values.put("displayorder", mDisplayOrder);
			values.put("listcolor", mListColor.ordinal());

			String whereClause = "_id=?";
			
			String[] whereArgs = new String[] {
					Long.toString(mListId)
			};
			
			int numUpdated = mDatabase.update("listdetails", values, whereClause, whereArgs);
			// Zero rows updated means no row has this id.
			if (numUpdated <= 0)
			{
				lvReturn = RDCReturnValue.ErrorUpdatingListInListDetails;
			}
		}
		else
		{
			lvReturn = RDCReturnValue.ErrorListIdMissing;
		}
		
		return lvReturn;
	}
	
	public boolean listDetailsExistsInTable()
	{
		boolean lvReturn = false;
		
		// Ids of zero or below return false without running a query.
		if (mListId > 0)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("listdetails");
			
			String[] projectionIn = new String[] {
				"_id"	
			};
			
			String selection = "_id=?";
			String[] selectionArgs = new String[] {
				Long.toString(mListId)
			};
			
			Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				lvReturn = true;
	        }
			cursor.close();
		}
		
		return lvReturn;
	}
	
	public boolean listNameExistsInTable()
	{
		boolean lvReturn = false;
		
		// Matches the exact name. On a match it overwrites this object's id, name, flag, order and
		// colour with the first matching row, so the call both tests for an existing list and
		// loads it.
		if (mListName.length() > 0)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("listdetails");
			
			String[] projectionIn = new String[] {
				"_id",
				"listname",
				"deleted",
				"displayorder",
				"listcolor"
			};
			
			String selection = "listname=?";
			String[] selectionArgs = new String[] {
				mListName
			};
			
			Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				mListId = cursor.getLong(0);
				mListName = cursor.getString(1);
				mDeleted = (cursor.getLong(2) == 0) ? false : true;
				mDisplayOrder = cursor.getLong(3);
				mListColor = RDCBackgroundImageId.values()[cursor.getInt(4)];
				lvReturn = true;
	        }
			cursor.close();
		}
		
		return lvReturn;
	}
	
	public RDCReturnValue readData()
	{
		RDCReturnValue lvReturn = RDCReturnValue.OK;
		
		if (mListId > 0)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("listdetails");
			
			String[] projectionIn = new String[] {
					"_id",
					"listname",
					"deleted",
					"displayorder",
					"listcolor"
				};
			
			String selection = "_id=?";
			String[] selectionArgs = new String[] {
				Long.toString(mListId)
			};
			
			Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			// If no row has this id, the fields keep their previous values and the result is still
			// OK.
			if (!cursor.isAfterLast()) {
				mListId = cursor.getLong(0);
				mListName = cursor.getString(1);
				mDeleted = (cursor.getLong(2) == 0) ? false : true;
				mDisplayOrder = cursor.getLong(3);
				mListColor = RDCBackgroundImageId.values()[cursor.getInt(4)];
	        }
			cursor.close();
		}
		else
		{
			lvReturn = RDCReturnValue.ErrorListIdMissing;
		}
		
		return lvReturn;
	}
	
	public List<String> readListNames()
	{
		List<String> lReturn = new ArrayList<String>();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("listdetails");
			
		String[] projectionIn = new String[] {
				"listname",
			};
			
		// The filter uses this object's own deleted flag: set it to false to get active list
		// names, or to true to get deleted ones.
		String selection = "deleted=?";
		String[] selectionArgs = new String[] {
				mDeleted ? "1" : "0"
			};
			
		Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast())
		{
			lReturn.add(cursor.getString(0));
			cursor.moveToNext();
		}
		cursor.close();
		
		return lReturn;
	}
	
	public boolean readListDetailsByName()
	{
		boolean lReturn = false;
		
		// Performs the same lookup and field loading as listNameExistsInTable.
		if (mListName.length() > 0)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("listdetails");
			
			String[] projectionIn = new String[] {
					"_id",
					"listname",
					"deleted",
					"displayorder",
					"listcolor"
				};
			
			String selection = "listname=?";
			String[] selectionArgs = new String[] {
				mListName
			};
			
			Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				mListId = cursor.getLong(0);
				mListName = cursor.getString(1);
				mDeleted = (cursor.getLong(2) == 0) ? false : true;
				mDisplayOrder = cursor.getLong(3);
				mListColor = RDCBackgroundImageId.values()[cursor.getInt(4)];
				lReturn = true;
	        }
			cursor.close();
		}
		
		return lReturn;
	}

	// Utility functions
	public long uncompletedItemCount()
	{
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Joins the list to its item rows, so the count below counts item rows that belong to this
		// list.
		String tablesStr = "listdetails t1 join " + 
		                   "listitems t2 on t1." + 
		                   "_id = t2." +
		                   "listid";
		qb.setTables(tablesStr);
		
		String[] projectionIn = new String[] {
				"count(t1._id)"
			};
		
		// Counts only incomplete items, and only while the list itself is not deleted; a deleted
		// or unknown list gives 0.
		String selection = "t1.deleted = 0 and t1." + 
		                   "_id = ? and t2." + 
		                   "itemcompleted = 0";
		String[] selectionArgs = new String[] {
			Long.toString(mListId)
		};
		
		Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();
		// A count() query yields one row even when nothing matches, so the read needs no
		// empty-cursor check.
		mNumItems = cursor.getLong(0);
		// Updates the cached count and emptiness as a side effect.
		mListIsEmpty = (mNumItems == 0);
		cursor.close();
		
		return mNumItems;
	}
	
	public List<RDCLListDetails> getAllListDetails(RDCListDetailsType pType) 
	{
		List<RDCLListDetails> listDetailsList = new ArrayList<RDCLListDetails>();

		String whereClause = "";
		
		// Any other type leaves the clause empty, which selects every list whatever its deleted
		// flag.
		if (pType == RDCListDetailsType.OnlyActive)
		{
			whereClause = "deleted='0'";
		}
		else
		{
			if (pType == RDCListDetailsType.OnlyInactive)
			{
				whereClause = "deleted='1'";
			}
		}
		String orderBy = "displayorder";
		
		Cursor cursor = mDatabase.query(
				"listdetails",
				mAllColumns, 
				whereClause, 
				null, 
				null, 
				null, 
				orderBy);

		cursor.moveToFirst();

		// Renumbers the returned copies from 1 in stored order, e.g. stored orders 5, 9, 12 become
		// 1, 2, 3; the table itself is not updated.
		long displayOrder = 1;
		
		while (!cursor.isAfterLast()) {
			RDCLListDetails listDetails = cursorToListDetailsRec(cursor);
			listDetails.setDisplayOrder(displayOrder);
			displayOrder++;
			listDetailsList.add(listDetails);
			cursor.moveToNext();
		}

		cursor.close();
		
		return listDetailsList;
	}

	private RDCLListDetails cursorToListDetailsRec(Cursor cursor)
	{
		// Each row gets a new instance with its own handle; its item count stays at the -1
		// sentinel until uncompletedItemCount is called on it.
		RDCLListDetails listDetails = new RDCLListDetails(mContext);
		listDetails.setListId(cursor.getLong(0));
		listDetails.setListName(cursor.getString(1));
		listDetails.setDeleted((cursor.getLong(2) == 0) ? false : true);
		listDetails.setDisplayOrder(cursor.getLong(3));
		// The stored ordinal indexes the enum directly, so a value outside the enum's range would
		// throw.
		listDetails.setListColor(RDCBackgroundImageId.values()[cursor.getInt(4)]);
		return listDetails;
	}
	
	public static String readListName(long pListId)
	{
		// Looks up a name by id without needing an instance, and returns an empty string when no
		// row has that id.
		String lReturn = "";
		
		MyDatabase dbHelper = MyDatabase.getInstance(null);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("listdetails");
			
		String[] projectionIn = new String[] {
				"listname",
			};
			
		String selection = "_id=?";
		String[] selectionArgs = new String[] {
				Long.toString(pListId)
			};
			
		Cursor cursor = qb.query(database, projectionIn, selection, selectionArgs, null, null, null);
		cursor.moveToFirst();

		if (!cursor.isAfterLast())
		{
			lReturn = cursor.getString(0);
		}
		cursor.close();
		
		return lReturn;
	}
	
	protected void clearFields()
	{
		// Resets to the unsaved state: id -1 fails the id checks, an empty name fails the name
		// checks, and the colour is set to Max.
		mListId = -1;
		mListName = "";
		mDeleted = false;
		mDisplayOrder = -1;
		mNumItems = 0;
		mListColor = RDCBackgroundImageId.Max;
		mListIsEmpty = true;
	}

	public List<RDCLListDetails> readAllDeletedListDetails()
	{
		List<RDCLListDetails> listDetailsList = new ArrayList<RDCLListDetails>();
		
		// Unlike getAllListDetails, the returned objects keep their stored display order.
		String whereClause = "deleted = 1";
		String orderBy = "displayorder";
		
		Cursor cursor = mDatabase.query(
				"listdetails",
				mAllColumns, 
				whereClause, 
				null, 
				null, 
				null, 
				orderBy);

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			RDCLListDetails listDetails = cursorToListDetailsRec(cursor);
			listDetailsList.add(listDetails);
			cursor.moveToNext();
		}

		cursor.close();
		
		return listDetailsList;
	}
	
	// Overrides of base class methods
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves; only id and name take
		// part, which matches equals.
		result = prime * result + (int) (mListId ^ (mListId >>> 32));
		result = prime * result + ((mListName == null) ? 0 : mListName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RDCLListDetails other = (RDCLListDetails) obj;
		// Equality ignores the deleted flag, order, colour and counts.
		if (mListId != other.mListId)
			return false;
		if (mListName == null) {
			if (other.mListName != null)
				return false;
		} else if (!mListName.equals(other.mListName))
			return false;
		return true;
	}
	
	// Functions to support app-specific functionality
	public String getListNameContainingItem(long pItemId, long pExcludeListId)
	{
		String lReturn = "";

		// Finds a list that holds the given item and returns the first matching name in
		// unspecified order, or an empty string if there is none.
		String whereClause = "li.itemid = " + Long.toString(pItemId);
		// A negative exclude id turns off the exclusion, e.g. -1 searches every list.
		if (pExcludeListId >= 0)
		{
			whereClause = whereClause + " and ld._id <> " +
					Long.toString(pExcludeListId);
		}
		String tables = "listitems li join " + 
				        "listdetails ld on li." + 
						"listid = ld." +
				        "_id";
		String[] columns = {
			"li.listid",
			"ld.listname"
		};
		Cursor cursor = mDatabase.query(tables, columns, whereClause, null, null, null, null);
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast())
		{
			lReturn = cursor.getString(1);
		}
		cursor.close();
		
		return lReturn;
	}	
}
