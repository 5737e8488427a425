package com.galvatix.listthis;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads items either from defaultitems for one list id or from allitems.
 */
public class RDCLSelectItemsDataSource 
{	
	// Database fields 
	private SQLiteDatabase mDatabase; 
	private MyDatabase mDBHelper;
	
	private Context mContext;
	private long mListId;
	
	public RDCLSelectItemsDataSource(Context pContext, long pListId) 
	{
		doSetup(pContext, pListId);
	}

	private void doSetup(Context pContext, long pListId)
	{
		mDBHelper = MyDatabase.getInstance(pContext); 
		mDatabase = mDBHelper.getWritableDatabase();
		mContext = pContext;
		mListId = pListId;
	}
	
	public void open() throws SQLException 
	{
	}

	public void close() 
	{
	}

	/**
	 * Get a List of items<br>
	 * <br>
	 * Get a list of items. The type of list is determined by the 2nd parameter
	 *  
	 * @param	pMode	RDCSelectItemsMode	Determines the type of list to return
	 * @see	RDCSelectItemsMode
	 * @return List<RDCLItem>	List of items
	 */
	public List<RDCLItem> getItemsList(List<RDCLItem> pSelectedItemsList, RDCSelectItemsMode pMode)
	{
		RDCLItem listItem;
		List<RDCLItem> itemsList = new ArrayList<RDCLItem>();
	    Cursor cursor;
	    
		// Only Default filters by list. Every other mode, including None, returns the whole
		// allitems table.
		if (pMode == RDCSelectItemsMode.Default)
		{
			// get id's of items in the default items table for the given list id
			cursor = mDatabase.query("defaultitems", RDCLDefaultItems.mAllColumns, "listid = " + String.valueOf(mListId), null, null, null, null);
	
			// On an empty result isAfterLast is already true, so an empty list is returned.
			cursor.moveToFirst();
			RDCLAllItems allItems = new RDCLAllItems(mContext);
			
			while (!cursor.isAfterLast()) 
			{
				listItem = cursorToDefaultItems(cursor);
				// The name is looked up one row at a time because defaultitems rows carry only
				// ids.
				listItem.setItemName(allItems.getOneItemName(listItem.getItemId()));
				itemsList.add(listItem);
				cursor.moveToNext();
			}
			
		}
		else
		{
			RDCLAllItems allItems = new RDCLAllItems(mContext);
			cursor = mDatabase.query("allitems", allItems.mAllColumns, null, null, null, null, null);
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) 
			{
				listItem = cursorToAllItems(cursor);
				itemsList.add(listItem);
				cursor.moveToNext();
			}
		}

		cursor.close();

		return itemsList;
	}
	  
	/**
	 * Column 1 is the list id and column 2 is the item id, in the order of
	 * RDCLDefaultItems.mAllColumns.
	 */
	private RDCLItem cursorToDefaultItems(Cursor cursor) 
	{
		RDCLItem listItem = new RDCLItem(mContext);
		listItem.setListId(cursor.getLong(1));
		listItem.setItemId(cursor.getLong(2));
		
		return listItem;
	}
	 
	/**
	 * Column 0 is the item id and column 1 is the name, in the order of allItems.mAllColumns.
	 */
	private RDCLItem cursorToAllItems(Cursor cursor) 
	{
		RDCLItem listItem = new RDCLItem(mContext);
		listItem.setItemId(cursor.getLong(0));
		listItem.setItemName(cursor.getString(1));

		return listItem;
	}
	
}
