package com.galvatix.listthis;

/**
 * getItemsList tests only for Default; None and All both return every item.
 */
public enum RDCSelectItemsMode {
	None,      // 0
	All,       // list all items
	Default,   // list items in default items table for the list id
	;
}
