package com.galvatix.listthis;

public enum RDCListDetailsType {
	All,            // includes both active and inactive
	OnlyInactive,   // includes only inactive
	OnlyActive      // includes only active
}
