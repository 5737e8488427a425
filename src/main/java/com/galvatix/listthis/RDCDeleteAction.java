package com.galvatix.listthis;

//Indicates which option the user selected.
public enum RDCDeleteAction {
	/**
	 * Ordinals run from 0 (None) to 5 (Continue). Adding new actions after Continue keeps the
	 * existing values.
	 */
	None,
	DeletePermanently,
	MarkForDeletion,
	Cancel,
	DeleteAllItems,
	Continue
}
