/*
 * Holds one item as it appears in a list: the list id and name, the item id and name, a completed
 * flag and a display order, plus a Context used for database access. saveItem writes the item
 * through RDCLAllItems, RDCLDefaultItems and RDCLListItems in that order. The Parcelable methods
 * carry every field except the Context, and copyOfItem makes a field-by-field duplicate.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class RDCLItem implements Parcelable {
	
	/**
	 * The Context is not written to the Parcel. An item rebuilt from a Parcel therefore has a null
	 * context until setContext is called, and saveItem needs the context.
	 */
	Context mContext;
	long mListId;
	String mListName;
	long mItemId;
	String mItemName;
	boolean mItemCompleted;
	long mDisplayOrder;
		
	public RDCLItem(Context pContext) {
		mContext = pContext;
	}
	
	public Context getContext() {
		
		return mContext;
	}

	public long getListId() {
		
		return mListId;
	}

    public String getListName() {

        return mListName;
    }

    public long getItemId() {
		
		return mItemId;
	}
	
	public String getItemName() {
		
		return mItemName;
	}
	
	public boolean getItemCompleted() {
		
		return mItemCompleted;
	}
	
	public long getDisplayOrder() {
		return mDisplayOrder;
	}
	
	public void setContext(Context pContext) {
		mContext = pContext;
	}
	
	public void setListId(long pListId) {

        mListId = pListId;
    }

    public void setListName(String pListName) {

        mListName = pListName;
    }
	
	public void setItemId(long pItemId) {
		mItemId = pItemId;
	}
	
	public void setItemName(String pItemName) {
		mItemName = pItemName;
	}
	
	public void setItemCompleted(boolean pItemCompleted) {
		mItemCompleted = pItemCompleted;
	}
	
	public void setDisplayOrder(long pDisplayOrder) {
		mDisplayOrder = pDisplayOrder;
	}
	
	/**
	 * The ids become -1, which saveItem treats as not yet stored in allitems.
	 */
	public void clearFields() {
		
		mListId = -1;
        mListName = "";
		mItemId = -1;
		mItemName = "";
		mItemCompleted = false;
		mDisplayOrder = 0;
	}
	
	/**
	 * The steps run in order, and each runs only while every earlier one succeeded. The first
	 * failure code is returned, and rows written by earlier steps stay in place.
	 */
	public RDCSaveItemReturnType saveItem(boolean pAddToDefaultItems) {
		RDCSaveItemReturnType lvReturn = RDCSaveItemReturnType.RDCSaveItemReturnTypeOK;
		
		// For example, with mItemId -1 and the name "Bread", addItem inserts the name and mItemId
		// becomes the new row id. An empty name yields -1 and the method returns
		// ErrorSavingAllItems.
		if (mItemId <= 0) {
			RDCLAllItems allItems = new RDCLAllItems(mContext, mItemId, mItemName);
			mItemId = allItems.addItem();
			if (mItemId <= 0) {
				lvReturn = RDCSaveItemReturnType.RDCSaveItemReturnTypeErrorSavingAllItems;
			}
		}
			
		
		if (lvReturn == RDCSaveItemReturnType.RDCSaveItemReturnTypeOK) {
			
			if (pAddToDefaultItems) {

                RDCLDefaultItems defaultItems = new RDCLDefaultItems(mContext, -1, mListId, mItemId);
                // mItemId is positive at this point, so itemExistsInTable checks by id and the
                // name is not used for a lookup.
                if (!defaultItems.itemExistsInTable(mItemName)) {
                    if (defaultItems.addItem(this) <= 0) {
                        lvReturn = RDCSaveItemReturnType.RDCSaveItemReturnTypeErrorSavingDefaultItems;
                    }
                }
            }
			
			if (lvReturn == RDCSaveItemReturnType.RDCSaveItemReturnTypeOK) {

                RDCLListItems listItems = new RDCLListItems(mContext, -1, mListId, mItemId,
                        false, -1);

                // A listitems row that already exists is updated rather than added a second time.
                // Either failure is returned as ErrorSavingListItems.
                if (!listItems.itemExistsInTable()) {
                    if (listItems.addItem(this) != RDCReturnValue.OK) {
                        lvReturn = RDCSaveItemReturnType.RDCSaveItemReturnTypeErrorSavingListItems;
                    }
                }
                else if (listItems.updateItem(this) != RDCReturnValue.OK) {
                    lvReturn = RDCSaveItemReturnType.RDCSaveItemReturnTypeErrorSavingListItems;
                }
            }
		}
		
		return lvReturn;
	}
	
	/**
	 * The match is a case-insensitive substring test, so an empty pText matches every item. A null
	 * item name throws a NullPointerException.
	 */
	public boolean nameContainsText(String pText) {
		
		return getItemName().toLowerCase().contains(pText.toLowerCase());
	}

    // data placed into a parcel below

    @Override
    public int describeContents() {

        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order must exactly match the read order in the private Parcel constructor. The
     * boolean is stored as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeLong(mListId);
        out.writeString(mListName);
        out.writeLong(mItemId);
        out.writeString(mItemName);
        out.writeByte((byte) (mItemCompleted ? 1 : 0));
        out.writeLong(mDisplayOrder);
    }

    /**
     * Android uses this to rebuild single items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<RDCLItem> CREATOR
            = new Parcelable.Creator<RDCLItem>() {
        @Override
        public RDCLItem createFromParcel(Parcel in) {
            return new RDCLItem(in);
        }

        @Override
        public RDCLItem[] newArray(int size) {
            return new RDCLItem[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel wrote them, and mContext is left null.
     */
    private RDCLItem(Parcel in) {

        mListId = in.readLong();
        mListName = in.readString();
        mItemId = in.readLong();
        mItemName = in.readString();
        mItemCompleted = (in.readByte() != 0);     // completed if byte != 0
        mDisplayOrder = in.readLong();
    }

    /**
     * The copy shares the source's Context reference and string references. All the other fields
     * are copied by value.
     */
    public static RDCLItem copyOfItem(RDCLItem pSourceItem) {

        RDCLItem copiedItem = new RDCLItem(pSourceItem.getContext());

        copiedItem.setListId(pSourceItem.getListId());
        copiedItem.setListName(pSourceItem.getListName());
        copiedItem.setItemId(pSourceItem.getItemId());
        copiedItem.setItemName(pSourceItem.getItemName());
        copiedItem.setItemCompleted(pSourceItem.getItemCompleted());
        copiedItem.setDisplayOrder(pSourceItem.getDisplayOrder());

        return copiedItem;
    }
}
