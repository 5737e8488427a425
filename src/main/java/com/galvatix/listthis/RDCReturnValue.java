/*
 * Status codes from the list and item table helpers: OK means success, and each other constant
 * names the operation or missing field that failed.
 */
package com.galvatix.listthis;

public enum RDCReturnValue
{
	OK,
	ErrorListIdOrItemIdMissing,
	ErrorAddingItemToDefaultItems,
	ErrorDeletingItemFromDefaultItems,
	ErrorAddingItemToListItems,
	ErrorDeletingItemFromListItems,
	ErrorAddingItemToAllItems,
	ErrorItemNameMissing,
	ErrorDeletingItemFromAllItems,
	ErrorUpdatingItemInListItems,
	ErrorAddingListToListDetails,
	ErrorListNameMissing,
	ErrorDeletingItemFromListDetails,
	ErrorUpdatingListInListDetails,
	ErrorListIdMissing,
	ErrorDeletingAllItemsFromListItemsForList
}
