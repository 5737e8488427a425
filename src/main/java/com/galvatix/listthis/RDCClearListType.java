package com.galvatix.listthis;

/*
 * Indicates the list of items to be cleared.
 */
public enum RDCClearListType {
	/**
	 * All has ordinal() 0 and Completed has 1. Swapping them swaps those values.
	 */
	All, //Indicates that all items in the list will be cleared.
	Completed //Indicates that only completed items will be cleared.
}
