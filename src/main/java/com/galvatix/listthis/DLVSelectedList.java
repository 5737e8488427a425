package com.galvatix.listthis;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The open list's items, rearranged by the same long-press drag as the lists.
 */
public class DLVSelectedList extends DynamicListView {

	public DLVSelectedList(Context pContext) {
		super(pContext);
	}

	public DLVSelectedList(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * Items added to a list all share display order 0, so they are numbered before any swap.
	 */
	@Override
	protected void startDrag() {
		((SelectedListActivity.SelectedListAdapter) getAdapter()).renumberList();
	}

	@Override
	protected void swapElements(int pIndexOne, int pIndexTwo) {
		((SelectedListActivity.SelectedListAdapter) getAdapter()).swapElements(pIndexOne, pIndexTwo);
	}
}
