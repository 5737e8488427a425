/*
 * An EditText that only passes both constructors' arguments on to the base class.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RDEditText extends EditText {

	public RDEditText(Context pContext) {
		super(pContext);
	}

	public RDEditText(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}
