package com.galvatix.listthis;

// Indicates the result of a database action.
public enum RDCActionResult {
	/**
	 * Declaration order fixes each ordinal(): None is 0 and AddedItem is 6. Adding new results
	 * after AddedItem keeps the existing values.
	 */
	None,
	ErrorItemMustExistInAllItemsTable,
	ErrorAddingToDefaultItemsTable,
	ErrorAddingToListItemsTable,
	ErrorAddingToAllItemsTable,
	AddedItemToAllTables,
	AddedItem
}
