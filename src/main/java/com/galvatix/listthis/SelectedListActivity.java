/*
 * Shows one list's items, loaded from storage by the list id in the launching intent, and lets the
 * user tick items off, clear them, and copy, move or remove a single item. Tapping a row toggles
 * its completed flag, re-sorts the list and refreshes the inner adapter, which styles each row
 * from the shared preferences. A row's accessory button stores the row in mSelectedRow and opens a
 * dialog. Copy and Move reveal a panel of the other active lists, and tapping one there finishes
 * the action in copyOrMoveItem according to mCopyMoveAction. On back press the edited list is
 * returned to the caller as a parcelable extra.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SelectedListActivity extends Activity {

    // Private Fields
    private String mListName;
    /**
     * Read from the intent with a default of -1, so a launch without the list id extra loads the
     * list with id -1.
     */
    private long mListId;
    private DLVSelectedList mListView;
    private SelectedListAdapter mAdapter;
    /**
     * The in-memory list behind the adapter; onActivityResult can replace it with the parcel
     * returned by the item picker.
     */
    private RDCLSelectedList mSelectedList;
    private int mSelectedItemPos;
    /**
     * Row whose accessory button was last tapped; copy, move, remove and the edit dialog all index
     * the items list with it, so it must be a valid row before they run.
     */
    private int mSelectedRow = RDCLConstants.RDC_NOSELECTION;
    /**
     * Set by the dialog's Copy or Move button and read only when a target list is tapped in the
     * panel.
     */
    private RDTCopyMoveAction mCopyMoveAction;
    private RelativeLayout mCopyMoveRL;
    private TextView mCopyMoveInfoTV;
    private ListView mCopyMoveLV;
    /**
     * Shared with the adapter's getView for row height, text size and colours, and re-read after
     * every returning activity.
     */
    private RDCLPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selected_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs after setContentView because doSetup looks up views from that layout.
        doSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_selected_list, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void doSetup() {
        mPreferences = new RDCLPreferences(this);
        mSelectedRow = RDCLConstants.RDC_NOSELECTION;
        mListName = getIntent().getStringExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME);
        final RDTextView txvListName = findViewById(R.id.txvSelectedListListName);
        mListId = getIntent().getLongExtra(RDCLConstants.RDCEXTRAKEY_LISTID, -1);
        txvListName.setText(mListName);
        // The list id is set before readData, which loads that list's items; setupCopyMoveRL later
        // compares against this id.
        mSelectedList = new RDCLSelectedList(SelectedListActivity.this);
        mSelectedList.setListId(mListId);
        mSelectedList.readData();
        // The adapter is built here because setupListView attaches it to the list view straight
        // away.
        mAdapter = new SelectedListAdapter(SelectedListActivity.this, mSelectedList.getItemsList());
        mSelectedItemPos = RDCLConstants.RDC_NOSELECTION;
        mCopyMoveAction = RDTCopyMoveAction.None;
        setupListView();
        setupCopyMoveRL();
        setupCopyMoveListView();
        // Looked up last; it is only written to later, when showCopyMovePanel fills in the panel
        // text.
        mCopyMoveInfoTV = findViewById(R.id.txvSLCopyMoveInfo);
    }

    private void setupListView() {
        // Setup mListView//
        mListView = findViewById(R.id.lsvSelectedList);
        mListView.setAdapter(mAdapter);
        mListView.setClickable(true);
        registerForContextMenu(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mSelectedItemPos = position;
                RDCLItem item = (RDCLItem) parent.getAdapter().getItem(position);
                // The flag is flipped in memory only; the sort and refresh below move the row to
                // its new place.
                if (item.getItemCompleted()) {
                    item.setItemCompleted(false);
                } else {
                    item.setItemCompleted(true);
                }

                // Sort the List//
                mSelectedList.sortList(true, true);

                // Refresh the Adapter//
                mAdapter.refreshData(mSelectedList.getItemsList(), true);

                // Instruct the mListView to redraw//
                mListView.invalidateViews();
            }
        });
    }

    private void setupCopyMoveRL() {
        RDCLListDetails dataSource = new RDCLListDetails(this);
        List<RDCLListDetails> listsList = dataSource.getAllListDetails(RDCListDetailsType.OnlyActive);

        boolean found = false;
        Iterator<RDCLListDetails> iterLL = listsList.iterator();
        // The loop stops as soon as the open list is found and removed, so the iterator is never
        // advanced after the removal and the list cannot be offered as its own copy or move
        // target.
        while ((!found) && (iterLL.hasNext())) {
            RDCLListDetails ld = iterLL.next();
            if (ld.getListId() == mSelectedList.getListId()) {
                found = true;
                listsList.remove(ld);
            }
        }

        ListsAdapter adapter = new ListsAdapter(this, listsList, new BtnClickListener() {
            @Override
            public void onBtnClick(int position) {

            }
        });
        // Each target list in the panel shows its item count.
        adapter.setShowItemCount(true);

        mCopyMoveRL = findViewById(R.id.rloSLCopyMovePanel);
        // The panel stays hidden until showCopyMovePanel fades it in.
        mCopyMoveRL.setVisibility(View.INVISIBLE);

        mCopyMoveLV = findViewById(R.id.lsvSLCopyMove);
        mCopyMoveLV.setAdapter(adapter);
        mCopyMoveLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RDCLListDetails listDetails = (RDCLListDetails) parent.getAdapter().getItem(position);
                // The tapped target list and the action chosen in the edit dialog decide what
                // copyOrMoveItem does.
                copyOrMoveItem(listDetails, mCopyMoveAction);
            }

        });
    }

    private void setupCopyMoveListView() {

    }

    private void copyOrMoveItem(RDCLListDetails pListDetails, RDTCopyMoveAction pCopyMoveAction) {
        // Works on a copy of the row at mSelectedRow, so the row must still be valid when a target
        // list is tapped.
        RDCLItem item = RDCLItem.copyOfItem(mSelectedList.getItemsList().get(mSelectedRow));
        RDCLListItems originalListItems = new RDCLListItems(this, -1, item.getListId(), item.getItemId(),
                item.getItemCompleted(), item.getDisplayOrder());
        // Only Move removes the item from the open list and reloads it; Copy, or None, just saves
        // the item into the target list below.
        if (pCopyMoveAction == RDTCopyMoveAction.Move) {
            RDCLSqlStuff.deleteItemFromSelectedList(this, mSelectedList, item.getItemId());
            mSelectedList.readData();
        }

        // A copy of the item, taken before readData, is pointed at the target list and saved there,
        // so the open list's own item keeps its list.
        item.setListId(pListDetails.getListId());
        item.setListName(pListDetails.getListName());
        // With a Move, the reload above already dropped the item, so the refresh below shows the
        // list without it.
        item.saveItem(true);

        final Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        mCopyMoveRL.setAnimation(animFadeOut);
        mCopyMoveRL.setVisibility(View.INVISIBLE);
        mAdapter.refreshData(mSelectedList.getItemsList(), true);
        mListView.invalidateViews();
    }

    /**
     * Adds the open list's own item to the target list first, then removes it from memory and from
     * storage for the open list.
     */
    private void moveItem(long pListId) {
        addItemToList(pListId);
        // Still the same object at mSelectedRow, because addItemToList changed its list id and
        // name but not its place in this list.
        RDCLItem item = mSelectedList.getItemsList().get(mSelectedRow);
        mSelectedList.removeItemFromItemsList(item.getItemId());
        RDCLSqlStuff.deleteItemFromSelectedList(this, mSelectedList, item.getItemId());

        final Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        mCopyMoveRL.setAnimation(animFadeOut);
        mCopyMoveRL.setVisibility(View.INVISIBLE);
        mAdapter.refreshData(mSelectedList.getItemsList(), true);
        mListView.invalidateViews();
    }

    private void addItemToList(long pListId) {
        RDCLSelectedList list = new RDCLSelectedList(this);
        list.setListId(pListId);
        // The target list is read first so the item is appended to its stored items before
        // saveList writes them back.
        list.readData();
        RDCLItem item = mSelectedList.getItemsList().get(mSelectedRow);
        // The open list's own item is repointed, not a copy, so it carries the target list's id
        // and name from here on.
        item.setListId(pListId);
        item.setListName(list.getListName());
        list.addToItemsList(item);
        list.saveList();
    }

    /**
     * RDCREQUEST_SELECTITEMS routes the result to the branch of onActivityResult that replaces
     * mSelectedList with the returned parcel.
     */
    public void btnSelectedListAddClicked(View view) {
        Intent intent = new Intent(SelectedListActivity.this, SelectItemsActivity.class);
        intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME, mListName);
        intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTID, mListId);
        // The whole current list travels as a parcelable extra so the picker starts from the items
        // already on it.
        intent.putExtra(RDCLConstants.RDCEXTRAKEY_SELECTEDLIST, mSelectedList);
        startActivityForResult(intent, RDCLConstants.RDCREQUEST_SELECTITEMS);
    }

    public void btnClearCompletedClicked(View view) {
        // Only completed items are cleared, with no confirmation, unlike the full clear below.
        mSelectedList.clearList(RDCClearListType.Completed);
        mAdapter.refreshData(mSelectedList.getItemsList(), true);
        mListView.invalidateViews();

    }

    public void btnClearListClicked(View view) {
        // An empty list shows no dialog and nothing happens.
        if (mSelectedList.getItemsList().size() > 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(SelectedListActivity.this).create();
            alertDialog.setTitle("Clear List?");
            alertDialog.setMessage("Do you want to clear all items from this list?");
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The full clear runs only from Yes; No closes the dialog and leaves the list
                    // as it was.
                    mSelectedList.clearList(RDCClearListType.All);
                    mAdapter.refreshData(mSelectedList.getItemsList(), true);
                    mListView.invalidateViews();
                }
            });
            alertDialog.setIcon(R.drawable.listthisicon);
            alertDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean result = false;

        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:

                Intent intent = new Intent(SelectedListActivity.this, SettingsActivity.class);
                // RDCREQUEST_SETTINGS marks the settings screen in onActivityResult.
                startActivityForResult(intent, RDCLConstants.RDCREQUEST_SETTINGS);
                result = true;
                break;

            default:
                // Any other item goes to the platform handler, and its return value is passed on.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // Item ids 0 and 1 do nothing; only id 2 acts, removing the row the context menu was
        // opened on.
        switch (menuItemIndex) {
            case 0:
                // Move Top//
                break;

            case 1:
                // Move Bottom//
                break;

            case 2:
                removeItemFromList(info.position);
                break;

        }
        return true;
    }

    public void removeItemFromList(int pItemRow) {
        // An out-of-range row throws from List.get; the null check only guards a null entry.
        RDCLItem selectedItem = mSelectedList.getItemsList().get(pItemRow);
        if (selectedItem != null) {
            mSelectedList.getItemsList().remove(pItemRow);
            // Built with id -1 and the list and item ids, only to delete that item's link to this
            // list from storage.
            RDCLListItems listItems = new RDCLListItems(SelectedListActivity.this, -1,
                    mSelectedList.getListId(), selectedItem.getItemId(), false, 0);
            listItems.deleteItem();
            mAdapter.refreshData(mSelectedList.getItemsList(), true);
            mListView.invalidateViews();
        }
        // Reset even when nothing was removed, so later copy or move actions need a fresh
        // accessory tap.
        mSelectedRow = RDCLConstants.RDC_NOSELECTION;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Preferences are re-read for every returning activity, so rows redrawn below pick up
        // changed height, size and colours.
        mPreferences.readPreferences();

        // resultCode is not checked: any non-null data from the picker replaces the list, and a
        // null one leaves it untouched.
        if (requestCode == RDCLConstants.RDCREQUEST_SELECTITEMS && data != null) {
            mSelectedList = data.getParcelableExtra(RDCLConstants.RDCEXTRAKEY_SELECTEDLIST);
            mAdapter.refreshData(mSelectedList.getItemsList(), true);
            mListView.invalidateViews();
        } else if (requestCode == RDCLConstants.RDCREQUEST_SETTINGS) {
            // Settings were just updated//
            mAdapter.refreshData(mSelectedList.getItemsList(), true);
            mListView.invalidateViews();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // setResult has to come before the activity finishes, or the caller would not get the
        // edited list.
        intent.putExtra(RDCLConstants.RDCEXTRAKEY_SELECTEDLIST, mSelectedList);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    public void onCancelPressed(View pView) {
        // Only hides the panel; mCopyMoveAction keeps its value until the next Copy or Move.
        Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        mCopyMoveRL.setAnimation(animFadeOut);
        mCopyMoveRL.setVisibility(View.INVISIBLE);
    }

    private void showEditDialog() {
        // Reads the row set by the accessory listener; the dialog title is that item's name.
        RDCLItem selectedItem = mSelectedList.getItemsList().get(mSelectedRow);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(selectedItem.getItemName());

        alert.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Copy and Move only open the target panel; the item changes lists once a target
                // is tapped.
                copyItem();
            }
        });

        alert.setNeutralButton("Move", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                moveItem();
            }
        });

        alert.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Remove acts at once, with no target list needed.
                removeItemFromList(mSelectedRow);
            }
        });

        alert.show();
    }

    private void copyItem() {
        mCopyMoveAction = RDTCopyMoveAction.Copy;
        showCopyMovePanel("Copy ");
    }

    private void moveItem() {
        mCopyMoveAction = RDTCopyMoveAction.Move;
        showCopyMovePanel("Move ");
    }

    private void showCopyMovePanel(String pCopyMoveStr) {
        RDCLItem selectedItem = mSelectedList.getItemsList().get(mSelectedRow);
        if (selectedItem != null) {
            // For a Copy of an item named Milk this reads "Copy Milk to:".
            mCopyMoveInfoTV.setText(pCopyMoveStr + selectedItem.getItemName() + " to:");
            final Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
            mCopyMoveRL.setAnimation(animFadeIn);
            mCopyMoveRL.setVisibility(View.VISIBLE);
        }
    }

    public void screenTapped(View view) {
        // Tapping the screen opens the options menu.
        openOptionsMenu();
    }

    /**
     * Feeds rows from a list of items to the main list view, keeping a map from each item to its
     * position that gives getItemId its result.
     */
    public class SelectedListAdapter extends BaseAdapter {

        final int INVALID_ID = -1;
        /**
         * Rebuilt by loadIdMap from the current list; it is keyed by the item objects themselves.
         */
        HashMap<RDCLItem, Integer> mIdMap = new HashMap<RDCLItem, Integer>();
        Context mContext;
        List<RDCLItem> mItemsList;

        public SelectedListAdapter(Context pContext, List<RDCLItem> pItemsList) {

            super();
            mContext = pContext;
            mItemsList = pItemsList;
            loadIdMap();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FrameLayout myLayout;
            // Rows are drawn from mItemsList, so it must be kept in step with mSelectedList
            // through refreshData.
            RDCLItem listItem = getItem(position);

            // A new row is inflated only when none is offered for reuse; the holder keeps its name
            // view on the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item, parent,
                        false);
                myLayout = convertView
                        .findViewById(R.id.floListItem);

                holder = new ViewHolder();
                holder.txtItemName = myLayout
                        .findViewById(R.id.txtListItemName);


                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                // Height comes from preferences on both paths, because a recycled row may have
                // been sized before the setting changed.
                params.height = mPreferences.getRowHeight();
                convertView.setMinimumHeight(250);
                convertView.setLayoutParams(params);

                convertView.setTag(holder);
                Button accButton = convertView.findViewById(R.id.btnListItemAcc);
                // One listener serves every row; it finds the row from the view, so it is attached
                // only when the row is first inflated.
                accButton.setOnClickListener(mAccButtonClickListener);
            } else {
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.height = mPreferences.getRowHeight();
                convertView.setMinimumHeight(250);
                convertView.setLayoutParams(params);

                holder = (ViewHolder) convertView.getTag();
                holder.txtItemName = convertView
                        .findViewById(R.id.txtListItemName);
            }

            int fontSize = mPreferences.getTextSize();
            holder.txtItemName.setStrikethroughColor(mPreferences.getCompletedColor());
            holder.txtItemName.setMinimumHeight(250);
            holder.txtItemName.setHeight(250);
            holder.txtItemName.setMaxTextSize(fontSize);
            holder.txtItemName.setMinTextSize(4);
            holder.txtItemName.setTextSize(fontSize);
            holder.txtItemName.setBackgroundColor(mContext.getResources().getColor(R.color.colorTransparent));
            holder.txtItemName.setTextColor(mPreferences.getTextColor());
            // Completed items are drawn struck through in the preferences' completed colour.
            holder.txtItemName.setStrikethrough(listItem.getItemCompleted());
            holder.txtItemName.setText(listItem.getItemName());
            return convertView;
        }

        /**
         * Swaps the list only; unlike refreshData it neither rebuilds mIdMap nor notifies the list
         * view.
         */
        public void setDataList(List<RDCLItem> list) {
            this.mItemsList = list;
        }

        public int getCount() {
            return mItemsList.size();
        }

        public RDCLItem getItem(int position) {
            return mItemsList.get(position);
        }

        /**
         * Returns the index each item had at the last loadIdMap, and INVALID_ID for a position
         * outside the map. For three distinct items, getItemId(1) gives 1 and getItemId(3) gives
         * -1.
         */
        public long getItemId(int position) {
            long itemId;
            if (position >= 0 && position < mIdMap.size()) {
                RDCLItem item = getItem(position);
                itemId = mIdMap.get(item);
            } else {
                itemId = INVALID_ID;
            }
            return itemId;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        public boolean isEnabled(int position) {
            return true;
        }

        /**
         * The id map is rebuilt on every refresh, so getItemId follows the new list; notification
         * is left to the caller's flag.
         */
        public void refreshData(List<RDCLItem> pItemsList,
                                boolean pNotifyDataSetChanged) {
            mItemsList = pItemsList;
            loadIdMap();
            if (pNotifyDataSetChanged)
                notifyDataSetChanged();
        }

        public void renumberList() {
            // Just set orders...//
            for (int i = 0; i < mItemsList.size(); i++) {
                RDCLItem item = mItemsList.get(i);
                item.setDisplayOrder(i + 1);
                item.saveItem(false);
            }
        }

        private void loadIdMap() {
            mIdMap.clear();
            for (int i = 0; i < mItemsList.size(); ++i) {
                RDCLItem item = mItemsList.get(i);
                mIdMap.put(item, i);
            }
        }

        /**
         * Swaps both the places and the display orders of two rows. If position 0 holds A with
         * order 1 and position 2 holds B with order 3, afterwards position 0 holds B with order 1
         * and position 2 holds A with order 3, and both are saved.
         */
        public void swapElements(int i1, int i2) {
            RDCLItem temp1 = mItemsList.get(i1);
            RDCLItem temp2 = mItemsList.get(i2);

            // First swap the display orders//
            long oldOrder = temp1.getDisplayOrder();
            temp1.setDisplayOrder(temp2.getDisplayOrder());
            temp2.setDisplayOrder(oldOrder);
            mItemsList.set(i1, temp2);
            mItemsList.set(i2, temp1);
            temp1.saveItem(false);
            temp2.saveItem(false);
        }

        private class ViewHolder {
            RDTextView txtItemName;
        }
    }
    private View.OnClickListener mAccButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A view no longer in the list gives INVALID_POSITION, and then nothing happens.
            final int position = mListView.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                Log.i("SelectedListActivity.AccButtonClickListener", "Position found:  " + Integer.toString(position));
                // Recorded before the dialog opens, because every dialog action reads this row.
                mSelectedRow = position;
                showEditDialog();
            }
        }
    };

    /**
     * None until the edit dialog's Copy or Move button sets it.
     */
    private enum RDTCopyMoveAction {
        None,
        Copy,
        Move
    }
}
