package com.galvatix.listthis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the active lists and routes open, edit, add and delete requests to other screens and
 * dialogs.
 */
public class MainActivity extends Activity {
	
	private DynamicListView mListView;
	private ListsAdapter mAdapter;
	private List<RDCLListDetails> mListsList;
	
	private RDCLPreferences mPreferences;
	
	private boolean mDeleteReturnValue;
	private RDCDeleteAction mDeleteAction;
	
	private int mSelectedRowNum;
	private RDCLListDetails mDatasource;
	private RDCLSelectedList mSelectedList;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		doSetup();

	}
	
	
	
	private void doSetup() {
		//Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
		// Must come after requestWindowFeature, because a window feature cannot be requested once
		// content has been set.
		setContentView(R.layout.activity_main);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //force portrait
		
		mPreferences = new RDCLPreferences(this);
		
		// RDC_NOSELECTION means no row has been picked yet; the dialogs and the delete flow set it
		// before they read it.
		mSelectedRowNum = RDCLConstants.RDC_NOSELECTION;
		
		mDatasource = new RDCLListDetails(this);
		
		// Only active lists are loaded, so a list marked for deletion drops out on the next
		// refresh.
		mListsList = mDatasource.getAllListDetails(RDCListDetailsType.OnlyActive);
		
		mAdapter = new ListsAdapter(this, mListsList,
				new BtnClickListener() {
					
					@Override
					public void onBtnClick(int pPosition) {
						showOptionsDialog(pPosition);
					}
				});
		mAdapter.setShowItemCount(true);
		
		RDCLFunctions.createFolders(this);
		
		//Setup list view
		setupListView();
		
		showVersionInfo();
	}	
	
	
	/**
	 * The Edit and Delete handlers read mSelectedRowNum rather than the position, so it is set
	 * before the dialog is shown.
	 */
	private void showOptionsDialog(int pItemPos)
	{
		mSelectedRowNum = pItemPos;
		RDCLListDetails selListRow = mListsList.get(mSelectedRowNum);

		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		alert.setTitle(selListRow.getListName());
		alert.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				editListDetails();
			}
		  });
		alert.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				deleteListDetails();
			}
		  });

		alert.show();
	}
	
	
	private void editListDetails()
	{
		RDCLListDetails selListRow = mListsList.get(mSelectedRowNum);
		
		String listName = selListRow.getListName();
    	long listId = selListRow.getListId();
    	
		Intent intent = new Intent(this, EditListDetailsActivity.class);
		intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME, listName);
		intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTID, listId);
		// RDCREQUEST_EDITLISTDETAILS has no branch in onActivityResult; the list is reloaded by
		// onResume on return.
		startActivityForResult(intent, RDCLConstants.RDCREQUEST_EDITLISTDETAILS);
	}
	
	
	private void deleteListDetails()
	{
		RDCLListDetails selListRow = mListsList.get(mSelectedRowNum);
    	long listId = selListRow.getListId();
    	deleteList(listId);
	}
	
	
	
	//Show current version info
	private void showVersionInfo()
	{
		RDCLVersion version = new RDCLVersion(this);
		TextView txvVersionNum = findViewById(R.id.txvMainVersionNum);
    	txvVersionNum.setText(version.getVersionNum(true));
	}
	
	
	// Refresh list of lists
	private void refreshData()
	{
    	// This replaces mListsList, so row indices taken from the old list now refer to the new
    	// one.
    	mListsList = mDatasource.getAllListDetails(RDCListDetailsType.OnlyActive); 
    	mAdapter.refreshData(mListsList, true);
    	mListView.invalidateViews();
	}
	
	
	
	//Set up list view
	private void setupListView()
	{
		mListView = findViewById(R.id.lsvMain);
		mListView.setAdapter(mAdapter);
		mListView.setListsList(mListsList);
		
		//Set listener for items in list 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id)
			{		
			    //Get selected row data
				RDCLListDetails selListRow = (RDCLListDetails) parent.getAdapter().getItem(position);
				
		    	long listId = selListRow.getListId();
		    	
				//Display selected list, i.e. onto SelectList screen
			    Intent intent = new Intent(parent.getContext(), SelectedListActivity.class);
			    intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME, selListRow.getListName());
			    intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTID, listId);
			    startActivityForResult(intent, RDCLConstants.RDCREQUEST_SHOWSELECTEDLIST);
			}
		});
	}
	

    
    
    //Update settings
    public boolean onOptionsItemSelected(MenuItem item) 
    {
		boolean retVal = false;
		switch (item.getItemId())
		{
	    	case R.id.mnuSettings:
	    	{
				Intent intent = new Intent(this, SettingsActivity.class);
				// RDCREQUEST_SETTINGS has no branch in onActivityResult; onResume reloads the list on
				// return.
				startActivityForResult(intent, RDCLConstants.RDCREQUEST_SETTINGS);
				retVal = true;
				break;
	    	}
	    	default:
	    	{
	    		retVal = super.onOptionsItemSelected(item);
	    	}
		}
		return retVal;
    }
    

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{		
		//Check for "list" item
		if (v.getId() == R.id.lsvMain)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			
			// This indexes mListsList directly by info.position, so it relies on the adapter
			// keeping the same order.
			menu.setHeaderTitle(mListsList.get(info.position).getListName());
			String[] menuItems = getResources().getStringArray(R.array.mnuLists);
			for (int i = 0; i < menuItems.length; i++)
			{
				// Each item id is its index in R.array.mnuLists; onContextItemSelected treats id 0
				// as edit and 1 as delete.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		//Get selected list item
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		int menuItemIndex = item.getItemId();
		
		if (menuItemIndex == 0)
		{
			//Edit list details
			String listName = mListsList.get(info.position).getListName();
	    	long listId = mListsList.get(info.position).getListId();
			Intent intent = new Intent(this, EditListDetailsActivity.class);
			intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME, listName);
			intent.putExtra(RDCLConstants.RDCEXTRAKEY_LISTID, listId);
			startActivityForResult(intent, RDCLConstants.RDCREQUEST_EDITLISTDETAILS);
		}
		else if (menuItemIndex == 1)
		{
			//Delete list
	    	long listId = mListsList.get(info.position).getListId();
			// This must be set before deleteList, because processDeleteListAction removes this row index
			// on success.
			mSelectedRowNum = info.position;
	    	deleteList(listId);
		}
	
		return true;
	}
	
		
	
	//Deletes a list
	private void deleteList(long pListId)
	{		
		//Populate a "selected list" object to get the number of items for the selected list
		mSelectedList = new RDCLSelectedList(MainActivity.this);
		mSelectedList.setListId(pListId);	
		// This loads the item count that deleteSelectedList checks.
		mSelectedList.readData();			
		mDeleteReturnValue = false;

		//Delete list
		deleteSelectedList();
	}
	
	
	
   	//Delete selected list
  	private void deleteSelectedList()
  	{
  		mDeleteReturnValue = false;
  		
  		mDeleteAction = RDCDeleteAction.Continue;
  		
  		// A list with items asks first; an empty list goes straight to the delete-permanently
  		// prompt.
  		if (mSelectedList.getNumItems() > 0)
  		{
  			//There are items on this list, so give user some choices...
			showListContainsItemsAlertView();
  		}
  		else
  		{
  			//List contains no items
  			processDeleteItemsAction();
  		}
 	}

  	
  	//Displays "List contains items" alert
	private void showListContainsItemsAlertView()
	{
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        
        alertDialog.setTitle("List Contains Items");
        alertDialog.setMessage("List contains items.  Remove all items & delete?");
		
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		   		// Cancel matches neither branch in processDeleteItemsAction, so the flow ends here.
		   		mDeleteAction = RDCDeleteAction.Cancel;
		   		processDeleteItemsAction();
		   }
		});
		
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			   	mDeleteAction = RDCDeleteAction.DeleteAllItems;
		   		processDeleteItemsAction();
		   }
		});

        alertDialog.setIcon(R.drawable.listthisicon);
        alertDialog.show();
	}

	
	//Logic to control the deletion of a list
	private void processDeleteItemsAction()
	{
  		//Process action selected by user, i.e. delete all items, etc.
  		if (mDeleteAction == RDCDeleteAction.DeleteAllItems)
  		{
  			//Delete all items for this list
  			mDeleteAction = deleteAllItems();
  		}
  					
  		// deleteAllItems always returns Continue. Items cleared at this step stay cleared if the
  		// next dialog is cancelled.
  		if (mDeleteAction == RDCDeleteAction.Continue)
  		{
  			showDeletePermanentlyAlertView();
  		}
	}
	

	//Logic to control the deletion of a list
	private void processDeleteListAction()
	{
  		// Cancel matches neither branch, so mDeleteReturnValue stays false and nothing is removed.
  		if (mDeleteAction == RDCDeleteAction.MarkForDeletion)
  		{
  			//Mark list to be deleted at a later stage
  			markListForDeletion();
  		}
  		else if (mDeleteAction == RDCDeleteAction.DeletePermanently)
  		{
  			//Delete permanently while you're here ...
  			deleteListPermanently();
  		}
  		
  		//Remove deleted item from array
  		if (mDeleteReturnValue)
  		{
  			// This runs only after a successful mark or delete.
  			mListsList.remove(mSelectedRowNum);						
  			
  			//Update list control details
  			mSelectedList.renumberList();
  			refreshData();
  		}
	}

	
	//Deletes list permanently, i.e. removes record from database
	private void deleteListPermanently()
	{	
		//Delete all items for this list
		RDCLDefaultItems defaultItems = new RDCLDefaultItems(MainActivity.this, -1, mSelectedList.getListId(), -1);
		// Items are deleted first, then the list is cleared, then the list record itself is
		// deleted.
		defaultItems.deleteAllItemsForList();
		
		//Clear list
		mSelectedList.clearList(RDCClearListType.All);
		
		// The id and name are reset and success is reported only when the record delete returns
		// OK.
		if (mSelectedList.deleteListDetails() == RDCReturnValue.OK)
		{
			mSelectedList.setListId(-1);
			mSelectedList.setListName("");
			mDeleteReturnValue = true;
		}
	}
	
	
	//Marks list for deletion
	private void markListForDeletion()
	{
		//Mark this list in database as deleted
		mSelectedList.setDeleted(true);
		// On success, the OnlyActive query drops this list from the next refresh.
		mDeleteReturnValue = (mSelectedList.updateListDetails() == RDCReturnValue.OK);
	}
	
	
	//Delete all items from a list
	private RDCDeleteAction deleteAllItems()
	{
		//Clear list
		mSelectedList.clearList(RDCClearListType.All);
		// This keeps the stored count at zero to match the cleared list.
		mSelectedList.setNumItems(0);
		
    	return RDCDeleteAction.Continue;
	}
	
	
	
	//"Delete Permanently" alert view
	private void showDeletePermanentlyAlertView()
	{
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        
        alertDialog.setTitle("Delete permanently?");
        alertDialog.setMessage("Delete permanently or mark for deletion?");
	
        
        //Set cancel listener
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
		   		mDeleteAction = RDCDeleteAction.Cancel;
		   		processDeleteListAction();
		   }
		});
		
        
		//Set delete listener
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Delete", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			   	mDeleteAction = RDCDeleteAction.DeletePermanently;
		   		processDeleteListAction();
		   }
		});
		
		
		//Set mark listener
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Mark", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int which) {
			   	mDeleteAction = RDCDeleteAction.MarkForDeletion;
		   		processDeleteListAction();
		   }
		});

        alertDialog.setIcon(R.drawable.listthisicon);
        alertDialog.show();
	}

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        
        return true;
    }


    
    @Override
	protected void onResume()
	{
		super.onResume();
		
	    // This also runs right after onCreate, so it reloads the list on first show and whenever a
	    // child screen returns.
	    refreshData();
	}
    
    
    @Override
	protected void onPause()
	{
		super.onPause();
			
	}
    
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // RDCREQUEST_SHOWSELECTEDLIST and RDCREQUEST_ADDLIST refresh here, and onResume then
	    // refreshes again.
	    if (requestCode == RDCLConstants.RDCREQUEST_SHOWSELECTEDLIST)
        {
     	   //Returning from "SelectedList" screen 
 		    //Refresh data
     	   refreshData();
        }
	    else if (requestCode == RDCLConstants.RDCREQUEST_ADDLIST)
	    {
     	   //Returning from "AddList" screen 
		    //Refresh data
	 	   refreshData();
	    }
		
	}

	
    
    //Display add list screen
    public void onBtnAddPressed(View pView)
    {
    	Intent intent = new Intent(this, AddListActivity.class);
    	// Display order is one past the current count; for example, 3 lists give 4.
    	long nextDisplayOrder = mListsList.size() + 1;
    	intent.putExtra(RDCLConstants.RDCEXTRAKEY_NEXTDISPLAYORDER, nextDisplayOrder);
    	startActivityForResult(intent, RDCLConstants.RDCREQUEST_ADDLIST);

    }
    
    
    //Display more screen
    public void onBtnMorePressed(View pView)
    {
  	  	Intent intent = new Intent(this, AboutActivity.class);
      	startActivity(intent);
    }
    
    
    //Open options menu when screen tapped
    public void screenTapped(View view) 
    {
		openOptionsMenu(); //open options menu
    }
}
