/*
 * Holds one list's details together with its items, read by joining listdetails, listitems and
 * allitems for the list id and ordered by display order. The item list is edited in memory by
 * adding, removing, sorting and renumbering. saveList writes it back by updating each item row and
 * inserting the row when the update fails. clearList deletes rows in the database first and
 * mirrors the deletion in memory only when that succeeds. The whole object, items included, can be
 * passed through a Parcel.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RDCLSelectedList extends RDCLListDetails implements Parcelable
{
	/**
	 * Starts empty from doSetup. readItemsList clears and refills the same list, while
	 * setItemsList replaces the reference itself.
	 */
	private List<RDCLItem> mItemsList;
	
	public RDCLSelectedList(Context pContext)
	{
		super(pContext);
		
		doSetup();
	}

	public RDCLSelectedList(
			Context pContext, 
			long pListId, 
			String pListName, 
			boolean pListDeleted, 
			long pListDisplayOrder, 
			long pListNumItems,
			RDCBackgroundImageId pListColor)
	{
		super(pContext, pListId, pListName, pListDeleted, pListDisplayOrder, pListNumItems, false, pListColor); 
		
		doSetup();
	}
	
	private void doSetup()
	{
		mItemsList = new ArrayList<RDCLItem>();
	}
	
	public List<RDCLItem> getItemsList() {
		return mItemsList;
	}

	public void setItemsList(List<RDCLItem> pItemsList) {
		this.mItemsList = pItemsList;
	}

	/**
	 * readItemsList must run first. setNumItems then sets the count again from the number of
	 * rows read.
	 */
	public void readSelectedListFromListName()
	{
		readListDetailsByName();
		readItemsList();
		setNumItems(mItemsList.size());
	}
	
	@Override
	protected void clearFields()
	{
		super.clearFields();
		
		mItemsList.clear();
	}

	@Override
	public RDCReturnValue readData()
	{
	    RDCReturnValue lvReturn = super.readData();

	    // Items are read only when the details read returns OK; on any other value the item list
	    // keeps its previous contents.
	    if (lvReturn == RDCReturnValue.OK)
	    {
	    	readItemsList();
	    }
	    
		return lvReturn;
	}
	
    public void readItemsList()
    {
		mItemsList.clear();
		
		int lvNumItems = 0;
		
		// join the list with its items and their names, ordered by display order
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Inner joins keep only items that have a listitems row for this list and a matching
		// allitems row. A list with no items yields no rows at all.
		qb.setTables("listdetails t1 join listitems t2 on t1._id=t2.listid join allitems t3 on t2.itemid=t3._id");
		String[] projectionIn = {"t1._id", "t1.listname", "t2.itemid", "t2.itemcompleted", "t2.displayorder", "t3.itemname" };
		String selection = "t1._id=?";
		String[] selectionArgs = {Long.toString(mListId) };
		String orderBy = "t2.displayorder";
		// The list id is bound through the ? placeholder. The column indexes read below follow
		// projectionIn: 0 list id, 1 list name, 2 item id, 3 completed flag, 4 display order, 5
		// item name.
		Cursor cursor = qb.query(mDatabase, projectionIn, selection, selectionArgs, null, null, orderBy);

		cursor.moveToFirst();
		
		while (!cursor.isAfterLast())
		{
			RDCLItem oneItem = new RDCLItem(mContext);
			
			oneItem.setListId(cursor.getLong(0));
			oneItem.setListName(cursor.getString(1));
			oneItem.setItemId(cursor.getLong(2));
			// The completed flag is stored as an integer, and any nonzero value counts as
			// completed.
			oneItem.setItemCompleted(cursor.getInt(3) != 0);
			oneItem.setDisplayOrder(cursor.getLong(4));
			oneItem.setItemName(cursor.getString(5));
			
			lvNumItems++;
			
			mItemsList.add(oneItem);
			
			cursor.moveToNext();
		}
		
		// After zero rows the count is 0 and the list is marked empty; after three rows the count
		// is 3 and it is not.
		mNumItems = lvNumItems;
		mListIsEmpty = lvNumItems <= 0;

		cursor.close(); 
    }

    /**
     * Tries an update for each item in list order and falls back to an insert when the update does
     * not return OK. The insert's result is not examined, and true is returned in every case.
     */
    public boolean saveList() 
    {
    	int maxIndex = mItemsList.size();
		RDCLListItems listItems = new RDCLListItems(mContext);

    	for (int index = 0; index < maxIndex; index++)
    	{
    		RDCLItem item = mItemsList.get(index);
    		
    		// add the item if it could not be updated
			if (listItems.updateItem(item) != RDCReturnValue.OK)
				listItems.addItem(item);
    	}
    	
    	return true;
    }
    
    public boolean clearList(RDCClearListType pClearListType)
    {
    	boolean lvReturn = false;
		RDCLListItems listItems = new RDCLListItems(mContext);
		
		listItems.setListId(mListId);
    	if (pClearListType == RDCClearListType.Completed)
    	{
    		// delete from listitems where listid = pListID and itemcompleted = 1
    		if (listItems.deleteCompletedItemsForList())
    		{
    			// Walks from the end so that removing an entry never shifts one still to be
    			// visited. Going forward over two completed items would remove the first at index
    			// 0 and move the second into index 0. The loop would then step to index 1 and skip
    			// that second item.
    			int maxIndex = mItemsList.size() - 1;
    			
    			for (int index = maxIndex; index >= 0; index--)
    			{
    				RDCLItem item = mItemsList.get(index);
    				if (item.getItemCompleted())
    					mItemsList.remove(index);
    			}
    			
    			lvReturn = true;
    		}

    	}
    	else // delete all from listitems where listid = pListID 
    	{
    		// Returns false and leaves the in-memory items untouched when the database delete
    		// fails.
    		if (listItems.deleteAllItemsForList())
    		{
    			mItemsList.clear();
    			lvReturn = true;
    		}
    	}
    	
    	return lvReturn;
    }

   	
	/**
	 * Removes only the first item with the given id and lowers mNumItems by one; when no item
	 * matches, nothing changes. The index advances only on a mismatch, because a removal ends the
	 * loop.
	 */
	public void removeItemFromItemsList(long pItemId)
	{
		int maxIndex = mItemsList.size();
		
		boolean found = false;
		int index = 0;
		
		while (index < maxIndex && !found)
		{
			RDCLItem item = mItemsList.get(index);
	
			if (item.getItemId() == pItemId)
			{
				found = true;
				mItemsList.remove(index);
				mNumItems--;
			}
			else
				index++;
		}
	}
	
	public void addToItemsList(RDCLItem pItem)
	{
		mItemsList.add(pItem);
	}
	
	public void renumberList()
	{
    	int maxIndex = mItemsList.size();
    	
    	for (int index = 0; index < maxIndex; index++)
    	{
    		RDCLItem item = mItemsList.get(index);
			
    		// Display orders start at 1 and follow list position, so three items get 1, 2 and 3.
    		item.setDisplayOrder(index + 1);
    	}
	}

	/**
	 * Renumbering runs before saving, so the saved display orders follow the sorted order. Sorting
	 * alone leaves the display order values as they were.
	 */
	public void sortList(boolean pRenumberList, boolean pSaveList)
	{
		Collections.sort(mItemsList, new RDCLItemComparator());
		
		if (pRenumberList)
			renumberList();
		
		if (pSaveList)
			saveList();
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		// Fields must be written in exactly the order the Parcel constructor reads them. The color
		// travels as its enum ordinal and each boolean as one byte.
		out.writeLong(mListId);
		out.writeString(mListName);
		out.writeByte((byte) (mDeleted ? 1 : 0));
		out.writeLong(mDisplayOrder);
		out.writeInt(mListColor.ordinal());
		out.writeLong(mNumItems);
		out.writeByte((byte) (mListIsEmpty ? 1 : 0));
		out.writeList(mItemsList);
	}
	
	/**
	 * Android looks up this static field by the name CREATOR to rebuild the object from a Parcel.
	 */
	public static final Parcelable.Creator<RDCLSelectedList> CREATOR = new Parcelable.Creator<RDCLSelectedList>()
{
	    @Override
	    public RDCLSelectedList createFromParcel(Parcel in) 
	    {
	        return new RDCLSelectedList(in);
	    }
	
	    @Override
	    public RDCLSelectedList[] newArray(int size) 
	    {
	        return new RDCLSelectedList[size];
	    }
	};
	
	private RDCLSelectedList(Parcel in)
	{
		// ******** ORDER IS CRITICAL ************			
		super(in);
		
		mListId = in.readLong();
		mListName = in.readString();
		mDeleted= in.readByte() != 0;
		mDisplayOrder = in.readLong();
		// Maps the stored ordinal back to a constant, so the enum's constant order must be the
		// same when writing and reading.
		mListColor = RDCBackgroundImageId.values()[in.readInt()];
		mNumItems = in.readLong();
		mListIsEmpty = in.readByte() != 0;
		mItemsList = new ArrayList<RDCLItem>();
		// The class loader of RDCLItem is passed so each element can be rebuilt as that class.
		in.readList(mItemsList, RDCLItem.class.getClassLoader());
	}
	
}
