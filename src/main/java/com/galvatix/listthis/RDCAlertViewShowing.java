/*
 * Lists the alert kinds that can be showing; None is first, with ordinal zero.
 */
package com.galvatix.listthis;

public enum RDCAlertViewShowing {
    None,
    ListContainsItems,
    DeletePermanently,
    AddList,
    Delete,
    Edit
}
