/*
 * Edits the name and colour of one list, identified by the list id passed in the intent. doSetup
 * loads the stored row, shows the name from the intent extra, and previews the current colour. The
 * colour buttons change only the in-memory list and the preview. Nothing is written until Save,
 * which stores the edited name together with the chosen colour; Cancel closes without writing.
 */
package com.galvatix.listthis;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class EditListDetailsActivity extends Activity {

	private RDEditText mEditTextListName;
	private String mListName;
	private long mListId;
	private RDCLSelectedList mSelectedList;
	private ImageView imgView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_edit_list_details);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		doSetup();
	}

	private void doSetup() {
		
		mListName = getIntent().getStringExtra(RDCLConstants.RDCEXTRAKEY_LISTNAME);
		mEditTextListName = findViewById(R.id.txtEditListDetailsListName);
		mListId = getIntent().getLongExtra(RDCLConstants.RDCEXTRAKEY_LISTID, -1L);
		// The text field starts from the name in the intent extra, not from the row read below.
		mEditTextListName.setText(mListName);

		//If no list color is retrieved from database, set Orange as default !!
		mSelectedList = new RDCLSelectedList(this);
		mSelectedList.setListId(mListId);
		// readData loads the row for mListId, so it must follow setListId.
		mSelectedList.readData();
		imgView = findViewById(R.id.imvCurrentListColor);
		// Each colour maps to its matching button image, so the preview matches the image the
		// lists screen shows for that colour.
		switch(mSelectedList.getListColor())
		{
		case Green:
			imgView.setImageResource(R.drawable.glassbutton_320x44_green);
			break;
		case Blue:
			imgView.setImageResource(R.drawable.glassbutton_320x44_blue);
			break;
		case Red:
			imgView.setImageResource(R.drawable.glassbutton_320x44_red);
			break;
		case Purple:
			imgView.setImageResource(R.drawable.glassbutton_320x44_purple);
			break;
		case Black:
			imgView.setImageResource(R.drawable.glassbutton_320x44_black);
			break;
		case Pink:
			imgView.setImageResource(R.drawable.glassbutton_320x44_pink);
			break;
		case Orange:
			imgView.setImageResource(R.drawable.glassbutton_320x44_orange);
			break;
		// Max marks that no colour is stored. The list is switched to Orange in memory, and this
		// default is saved only if the user presses Save.
		case Max:
			mSelectedList.setListColor(RDCBackgroundImageId.Orange);
			imgView.setImageResource(R.drawable.glassbutton_320x44_orange);
			break;
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_list_details, menu);
		return true;
	}

	public void onBtnSavePressed(View pView) {
		// Saves the current text and the colour chosen last in one update.
		mSelectedList.setListName(mEditTextListName.getText().toString());
		mSelectedList.updateListDetails();
		
		finish();
	}

	public void onBtnCancelPressed(View pView) {
		finish();
	}
	
	/**
	 * All seven colour handlers follow one pattern: set the colour on the in-memory list and
	 * update the preview, leaving storage untouched until Save.
	 */
	public void onGreenButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Green);
		imgView.setImageResource(R.drawable.glassbutton_320x44_green);
	}
	public void onBlueButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Blue);
		imgView.setImageResource(R.drawable.glassbutton_320x44_blue);
	}
	public void onRedButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Red);
		imgView.setImageResource(R.drawable.glassbutton_320x44_red);
	}
	public void onPurpleButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Purple);
		imgView.setImageResource(R.drawable.glassbutton_320x44_purple);
	}
	public void onBlackButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Black);
		imgView.setImageResource(R.drawable.glassbutton_320x44_black);
	}
	public void onPinkButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Pink);
		imgView.setImageResource(R.drawable.glassbutton_320x44_pink);
	}
	public void onOrangeButtonPressed(View pView)
	{
		mSelectedList.setListColor(RDCBackgroundImageId.Orange);
		imgView.setImageResource(R.drawable.glassbutton_320x44_orange);
	}
	
}
