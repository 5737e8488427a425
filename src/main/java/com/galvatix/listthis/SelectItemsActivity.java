/*
 * Lets the user pick items for a selected list that arrives in the launching Intent, and hands
 * that list back as the result when Back is pressed. Items for the current list id come from a
 * data source filtered by a display mode and are sorted by name into mItemsListSource. Copies of
 * the items not already on the selected list fill mItemsListDisplay, which the adapter shows by
 * reference. Typing filters the rows by name, Done adds the typed text as a new item, and tapping
 * a row adds that existing item. A long press offers rename or delete, and afterwards the list is
 * reloaded in the same mode.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectItemsActivity extends Activity
{
	private RDCLSelectItemsDataSource mDataSource;
	/**
	 * Full sorted item set for the current mode; text filtering always searches this list, not the
	 * rows on screen.
	 */
	private List<RDCLItem> mItemsListSource;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place and never
	 * reassigned after doSetup.
	 */
	private List<RDCLItem> mItemsListDisplay;
	private ListView mListView;
	private SelectItemsAdapter mAdapter;
	private long mListId;
	private String mListName;
	/**
	 * Item acted on by the last row tap, Done key or context-menu choice; dialog callbacks and
	 * deleteItem read it after the user answers.
	 */
	RDCLItem mSelectedItem;
	private RDCSelectItemsMode mDisplayMode;
	private RDCLSelectedList mSelectedList;
	private RDEditText mItemTextField;
	RDCLPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_items);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		doSetup();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_select_items, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    int id = item.getItemId();
	    boolean eventHandled;

	    // Settings is started for a result so onActivityResult can redraw rows with the new
	    // preferences.
	    if (id == R.id.action_settings)
	    {
	    	Intent i = new Intent(this, SettingsActivity.class);
	        startActivityForResult(i, RDCLConstants.RDCREQUEST_SETTINGS);
	        eventHandled = true;
	    }
	    else
	    	eventHandled = super.onOptionsItemSelected(item);

	    return(eventHandled);
	}

	/**
	 * Order matters: the list view and text field must exist, and mSelectedList and mDataSource
	 * must be set, before changeMode, because loading reads them and redraws the views.
	 */
	private void doSetup()
	{
		mPreferences = new RDCLPreferences(this);
		mSelectedItem = new RDCLItem(this);
		mItemsListDisplay = new ArrayList<RDCLItem>();
		setupListView();
		mListName = getIntent().getStringExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME);
		RDTextView txvListName = findViewById(R.id.txvSelectItemsListName);
		// The list id is -1 when the extra is absent.
		mListId = getIntent().getLongExtra(RDCLConstants.RDCEXTRAKEY_LISTID, -1);
		txvListName.setText(mListName);
		setupEditText();
		mSelectedList = getIntent().getParcelableExtra(RDCLConstants.RDCEXTRAKEY_SELECTEDLIST);
		mDataSource = new RDCLSelectItemsDataSource(this, mListId);
		// Set to All only so the changeMode call below flips it: the screen opens in Default mode
		// with the button labelled All.
		mDisplayMode = RDCSelectItemsMode.All;
		mAdapter = new SelectItemsAdapter(this, mItemsListDisplay);
		changeMode();
		mListView.setAdapter(mAdapter);
	}

	private void setupEditText()
	{
		mItemTextField = findViewById(R.id.txtSelectItemsNew);

		mItemTextField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done adds the typed text as a new item; returning false leaves the action
				// unconsumed, so the editor's default Done handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					mSelectedItem.clearFields();
					mSelectedItem.setItemName(v.getText().toString());
					addItemToList(RDCSelectedItemType.newItem);
				}

				return(false);
			}
		});

		mItemTextField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs on every edit, including the programmatic clear at the end of
				// addItemToList.
				searchForMatchingItems(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s){}
		});
	}

	private void setupListView()
	{
		mListView = findViewById(R.id.lsvSelectItemsList);
		mListView.setClickable(true);
		registerForContextMenu(mListView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Removing the row from the display list first makes it disappear straight away;
				// addItemToList then adds it as an existing item.
				mSelectedItem = (RDCLItem) parent.getAdapter().getItem(position);
				mItemsListDisplay.remove(mSelectedItem);
				addItemToList(RDCSelectedItemType.existingItem);
			}
		});
	}

	/**
	 * Toggles the mode, then reloads. The button shows the mode a press would switch to: entering
	 * Default labels it All, and entering All labels it Default.
	 */
	private void changeMode()
	{
		Button btn = findViewById(R.id.btnSelectItemsMode);

		if (mDisplayMode == RDCSelectItemsMode.All)
		{
			mDisplayMode = RDCSelectItemsMode.Default;
			btn.setText("All");
			btn.setTextSize(16);
		}
		else
		{
			mDisplayMode = RDCSelectItemsMode.All;
			btn.setText("Default");
			btn.setTextSize(14);
		}

		loadItemsListSource();
		mListView.invalidateViews();
	}

	/**
	 * Empty text restores the full display list without the selected items. Otherwise every source
	 * item whose name contains the text is kept; this path skips the selected-list check and adds
	 * the source objects themselves, not copies.
	 */
	private void searchForMatchingItems(String pTextEntered)
	{
		mItemsListDisplay.clear();

		if(pTextEntered.isEmpty())
			populateDisplayList();
		else
		{
			Iterator<RDCLItem> listIterator = mItemsListSource.iterator();

			while(listIterator.hasNext())
			{
				RDCLItem item = listIterator.next();

				if(item.nameContainsText(pTextEntered))
					mItemsListDisplay.add(item);
			}
		}

		mAdapter.refreshList(mItemsListDisplay);
		mListView.invalidateViews();

		// Empty text typically follows a clear after an add: focus then moves to the list when the
		// auto-hide preference is on, and otherwise stays in the field.
		if(pTextEntered.isEmpty())
		{
			if(mPreferences.getAutoHideKB())
			{
				mItemTextField.clearFocus();
				mListView.requestFocus();
			}
			else
				mItemTextField.requestFocus();
		}
	}

	private void loadItemsListSource()
	{
		// The items already on the selected list are passed to the data source along with the
		// mode.
		mItemsListSource = mDataSource.getItemsList(mSelectedList.getItemsList(), mDisplayMode);
		Collections.sort(mItemsListSource, new RDCLItemNameComparator());
		populateDisplayList();
		mListView.invalidateViews();
	}

	/**
	 * Rebuilds the rows as copies of source items whose id is not on the selected list, sorted by
	 * name.
	 */
	private void populateDisplayList()
	{
		int maxIndex;
		int index;

		mItemsListDisplay.clear();
		maxIndex = mItemsListSource.size() - 1;

		for(index = 0; index <= maxIndex; index++)
		{
			RDCLItem listItem = mItemsListSource.get(index);

			if(!itemIsSelected(listItem))
			{
				mItemsListDisplay.add(RDCLItem.copyOfItem(listItem));
			}
		}

		Collections.sort(mItemsListDisplay, new RDCLItemNameComparator());
		mListView.invalidateViews();
	}

	/**
	 * Linear scan that compares item ids and stops at the first match; an empty selected list
	 * gives false.
	 */
	private boolean itemIsSelected(RDCLItem pListItem)
	{
		int index;
		int maxIndex;
		RDCLItem listItem;
		boolean found;

		found = false;
		maxIndex = mSelectedList.getItemsList().size() - 1;
		index = 0;

		while((!found) && (index <= maxIndex))
		{
			listItem = mSelectedList.getItemsList().get(index);

			if(listItem.getItemId() == pListItem.getItemId())
				found = true;

			index++;
		}

		return(found);
	}

	public void btnModeClicked(View view)
	{
		changeMode();
	}

	/**
	 * Does nothing when mSelectedItem has an empty name. An existing item keeps the tapped row's
	 * id, name and completed flag, while a new item gets id -1, the field text and completed
	 * false.
	 */
	private void addItemToList(RDCSelectedItemType pType)
	{
		if(!mSelectedItem.getItemName().isEmpty())
		{
			RDCLItem newItem = new RDCLItem(this);
			newItem.setListId(mListId);
			// The list name is read from storage by id instead of using mListName.
			newItem.setListName(RDCLListDetails.readListName(mListId));

			if(pType == RDCSelectedItemType.existingItem)
			{
				newItem.setItemId(mSelectedItem.getItemId());
				newItem.setItemName(mSelectedItem.getItemName());
				newItem.setItemCompleted(mSelectedItem.getItemCompleted());
			}
			else
			{
				newItem.setItemId(-1);
				newItem.setItemName(mItemTextField.getText().toString());
				newItem.setItemCompleted(false);
			}

			RDCLSqlStuff.addItemToSelectedList(mSelectedList, newItem, true);
			mAdapter.refreshList(mItemsListDisplay);
			mAdapter.notifyDataSetChanged();
			mListView.invalidateViews();
			// Clearing the field fires the TextWatcher, so searchForMatchingItems("") rebuilds the
			// rows against mSelectedList and resets focus.
			mItemTextField.setText("");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if(v.getId() == R.id.lsvSelectItemsList)
		{
			String menuItems[];
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			// info.position indexes mItemsListDisplay, which is the list the adapter shows.
			menu.setHeaderTitle(mItemsListDisplay.get(info.position).getItemName());
			menuItems = getResources().getStringArray(R.array.mnuSelectItems);

			for (int i = 0; i < menuItems.length; i++)
			{
				// Each menu item id equals its array index; onContextItemSelected relies on 0
				// meaning edit and 1 meaning delete.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex= item.getItemId();

		// Any other index is ignored, but the event is still reported as handled.
		if(menuItemIndex == 0)
			showEditDialog(info.position);
		else if(menuItemIndex == 1)
			showDeleteDialog(info.position);

		return(true);
	}

	/**
	 * Yes removes the item from this list and from all items, No removes it from this list only,
	 * and Cancel does nothing.
	 */
	private void showDeleteDialog(int pItemRow)
	{
		mSelectedItem = mItemsListDisplay.get(pItemRow);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Delete Completely?");
		alert.setMessage("Delete From All Items Table?");

		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				deleteItem(true);
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				deleteItem(false);
			}
		});

		alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();
	}

	private void deleteItem(boolean pDeleteFromAllItems)
	{
		RDCLDefaultItems defaultItems = new RDCLDefaultItems(this, -1, mSelectedList.getListId(), mSelectedItem.getItemId());
		defaultItems.deleteItemByListIdItemId();
		mItemsListDisplay.remove(mSelectedItem);

		if(pDeleteFromAllItems)
		{
			String listContainingItem = itemExistOnOtherList();

			// A non-empty name means another list still uses the item, so its all-items row is
			// kept and the user is told which list holds it.
			if(listContainingItem.length() > 0)
				showItemsExistsAlert(listContainingItem);
			else
			{
				RDCLAllItems allItems = new RDCLAllItems(this, mSelectedItem.getItemId(), mSelectedItem.getItemName());
				allItems.deleteItem();
			}
		}

		// Runs even while the exists alert is showing; pressing OK on that alert reloads a second
		// time.
		finishDeleteItem();
	}

	private void showItemsExistsAlert(String pListName)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Item Exists on List");
		alert.setMessage(mSelectedItem.getItemName() + " exists on another list (" + pListName + ") - Cannot delete");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				finishDeleteItem();
			}
		});

		alert.show();
	}

	/**
	 * Pre-flips the mode so that changeMode flips it back. For example, in Default this sets All,
	 * and changeMode then returns it to Default and reloads the data.
	 */
	private void finishDeleteItem()
	{
		if(mDisplayMode == RDCSelectItemsMode.All)
			mDisplayMode = RDCSelectItemsMode.Default;
		else
			mDisplayMode = RDCSelectItemsMode.All;

		changeMode();
	}

	private String itemExistOnOtherList()
	{
		return(RDCLSqlStuff.itemExistsOnOtherList(this, mSelectedItem.getItemId(), mSelectedItem.getListId()));
	}

	/**
	 * Save writes the new name by item id, then reloads in the same mode using the same double
	 * toggle as finishDeleteItem; Cancel does nothing.
	 */
	private void showEditDialog(int pItemRow)
	{
		mSelectedItem = mItemsListDisplay.get(pItemRow);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("");
		alert.setMessage("Edit Item Name");

		// Set an EditText view to get user input
		final RDEditText input = new RDEditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		input.setText(mSelectedItem.getItemName());
		alert.setView(input);

		alert.setPositiveButton("Save", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				String newName = input.getText().toString();
				RDCLAllItems allItems = new RDCLAllItems(null, mSelectedItem.getItemId(), newName);
				allItems.updateItemName();

				if(mDisplayMode == RDCSelectItemsMode.All)
					mDisplayMode = RDCSelectItemsMode.Default;
				else
					mDisplayMode = RDCSelectItemsMode.All;

				changeMode();
			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});

		alert.show();
	}

	@SuppressWarnings("deprecation")
	private void setKeyboardStatus(int pStatus)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// pStatus is passed as the flags argument of hideSoftInputFromWindow.
		imm.hideSoftInputFromWindow(mItemTextField.getWindowToken(), pStatus);
	}

	@Override
	public void onBackPressed()
	{
	    // Returns the selected list, including any items added here, to the caller with RESULT_OK;
	    // setResult must run before the activity finishes for the result to be delivered.
	    Intent intent = new Intent();
	    intent.putExtra(RDCLConstants.RDCEXTRAKEY_SELECTEDLIST, mSelectedList);
	    setResult(Activity.RESULT_OK, intent);
	    super.onBackPressed();
	    finish();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Redrawing the list picks up changed preferences, because the adapter reads them in
        // getView.
        if(requestCode == RDCLConstants.RDCREQUEST_SETTINGS)
        {
			mAdapter.refreshList(mItemsListDisplay);
			mListView.invalidateViews();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The auto-show preference decides whether the text field or the list gets focus each time
        // the screen resumes.
        if(mPreferences.getAutoShowKB())
        	mItemTextField.requestFocus();
        else
        	mListView.requestFocus();
    }

    /**
     * Takes a View so it can serve as a layout click handler; it opens the options menu.
     */
    public void screenTapped(View view)
    {
    	openOptionsMenu();
    }
}
