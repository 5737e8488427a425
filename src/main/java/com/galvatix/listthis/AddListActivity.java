/*
 * Lets the user revive a previously removed list by tapping it, or create a list by typing a name.
 * The caller passes the next display order as an intent extra; it becomes the new list's position
 * and picks its colour. Building the adapter renumbers the shown lists and writes each one back,
 * so opening this screen updates their stored display orders.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class AddListActivity extends Activity {

	private RDCLListDetails mDatasource;
	private ListsAdapter mAdapter;
	private ListView mListView;
	private List<RDCLListDetails> mListsList;
	/**
	 * Read from the intent extra; it is -1 when the extra is absent.
	 */
	private long mNextDisplayOrder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_list);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		doSetup();
	}

	private void doSetup() {
		
		mNextDisplayOrder = getIntent().getLongExtra(RDCLConstants.RDCEXTRAKEY_NEXTDISPLAYORDER, -1);
		mDatasource = new RDCLListDetails(this);
		mDatasource.open();
		
		mListsList = mDatasource.getAllListDetails(RDCListDetailsType.OnlyInactive);
		
		// Edit-button clicks are ignored on this screen, and item counts are hidden.
		mAdapter = new ListsAdapter(this, mListsList, new BtnClickListener() {
			
			@Override
			public void onBtnClick(int pPosition) {
								
			}
		});
		mAdapter.setShowItemCount(false);
		
		setupListView();
	}
	
	private void setupListView() {
		mListView = findViewById(R.id.lsvAddList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, final View v,final int position, long arg3) {
					
			// Tapping a row clears its deleted flag, saves it and closes the screen, so the list
			// reappears for the caller.
			RDCLListDetails listDetails = (RDCLListDetails) adapter.getAdapter().getItem(position);

			// Unmark as deleted
			listDetails.setDeleted(false);
			listDetails.updateListDetails();
			finish();
		}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_list, menu);
		return true;
	}

	public void onAddListAddPressed(View pView) {
	
		RDEditText txtListName = findViewById(R.id.txtAddListName);
		
		// An empty name does nothing and the screen stays open.
		if(txtListName.getText().toString().length() > 0) {//Atleast 1 character is necessary for the name
		
			// Colours cycle with display order. Order 3 gives (3-1) % Max.ordinal(), which is 2
			// whenever more than two colours precede Max.
			int colorId = ((int)mNextDisplayOrder-1)%RDCBackgroundImageId.Max.ordinal();
			
			RDCLListDetails newList = new RDCLListDetails(this, -1L, txtListName.getText().toString(), false, mNextDisplayOrder, 0, true, RDCBackgroundImageId.values()[colorId]);
													
			// A name already in the table reuses that row instead of inserting a duplicate: the
			// row is reloaded by name, undeleted and moved to the next display order.
			if (newList.listNameExistsInTable()) {
				newList.readListDetailsByName();
				newList.setDeleted(false);
				newList.setDisplayOrder(mNextDisplayOrder);
				newList.updateListDetails();
			}
			else
				newList.addListDetails();

			// Reports RESULT_OK with no data, so the caller knows a list was added or restored.
			setResult(Activity.RESULT_OK, null);
	        super.onBackPressed();
	        
	        finish();
		}
	}

		
}
