/*
 * Orders list-item rows alphabetically by item name using case-sensitive String.compareTo.
 */
package com.galvatix.listthis;

import java.util.Comparator;

public class RDCLListItemsComparator implements Comparator<RDCLListItems> {
	@Override
	public int compare(RDCLListItems lhs, RDCLListItems rhs) 
	{
		return lhs.getItemName().compareTo(rhs.getItemName());
	}
}
