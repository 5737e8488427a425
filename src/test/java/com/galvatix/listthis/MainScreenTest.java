/*
 * Drives the main screen of lists from launch onwards: adding lists, marking a list so it leaves
 * the screen and restoring it from the add screen, editing its name and colour, deleting it with
 * or without items, and dragging rows into a saved order. Each row's text is the list name and its
 * open item count joined by " - ". The tests read both the rows shown and the stored list details
 * through RDCLListDetails.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

    @Test
    public void launcherIntentOpensMainScreenWithVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to MainActivity, so the launcher entry point is
        // checked before the activity starts.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, launch).get();
        assertEquals("v1.0", ((TextView) main.findViewById(R.id.txvMainVersionNum)).getText().toString());
    }

    @Test
    public void addedListsShowWithOpenItemCountAndEmptyNameAddsNothing() {
        // The empty name yields no row, so only two lists show, each with 0 open items.
        ActivityController<MainActivity> main = startMain("Groceries", "Hardware", "");
        assertEquals(Arrays.asList("Groceries - 0", "Hardware - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));
    }

    @Test
    public void markedListLeavesMainScreenAndIsRestoredFromAddScreen() {
        ActivityController<MainActivity> main = startMain("Groceries", "Hardware");
        row(main.get(), R.id.lsvMain, 0).findViewById(R.id.btnListsItemEdit).performClick();
        // On an empty list the first neutral button, Delete, leads straight to the "Delete
        // permanently?" dialog, whose neutral button marks the list rather than removing it.
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL); // Delete
        assertEquals("Delete permanently?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL); // Mark
        assertEquals(Arrays.asList("Hardware - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));

        main.get().findViewById(R.id.btnMainAdd).performClick();
        AddListActivity add = next(main.get(), AddListActivity.class).get();
        // The add screen offers only the marked list. Clicking it both restores the list and
        // finishes the add screen, so returning to main shows two rows again.
        assertEquals(Arrays.asList("Groceries"), rowTexts(add, R.id.lsvAddList, R.id.txtListName));
        clickRow(add, R.id.lsvAddList, 0);
        assertTrue(add.isFinishing());
        back(main, add);
        assertEquals(2, rowTexts(main.get(), R.id.lsvMain, R.id.txtListName).size());
    }

    @Test
    public void addingAnExistingNameReusesAndUndeletesThatList() {
        ActivityController<MainActivity> main = startMain("Groceries");
        row(main.get(), R.id.lsvMain, 0).findViewById(R.id.btnListsItemEdit).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        // Starting with the marked name again brings the old list back instead of adding a second
        // record, so one list is stored when all types are read.
        ActivityController<MainActivity> again = startMain("Groceries");
        assertEquals(Arrays.asList("Groceries - 0"), rowTexts(again.get(), R.id.lsvMain, R.id.txtListName));
        assertEquals(1, new RDCLListDetails(again.get()).getAllListDetails(RDCListDetailsType.All).size());
    }

    @Test
    public void editRenamesAndRecoloursOnSaveOnly() {
        ActivityController<MainActivity> main = startMain("Groceries");
        // Runs the same rename to Food and switch to red twice, ending first with Cancel and then
        // with Save; the final row and the stored colour are read after both passes.
        for (int button : new int[] {R.id.btnEditListDetailsCancel, R.id.btnEditListDetailsSave}) {
            row(main.get(), R.id.lsvMain, 0).findViewById(R.id.btnListsItemEdit).performClick();
            clickDialogButton(AlertDialog.BUTTON_POSITIVE); // Edit
            EditListDetailsActivity edit = next(main.get(), EditListDetailsActivity.class).get();
            ((TextView) edit.findViewById(R.id.txtEditListDetailsListName)).setText("Food");
            edit.findViewById(R.id.btnEditListDetailsRed).performClick();
            edit.findViewById(button).performClick();
            assertTrue(edit.isFinishing());
            back(main, edit);
        }
        assertEquals(Arrays.asList("Food - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));
        RDCLListDetails stored = new RDCLListDetails(main.get()).getAllListDetails(RDCListDetailsType.All).get(0);
        assertEquals(RDCBackgroundImageId.Red, stored.getListColor());
    }

    @Test
    public void deletingAListAsksFirstOnlyWhenItHoldsItems() {
        ActivityController<MainActivity> main = startMain("Empty", "Groceries");
        addItems("Groceries", "Milk", "Eggs");
        // The pause and resume lets main show the items added while it was open, as "Groceries -
        // 2".
        main.pause().resume();
        idle();
        assertEquals("Groceries - 2", rowTexts(main.get(), R.id.lsvMain, R.id.txtListName).get(1));

        row(main.get(), R.id.lsvMain, 1).findViewById(R.id.btnListsItemEdit).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("List Contains Items", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // Yes: remove all items
        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // Delete permanently
        assertEquals(Arrays.asList("Empty - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));
        // Groceries was added second, so its items are read by list id 2; both its record and its
        // items are gone.
        assertEquals(1, new RDCLListDetails(main.get()).getAllListDetails(RDCListDetailsType.All).size());
        assertEquals(0, new RDCLListItems(main.get()).getAllListItemsForListId(2).size());

        // An empty list skips the items warning and goes straight to the permanent delete
        // question.
        row(main.get(), R.id.lsvMain, 0).findViewById(R.id.btnListsItemEdit).performClick();
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Delete permanently?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE); // Cancel keeps the list
        assertEquals(Arrays.asList("Empty - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));
    }

    @Test
    public void draggedListOrderIsSavedAndHoldsAfterRelaunch() {
        ActivityController<MainActivity> main = startMain("One", "Two", "Three");
        // Dragging row 2 to row 0 moves Three to the top; a fresh MainActivity must read the same
        // order back from storage.
        drag(main.get(), R.id.lsvMain, 2, 0);
        assertEquals(Arrays.asList("Three - 0", "One - 0", "Two - 0"), rowTexts(main.get(), R.id.lsvMain, R.id.txtListName));
        MainActivity relaunched = start(MainActivity.class, null).get();
        assertEquals(Arrays.asList("Three - 0", "One - 0", "Two - 0"), rowTexts(relaunched, R.id.lsvMain, R.id.txtListName));
    }
}
