/*
 * Has no constants, so null is its only value.
 */
package com.galvatix.listthis;

public enum RDCRequest {
	;
}
