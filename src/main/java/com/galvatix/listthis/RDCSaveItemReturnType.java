/*
 * Outcome of saving an item: success, or which table failed.
 */
package com.galvatix.listthis;

public enum RDCSaveItemReturnType 
{
	RDCSaveItemReturnTypeOK,
	RDCSaveItemReturnTypeErrorSavingAllItems,
	RDCSaveItemReturnTypeErrorSavingDefaultItems,
	RDCSaveItemReturnTypeErrorSavingListItems,
	
}
