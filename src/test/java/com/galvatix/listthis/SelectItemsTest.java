/*
 * Tests the screen for picking items to add to a list, opened from the Groceries list while
 * Hardware already holds Bread and Nails. It covers adding a typed name, switching between the
 * default view and the view of all items, filtering by typed text, renaming through the long-press
 * menu, deleting an item, and the selected list handed back when the screen closes.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SelectItemsTest extends AppTestBase {

    private ActivityController<MainActivity> mMain;
    private ActivityController<SelectedListActivity> mList;
    private SelectItemsActivity mSelect;

    @Before
    public void addListsAndItems() {
        // Groceries starts empty and Hardware holds Bread and Nails, so the all-items view starts
        // with Bread and Nails.
        mMain = startMain("Groceries", "Hardware");
        addItems("Hardware", "Bread", "Nails");
    }

    private void openSelectItemsForGroceries() {
        // Row 0 of main is Groceries; its add button starts the select screen, which the tests
        // then reach through mSelect.
        mList = openList(mMain, 0);
        mList.get().findViewById(R.id.btnSelectedListAdd).performClick();
        mSelect = next(mList.get(), SelectItemsActivity.class).get();
    }

    private List<String> shown() {
        return rowTexts(mSelect, R.id.lsvSelectItemsList, R.id.txtListItemName);
    }

    private void type(String pText) {
        ((TextView) mSelect.findViewById(R.id.txtSelectItemsNew)).setText(pText);
        idle();
    }

    private void contextMenu(int pRow, int pMenuIndex) {
        row(mSelect, R.id.lsvSelectItemsList, pRow).performLongClick();
        idle();
        // A long press shows the item menu as the latest dialog; as the tests use it, pMenuIndex 0
        // is Edit and 1 is Delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pMenuIndex);
        idle();
    }

    @Test
    public void itemsAddedByNameAndFromAllAreHandedBackToTheList() {
        openSelectItemsForGroceries();
        TextView field = mSelect.findViewById(R.id.txtSelectItemsNew);
        type("Milk");
        // The Done action adds Milk to Groceries and clears the field.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("", field.getText().toString());
        assertEquals(0, shown().size()); // Default mode leaves out what the list holds

        mSelect.findViewById(R.id.btnSelectItemsMode).performClick();
        idle();
        // After one press the view lists all items and the button's label reads Default.
        assertEquals("Default", ((TextView) mSelect.findViewById(R.id.btnSelectItemsMode)).getText().toString());
        assertEquals(Arrays.asList("Bread", "Nails"), shown());
        type("ai");
        // Of Bread and Nails, only Nails contains "ai"; clearing the text brings Bread back to row
        // 0.
        assertEquals(Arrays.asList("Nails"), shown());
        type("");
        clickRow(mSelect, R.id.lsvSelectItemsList, 0); // Bread

        mSelect.onBackPressed();
        // The back press sets the result intent, whose SELECTED_LIST parcel carries Groceries'
        // items for the list screen to show.
        RDCLSelectedList handedBack = shadowOf(mSelect).getResultIntent().getParcelableExtra("SELECTED_LIST");
        assertEquals("Groceries", handedBack.getItemsList().get(0).getListName());
        back(mList, mSelect);
        assertEquals(Arrays.asList("Milk", "Bread"), rowTexts(mList.get(), R.id.lsvSelectedList, R.id.txtListItemName));
        assertEquals(2, new RDCLListItems(mSelect).getAllListItemsForListId(1).size());
    }

    @Test
    public void renameChangesTheAllItemsName() {
        openSelectItemsForGroceries();
        mSelect.findViewById(R.id.btnSelectItemsMode).performClick();
        idle();
        contextMenu(0, 0); // Edit Bread
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText("Rye Bread");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The view stays sorted by name, so Rye Bread now follows Nails.
        assertEquals(Arrays.asList("Nails", "Rye Bread"), shown());
    }

    @Test
    public void deleteTakesItemFromDefaultsOrFromAllItemsUnlessAnotherListHoldsIt() {
        RDCLSelectedList groceries = addItems("Groceries", "Milk");
        long milkId = groceries.getItemsList().get(0).getItemId();
        // Taking Milk off Groceries leaves it known to the store but held by no list, so the
        // default view shows it.
        RDCLSqlStuff.deleteItemFromSelectedList(groceries.mContext, groceries, milkId);
        openSelectItemsForGroceries();
        assertEquals(Arrays.asList("Milk"), shown());
        contextMenu(0, 1); // Delete Milk: No takes it from the defaults only
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, shown().size());
        RDCLAllItems milk = new RDCLAllItems(mSelect, -1, "Milk");
        assertTrue(milk.itemExistsInTable());

        mSelect.findViewById(R.id.btnSelectItemsMode).performClick();
        idle();
        contextMenu(0, 1); // Delete Bread: Yes is refused, Hardware holds it
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Item Exists on List", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new RDCLAllItems(mSelect, -1, "Bread").itemExistsInTable());

        // In the all-items view Milk is row 1, between Bread and Nails; no list holds it, so Yes
        // removes it from the store.
        contextMenu(1, 1); // Delete Milk: Yes, as no list holds it
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new RDCLAllItems(mSelect, -1, "Milk").itemExistsInTable());
        assertEquals(Arrays.asList("Bread", "Nails"), shown());
    }
}
