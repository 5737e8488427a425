package com.galvatix.listthis;

import java.util.Comparator;

// the RDCLItemComparator compares RDCLItems and sorts by the item I.E.,
// not completed items before completed items
// then by the display order

public class RDCLItemComparator implements Comparator<RDCLItem>{
     @Override
     public int compare(RDCLItem item1, RDCLItem item2) {
 
        // "false" sorts before "true", so open items come before completed ones. Padding to six
        // digits keeps text order equal to number order, e.g. "000042" before "000100".
        String item1Key = 
        		Boolean.toString(item1.getItemCompleted())  
        		+ RDCLFunctions.addLeadingZeros(Long.toString(item1.getDisplayOrder()), 6);
        String item2Key = 
        		Boolean.toString(item2.getItemCompleted())
        		+ RDCLFunctions.addLeadingZeros(Long.toString(item2.getDisplayOrder()), 6);
         
         return item1Key.compareTo( item2Key );
     }
}
