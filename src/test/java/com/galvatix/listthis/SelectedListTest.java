/*
 * Tests an open list's items: ticking that reorders rows, clearing ticked or all items, leaving
 * the add screen without a result, copying, moving or removing an item through a row's dialog and
 * target panel, and saving a dragged order. Results are checked both on the shown rows and by
 * opening the list again, or by reading RDCLSelectedList by list id, so each change must be stored
 * and not just drawn.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SelectedListTest extends AppTestBase {

    private ActivityController<MainActivity> mMain;

    /**
     * Opens a fresh list screen for row pPosition of main; reopening after a change shows what was
     * stored.
     */
    private SelectedListActivity open(int pPosition) {
        return openList(mMain, pPosition).get();
    }

    private static java.util.List<String> items(SelectedListActivity pList) {
        return rowTexts(pList, R.id.lsvSelectedList, R.id.txtListItemName);
    }

    @Test
    public void tickedItemsSortAfterOpenOnesAndStayTicked() {
        mMain = startMain("Groceries");
        addItems("Groceries", "Milk", "Eggs", "Bread");
        SelectedListActivity list = open(0);
        assertEquals(Arrays.asList("Milk", "Eggs", "Bread"), items(list));

        clickRow(list, R.id.lsvSelectedList, 0);
        assertEquals(Arrays.asList("Eggs", "Bread", "Milk"), items(list));
        // Clicking Milk again leaves the order as it was.
        clickRow(list, R.id.lsvSelectedList, 2);
        assertEquals(Arrays.asList("Eggs", "Bread", "Milk"), items(list));
        clickRow(list, R.id.lsvSelectedList, 1);
        assertEquals(Arrays.asList("Eggs", "Milk", "Bread"), items(open(0)));
        mMain.pause().resume();
        idle();
        // Three items with an open count of 2 means exactly one is ticked, Bread, so the second
        // click on Milk cleared its tick while leaving it last.
        assertEquals("Groceries - 2", rowTexts(mMain.get(), R.id.lsvMain, R.id.txtListName).get(0));
    }

    @Test
    public void clearCompletedThenClearAllAfterYes() {
        mMain = startMain("Groceries");
        addItems("Groceries", "Milk", "Eggs", "Bread");
        SelectedListActivity list = open(0);
        // Row 1 is Eggs, so clearing completed items takes away only Eggs.
        clickRow(list, R.id.lsvSelectedList, 1);
        list.findViewById(R.id.btnSelectedListClearCompleted).performClick();
        idle();
        assertEquals(Arrays.asList("Milk", "Bread"), items(list));

        list.findViewById(R.id.btnSelectedListClearList).performClick();
        // The negative answer keeps both items; the positive one empties the list, and the
        // reopened screen shows none, so the clearing is stored.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, items(list).size());
        list.findViewById(R.id.btnSelectedListClearList).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, items(list).size());
        assertEquals(0, items(open(0)).size());
    }

    @Test
    public void leavingAddItemsWithoutAResultKeepsTheList() {
        mMain = startMain("Groceries");
        addItems("Groceries", "Milk");
        ActivityController<SelectedListActivity> list = openList(mMain, 0);
        list.get().findViewById(R.id.btnSelectedListAdd).performClick();
        SelectItemsActivity select = next(list.get(), SelectItemsActivity.class).get();
        select.finish();
        back(list, select);
        assertEquals(Arrays.asList("Milk"), items(list.get()));
    }

    private void copyOrMove(SelectedListActivity pList, int pRow, int pDialogButton) {
        // The row's accessory button opens a dialog whose positive, neutral and negative buttons
        // copy, move or remove the item.
        row(pList, R.id.lsvSelectedList, pRow).findViewById(R.id.btnListItemAcc).performClick();
        clickDialogButton(pDialogButton);
    }

    @Test
    public void copyMoveAndRemoveThroughThePanel() {
        mMain = startMain("Groceries", "Hardware");
        addItems("Groceries", "Milk", "Eggs", "Bread");
        SelectedListActivity list = open(0);
        View panel = list.findViewById(R.id.rloSLCopyMovePanel);

        copyOrMove(list, 0, AlertDialog.BUTTON_POSITIVE); // Copy
        // Copy shows the target panel; cancelling hides it without copying.
        assertEquals(View.VISIBLE, panel.getVisibility());
        list.findViewById(R.id.dtbSLCopyMoveCancel).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        copyOrMove(list, 0, AlertDialog.BUTTON_POSITIVE);
        clickRow(list, R.id.lsvSLCopyMove, 0); // Hardware
        // After copying Milk the rows are still Milk, Eggs, Bread, so row 1 is Eggs; once Eggs has
        // moved, row 1 is Bread.
        copyOrMove(list, 1, AlertDialog.BUTTON_NEUTRAL); // Move Eggs
        clickRow(list, R.id.lsvSLCopyMove, 0);
        copyOrMove(list, 1, AlertDialog.BUTTON_NEGATIVE); // Remove Bread
        assertEquals(Arrays.asList("Milk"), items(list));
        assertEquals(Arrays.asList("Milk"), items(open(0)));
        assertEquals(Arrays.asList("Milk", "Eggs"), items(open(1)));
    }

    @Test
    public void copiedItemTickedOnItsOwnListStaysOpenOnTheTarget() {
        mMain = startMain("Groceries", "Hardware");
        addItems("Groceries", "Milk");
        SelectedListActivity list = open(0);
        copyOrMove(list, 0, AlertDialog.BUTTON_POSITIVE);
        clickRow(list, R.id.lsvSLCopyMove, 0);
        // Ticks Milk on Groceries after copying it; list ids 1 and 2 are Groceries and Hardware,
        // in the order they were added.
        clickRow(list, R.id.lsvSelectedList, 0);

        RDCLSelectedList groceries = new RDCLSelectedList(list);
        groceries.setListId(1);
        groceries.readData();
        RDCLSelectedList hardware = new RDCLSelectedList(list);
        hardware.setListId(2);
        hardware.readData();
        // The tick is held per list: the copy on Hardware stays open.
        assertTrue(groceries.getItemsList().get(0).getItemCompleted());
        assertFalse(hardware.getItemsList().get(0).getItemCompleted());
    }

    @Test
    public void draggedItemOrderIsSaved() {
        mMain = startMain("Groceries");
        addItems("Groceries", "Milk", "Eggs", "Bread");
        SelectedListActivity list = open(0);
        // Dragging row 2 to row 0 puts Bread first, and reopening the list must keep that order.
        drag(list, R.id.lsvSelectedList, 2, 0);
        assertEquals(Arrays.asList("Bread", "Milk", "Eggs"), items(list));
        assertEquals(Arrays.asList("Bread", "Milk", "Eggs"), items(open(0)));
    }
}
