package com.galvatix.listthis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A list whose rows can be rearranged: long-press a row, then drag it up or down. Each time it
 * crosses a neighbouring row the two swap through the adapter, which saves their order.
 */
public class DynamicListView extends ListView {

	private List<RDCLListDetails> mListsList;
	private int mDragPosition = INVALID_POSITION;

	public DynamicListView(Context pContext) {
		super(pContext);
		doSetup();
	}

	public DynamicListView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		doSetup();
	}

	private void doSetup() {
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
				mDragPosition = pPosition;
				startDrag();
				return true;
			}
		});
	}

	/**
	 * The swaps go through the adapter, which holds the current rows after a refresh.
	 */
	public void setListsList(List<RDCLListDetails> pListsList) {
		mListsList = pListsList;
	}

	/**
	 * While a row is dragged the list takes every touch itself, so the drop is not a tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mDragPosition == INVALID_POSITION)
			return super.onTouchEvent(pEvent);

		if (pEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int position = pointToPosition((int) pEvent.getX(), (int) pEvent.getY());
			while (position != INVALID_POSITION && position != mDragPosition) {
				int neighbour = mDragPosition + (position > mDragPosition ? 1 : -1);
				swapElements(mDragPosition, neighbour);
				mDragPosition = neighbour;
				((BaseAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
		else if (pEvent.getActionMasked() == MotionEvent.ACTION_UP
				|| pEvent.getActionMasked() == MotionEvent.ACTION_CANCEL)
			mDragPosition = INVALID_POSITION;
		return true;
	}

	protected void startDrag() {
	}

	protected void swapElements(int pIndexOne, int pIndexTwo) {
		((ListsAdapter) getAdapter()).swapElements(pIndexOne, pIndexTwo);
	}
}
