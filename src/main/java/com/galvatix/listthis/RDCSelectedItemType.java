/*
 * Marks whether a selected item is new or already existing.
 */
package com.galvatix.listthis;

public enum RDCSelectedItemType {
	newItem,
	existingItem
}
