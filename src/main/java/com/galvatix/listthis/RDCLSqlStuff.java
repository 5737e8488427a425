/*
 * Static helpers that tie the allitems, defaultitems and listitems tables to a selected list.
 * Adding an item first checks all three tables for it. It then inserts only the rows that are
 * missing and appends the item to the list in memory. The table helpers here are built with a null
 * context.
 */
package com.galvatix.listthis;

import android.content.Context;

public class RDCLSqlStuff 
{
	/**
	 * Returns the id the all items helper holds after reading the row with this name.
	 */
	public static long getItemId(String pItemName)
	{
		// pass null for pContext
    	RDCLAllItems allItems = new RDCLAllItems(null);
		
		allItems.setItemName(pItemName);
		allItems.readItemByName();
    	
		return allItems.getItemId();
	}
	
	public static RDCActionResult addItemToSelectedList(RDCLSelectedList pSelectedList, RDCLItem pItem, boolean pAddToDefaultItems )
	{
		RDCActionResult lvResult = null;
		
		if (pItem.getItemId() <= 0)
			pItem.setItemId(RDCLSqlStuff.getItemId(pItem.getItemName()));
		
		// pass null for pContext
		RDCLAllItems allItems = new RDCLAllItems(null, pItem.getItemId(), pItem.getItemName());
		// All three existence checks run before any insert, so the branches below act on the state
		// the tables had on entry.
		boolean lvAllItemsItemExists =  allItems.itemExistsInTable();
		
		RDCLDefaultItems defaultItems = new RDCLDefaultItems(null, -1, pItem.getListId(),pItem.getItemId());
		boolean lvDefaultItemItemExists =  defaultItems.itemExistsInTable(pItem.getItemName());
		
		RDCLListItems listItems = new RDCLListItems(null);
		listItems.setListId(pItem.getListId());
		listItems.setItemId(pItem.getItemId());
		listItems.setItemName(pItem.getItemName());
		
		boolean lvListItemItemExists =  listItems.itemExistsInTable();
		
		if (!lvAllItemsItemExists)
		{
			// An item absent from allitems but present in both other tables is reported as an
			// error, and nothing is written.
			if (lvDefaultItemItemExists && lvListItemItemExists)
			{
				lvResult = RDCActionResult.ErrorItemMustExistInAllItemsTable;
			}
			else
			{
				// add to allitems
				pItem.setItemId(allItems.addItem());
				if (pItem.getItemId() <= 0)
					lvResult = RDCActionResult.ErrorAddingToAllItemsTable;
				// add to defaultitems
				else if (pAddToDefaultItems && defaultItems.addItem(pItem) <= 0)
					lvResult = RDCActionResult.ErrorAddingToDefaultItemsTable;
				else if (listItems.addItem(pItem) != RDCReturnValue.OK)
					lvResult = RDCActionResult.ErrorAddingToListItemsTable;
				else
				{
					pSelectedList.addToItemsList(pItem);
					lvResult = RDCActionResult.AddedItemToAllTables;
				}
			}
		}
		else
		{
			if (!lvDefaultItemItemExists)
			{
				if (pItem.getItemId() <= 0 )
					pItem.setItemId(RDCLSqlStuff.getItemId(pItem.getItemName()));
				if (pAddToDefaultItems)
				{
					if (defaultItems.addItem(pItem) <= 0)
					{
						return RDCActionResult.ErrorAddingToDefaultItemsTable;
					}
				}
				
			}
			
			if (!lvListItemItemExists)
			{
				if (pItem.getItemId() <= 0)
					pItem.setItemId(RDCLSqlStuff.getItemId(pItem.getItemName()));
				if (listItems.addItem(pItem) != RDCReturnValue.OK)
				{
					// Returning here leaves any default items row added above in place.
					return RDCActionResult.ErrorAddingToListItemsTable;
				}
			}
			
			// Reached whenever no insert failed, including when the listitems row already existed,
			// so the item is appended in memory in that case too.
			pSelectedList.addToItemsList(pItem);
			lvResult = RDCActionResult.AddedItem;
		}
		
		return lvResult;
	}
	
	public static String itemExistsOnOtherList(Context pContext, long pItemId, long pSelectedListId)
	{
		RDCLListDetails listDetails = new RDCLListDetails(pContext);
    	return listDetails.getListNameContainingItem(pItemId, pSelectedListId);
	}
	
	public static boolean deleteItemFromSelectedList(Context pContext, RDCLListDetails pListDetails, long pItemId)
	{
		// delete from listitems
		RDCLListItems listItems = new RDCLListItems(pContext, -1, pListDetails.getListId(), pItemId, false, -1); 
		listItems.deleteItem();
		
		// True is returned whatever deleteItem does.
		return true;
	}
	
}
