package com.galvatix.listthis;

import java.util.Comparator;

// the RDCLItemNameComparator compares RDCLItems and sorts by the item name ascending

public class RDCLItemNameComparator implements Comparator<RDCLItem>{
     @Override
     public int compare(RDCLItem item1, RDCLItem item2) {
 
         // Case-sensitive comparison, so uppercase names sort before lowercase. A null name
         // throws.
         return item1.getItemName().compareTo( item2.getItemName() );
     }
}
