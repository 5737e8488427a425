/*
 * Builds the rows for the item picker from a list held by reference, so the owner's in-place
 * changes appear after refreshList or notifyDataSetChanged. Each row shows only the item name,
 * styled from preferences that are reread on every getView call, so changed settings take effect
 * on the next redraw.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

public class SelectItemsAdapter extends BaseAdapter
{
    private Context mContext;
    private RDCLPreferences mPreferences;
    private List<RDCLItem> mItemsList;

	public SelectItemsAdapter(Context pContext, List<RDCLItem> pItemsList)
	{
		mContext = pContext;
		// Stores the caller's list reference, not a copy.
		mItemsList = pItemsList;
		mPreferences = new RDCLPreferences(mContext);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater;
        ViewHolder viewHolder;
        RDCLItem listItem;
		Button btnAdd;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listItem = getItem(position);
        // Rereading here lets row height, text colour and size follow settings changes without
        // rebuilding the adapter.
        mPreferences.readPreferences();

        // A new row is inflated, its name view is cached in a ViewHolder tag, and its accessory
        // button is hidden. A recycled row keeps its tag, but its height is reapplied because the
        // preference may have changed.
        if (convertView == null)
        {
            // row does not exist, create view
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
			viewHolder.txtItemName = convertView.findViewById(R.id.txtListItemName);
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.height = mPreferences.getRowHeight();
			convertView.setLayoutParams(params);
            convertView.setTag(viewHolder);
            btnAdd = convertView.findViewById(R.id.btnListItemAcc);
            btnAdd.setVisibility(View.INVISIBLE);
        }
        else
        {
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.height = mPreferences.getRowHeight();
			convertView.setMinimumHeight(250);
			convertView.setLayoutParams(params);
            // row already exists, get tag
            viewHolder = (ViewHolder) convertView.getTag();
        }

		viewHolder.txtItemName.setBackgroundColor(mContext.getResources().getColor(R.color.colorViewBackground));
		viewHolder.txtItemName.setTextColor(mPreferences.getTextColor());
		int fontSize = mPreferences.getTextSize();
		// The preferred size is the upper bound and 4 the lower bound for the name text.
		viewHolder.txtItemName.setMaxTextSize(fontSize);
		viewHolder.txtItemName.setMinTextSize(4);
		viewHolder.txtItemName.setTextSize(fontSize);
		viewHolder.txtItemName.setText(listItem.getItemName());

		return(convertView);
    }

    /**
     * The activity passes the same list the adapter already holds, so this call mainly triggers
     * the redraw.
     */
    public void refreshList(List<RDCLItem> pNewList)
    {
    	mItemsList = pNewList;
    	notifyDataSetChanged();
    }

	@Override
	public boolean areAllItemsEnabled()
	{
		return(true);
	}

	@Override
	public boolean isEnabled(int position)
	{
		return(true);
	}

    private class ViewHolder
    {
        RDTextView txtItemName;
    }

	@Override
	public int getCount()
	{
		return(mItemsList.size());
	}

	@Override
	public RDCLItem getItem(int position)
	{
		return(mItemsList.get(position));
	}

	@Override
	public long getItemId(int position)
	{
		// indexOf uses equals, so an item equal to an earlier one reports the earlier position;
		// for example, equal items at positions 0 and 2 both give id 0.
		return(mItemsList.indexOf(getItem(position)));
	}
}
