/*
 * Supplies list rows, each showing a list's name, optionally its count of uncompleted items, and a
 * button image in the list's colour. On construction it renumbers the lists' display orders to
 * 1..n in their current order and saves each one. It then maps each list object to its position
 * for getItemId. swapElements exchanges two lists both in the backing list and in their stored
 * display orders. A per-row edit button forwards the row's position to the supplied
 * BtnClickListener.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

public class ListsAdapter extends BaseAdapter {

	/**
	 * Returned by getItemId for a position outside the id map.
	 */
	final int INVALID_ID = -1;

	Context mContext;
	List<RDCLListDetails> mListsList;
	/**
	 * Keys are list objects and values are their positions at the last loadIdMap call.
	 */
	HashMap<RDCLListDetails, Integer> mIdMap = new HashMap<RDCLListDetails, Integer>();
	private boolean mShowItemCount;
	
	/**
	 * Indexed by a colour's ordinal, so this order must match the colour constants, with green
	 * first and orange last.
	 */
	private int[] buttonImages = {R.drawable.glassbutton_320x44_green, //0
			R.drawable.glassbutton_320x44_blue, //1
			R.drawable.glassbutton_320x44_red, //2
			R.drawable.glassbutton_320x44_purple, //3
			R.drawable.glassbutton_320x44_black, //4
			R.drawable.glassbutton_320x44_pink, //5
			R.drawable.glassbutton_320x44_orange //6
			};
	
	private class ViewHolder {
		RDTextView txtListName;
		ImageView imgButton;
	}
	
	private BtnClickListener mClickListener = null;

	public ListsAdapter(Context pContext, List<RDCLListDetails> pListsList,  BtnClickListener listener) {
		mContext = pContext;
		mListsList = pListsList;
		mShowItemCount = true;
		mClickListener = listener;
		renumberList();
		loadIdMap();
	}

	/**
	 * Position 0 gets display order 1, position 1 gets 2, and so on. Each list is written back, so
	 * this touches storage for every list.
	 */
	public void renumberList() {
		for (int i = 0; i < mListsList.size(); i++) {
			RDCLListDetails listDetails = mListsList.get(i);
			listDetails.setDisplayOrder(i+1);
			listDetails.updateListDetails();
		}
	}

	private void loadIdMap() {

		mIdMap.clear();

		for (int i = 0; i < mListsList.size(); i++) {
			RDCLListDetails listDetails = mListsList.get(i);
			mIdMap.put(listDetails, i);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setShowItemCount(boolean pShow) {
		mShowItemCount = pShow;
	}

	public boolean getShowItemCount() {
		return mShowItemCount;
	}

	/**
	 * Replaces the backing list and rebuilds the id map. Notification is optional so a caller can
	 * batch changes before redrawing.
	 */
	public void refreshData(List<RDCLListDetails> pListsList,
			boolean pNotifyDataSetChanged) {
		mListsList.clear();
		mListsList = pListsList;
		loadIdMap();
		if (pNotifyDataSetChanged)
			notifyDataSetChanged();
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       
        ViewHolder holder;
        
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a newly inflated row gets a holder and a click listener; recycled rows reuse both.
        if (convertView == null) {
                convertView = inflater.inflate(R.layout.lists_item, null);
                
                holder = new ViewHolder();
                
                holder.txtListName = convertView.findViewById(R.id.txtListName);
                holder.imgButton = convertView.findViewById(R.id.imgButton);
                
                convertView.setTag(holder);
                
                final Button accButton = convertView.findViewById(R.id.btnListsItemEdit);
                // The position is stored in the button tag and read at click time, so one listener
                // serves whatever row the view currently shows.
                accButton.setTag(Integer.valueOf(position));
                accButton.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		if ( mClickListener != null )
                			mClickListener.onBtnClick((Integer)v.getTag());
                	}
                });
               
        } else {
        	holder = (ViewHolder) convertView.getTag();
        	
        	// A recycled row may have shown another position, so its button tag is reset to this
        	// position; otherwise clicks would report the wrong row.
        	final Button accButton = convertView.findViewById(R.id.btnListsItemEdit);
            accButton.setTag(Integer.valueOf(position));
        }
        
        RDCLListDetails listDetails = this.getItem(position);

		if (mShowItemCount) {
			// For a list named Groceries with three uncompleted items, this shows "Groceries - 3".
			holder.txtListName.setText(listDetails.getListName() + " - "
					+ Long.toString(listDetails.uncompletedItemCount()));
        } else {
			holder.txtListName.setText(listDetails.getListName());
        }
        
        // The colour's ordinal selects the image, so it must be below the seven entries of
        // buttonImages.
        holder.imgButton.setImageResource(buttonImages[listDetails.getListColor().ordinal()]);
        
        return convertView;
	}

	@Override
	public int getCount() {
		return mListsList.size();
	}

	@Override
	public RDCLListDetails getItem(int pPosition) {
		return mListsList.get(pPosition);
	}

	@Override
	public long getItemId(int pPosition) {

		long retVal = INVALID_ID;

		if (pPosition >= 0 && pPosition < mIdMap.size()) {
			RDCLListDetails item = getItem(pPosition);
			// The id is the position recorded when the map was last loaded.
			retVal = mIdMap.get(item);
		}
		return retVal;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Example: list A at index 0 with order 1 and list B at index 1 with order 2 become B at index
	 * 0 with order 1 and A at index 1 with order 2, and both are saved.
	 */
	public void swapElements(int indexOne, int indexTwo) {

		RDCLListDetails temp1 = mListsList.get(indexOne);
		RDCLListDetails temp2 = mListsList.get(indexTwo);

		long oldDisplayOrder1 = temp1.getDisplayOrder();
		temp1.setDisplayOrder(temp2.getDisplayOrder());
		temp2.setDisplayOrder(oldDisplayOrder1);

		mListsList.set(indexOne, temp2);
		mListsList.set(indexTwo, temp1);

		temp1.updateListDetails();
		temp2.updateListDetails();
		
	}
}
