/*
 * Exercises the data classes directly against the SQLite helper, without any screen. The tests
 * cover adding and saving items, sorting and clearing a list, adding and updating list details and
 * filtering them by deleted state. They also read through the select-items source, rebuild a list
 * from a Parcel and export a missing database. newList stores details and reads them back into a
 * list object, while newItem only fills fields in memory until a save or add call writes them.
 * Table row counts show which tables each call touched.
 */
package com.galvatix.listthis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Parcel;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataLayerTest extends AppTestBase {

    /**
     * The application context, the one getInstance keeps, so every call here shares one database
     * per test.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    private RDCLSelectedList newList(String pName) {
        RDCLListDetails details = new RDCLListDetails(mContext, -1, pName, false, 1, 0, true, RDCBackgroundImageId.Green);
        assertEquals(RDCReturnValue.OK, details.addListDetails());
        RDCLSelectedList list = new RDCLSelectedList(mContext);
        list.setListId(details.getListId());
        // Reloads the list from its stored id so the returned object matches the database.
        list.readData();
        return list;
    }

    private RDCLItem newItem(RDCLSelectedList pList, String pName, boolean pCompleted, long pOrder) {
        RDCLItem item = new RDCLItem(mContext);
        item.setListId(pList.getListId());
        item.setItemId(-1);
        item.setItemName(pName);
        item.setItemCompleted(pCompleted);
        item.setDisplayOrder(pOrder);
        return item;
    }

    private long rows(String pTable) {
        return DatabaseUtils.queryNumEntries(MyDatabase.getInstance(mContext).getReadableDatabase(), pTable);
    }

    @Test
    public void addItemToSelectedListWritesOnlyTheMissingRows() {
        RDCLSelectedList groceries = newList("Groceries");
        RDCLSelectedList hardware = newList("Hardware");
        // Milk is new everywhere, so a row goes into allitems, defaultitems and listitems.
        assertEquals(RDCActionResult.AddedItemToAllTables,
                RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "Milk", false, 0), true));
        assertEquals(1, rows("allitems"));
        assertEquals(1, rows("defaultitems"));
        assertEquals(1, rows("listitems"));

        // These two calls together add one listitems row and nothing to allitems or defaultitems,
        // yet both report AddedItem.
        assertEquals(RDCActionResult.AddedItem,
                RDCLSqlStuff.addItemToSelectedList(hardware, newItem(hardware, "Milk", false, 0), false));
        assertEquals(RDCActionResult.AddedItem,
                RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "Milk", false, 0), true));
        assertEquals(1, rows("allitems"));
        assertEquals(1, rows("defaultitems"));
        assertEquals(2, rows("listitems"));

        // An empty name fails at the allitems step, and the in-memory Groceries list stays at two
        // items.
        assertEquals(RDCActionResult.ErrorAddingToAllItemsTable,
                RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "", false, 0), true));
        assertEquals(2, groceries.getItemsList().size());
    }

    @Test
    public void saveItemAddsThenUpdatesAndRefusesAnEmptyName() {
        RDCLSelectedList groceries = newList("Groceries");
        RDCLItem milk = newItem(groceries, "Milk", false, 1);
        // The first save inserts; the second, on the same object, updates, so defaultitems keeps
        // one row and the reread list has one item, now completed.
        assertEquals(RDCSaveItemReturnType.RDCSaveItemReturnTypeOK, milk.saveItem(true));
        milk.setItemCompleted(true);
        assertEquals(RDCSaveItemReturnType.RDCSaveItemReturnTypeOK, milk.saveItem(true));
        assertEquals(1, rows("defaultitems"));
        groceries.readData();
        assertEquals(1, groceries.getItemsList().size());
        assertTrue(groceries.getItemsList().get(0).getItemCompleted());
        // An empty name fails at the allitems step.
        assertEquals(RDCSaveItemReturnType.RDCSaveItemReturnTypeErrorSavingAllItems,
                newItem(groceries, "", false, 1).saveItem(true));
    }

    @Test
    public void sortPutsOpenItemsFirstByDisplayOrderAndClearRemovesCompletedThenAll() {
        RDCLSelectedList list = newList("Groceries");
        List<RDCLItem> items = new ArrayList<>();
        items.add(newItem(list, "Tea", true, 1));
        items.add(newItem(list, "Jam", false, 10));
        items.add(newItem(list, "Oil", false, 2));
        for (RDCLItem item : items) item.saveItem(false);
        list.readData();
        // Open items come first by display order, Oil (2) before Jam (10), then the completed Tea,
        // whose stored order becomes 3, its place counted from 1.
        list.sortList(true, true);
        list.readData();
        assertEquals("Oil", list.getItemsList().get(0).getItemName());
        assertEquals("Jam", list.getItemsList().get(1).getItemName());
        assertEquals("Tea", list.getItemsList().get(2).getItemName());
        assertEquals(3, list.getItemsList().get(2).getDisplayOrder());
        assertEquals(3, list.getNumItems());

        // The first clear removes Tea and returns true; the second finds no completed item and
        // returns false.
        assertTrue(list.clearList(RDCClearListType.Completed));
        assertFalse(list.clearList(RDCClearListType.Completed));
        assertEquals(2, list.getItemsList().size());
        // Clearing everything and rereading leaves no items.
        assertTrue(list.clearList(RDCClearListType.All));
        list.readData();
        assertEquals(0, list.getItemsList().size());
    }

    @Test
    public void listDetailsAreAddedUpdatedCountedAndFilteredByType() {
        RDCLSelectedList groceries = newList("Groceries");
        newList("Hardware");
        RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "Milk", false, 0), true);
        RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "Tea", true, 0), true);
        // Only Milk is open; Tea was added as completed.
        assertEquals(1, groceries.uncompletedItemCount());

        // A blank details object fails with the missing-name code when added and the missing-id
        // code when updated.
        assertEquals(RDCReturnValue.ErrorListNameMissing, new RDCLListDetails(mContext).addListDetails());
        assertEquals(RDCReturnValue.ErrorListIdMissing, new RDCLListDetails(mContext).updateListDetails());
        groceries.setDeleted(true);
        // Once Groceries is stored as deleted its open count reads 0, though Milk is still open.
        assertEquals(RDCReturnValue.OK, groceries.updateListDetails());
        assertEquals(0, groceries.uncompletedItemCount());

        RDCLListDetails source = new RDCLListDetails(mContext);
        // Active lists leave out the deleted Groceries, inactive ones hold only it, All returns
        // both, and readListNames gives only the active name.
        assertEquals("Hardware", source.getAllListDetails(RDCListDetailsType.OnlyActive).get(0).getListName());
        assertEquals("Groceries", source.getAllListDetails(RDCListDetailsType.OnlyInactive).get(0).getListName());
        assertEquals(2, source.getAllListDetails(RDCListDetailsType.All).size());
        assertEquals(Arrays.asList("Hardware"), source.readListNames());
    }

    @Test
    public void selectItemsSourceOpensTheDatabaseOnItsOwn() {
        // Nothing has been stored, so list id 1 in All mode must yield an empty result without
        // error.
        RDCLSelectItemsDataSource source = new RDCLSelectItemsDataSource(mContext, 1);
        assertEquals(0, source.getItemsList(new ArrayList<RDCLItem>(), RDCSelectItemsMode.All).size());
    }

    @Test
    public void aListRebuiltFromItsParcelStillReadsTheDatabase() {
        RDCLSelectedList groceries = newList("Groceries");
        RDCLSqlStuff.addItemToSelectedList(groceries, newItem(groceries, "Milk", false, 0), true);
        Parcel parcel = Parcel.obtain();
        groceries.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0);
        RDCLSelectedList rebuilt = RDCLSelectedList.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The rebuilt list is read at once, with no context set by the test, and must still reach
        // the database.
        assertEquals(RDCReturnValue.OK, rebuilt.readData());
        assertEquals("Milk", rebuilt.getItemsList().get(0).getItemName());
    }

    @Test
    public void exportOfAMissingDatabaseFails() {
        String out = new File(mContext.getCacheDir(), "out/copy.db").getPath();
        // The parent folder is made first; the copy then fails because missing.db does not exist,
        // and exportDB returns false instead of throwing.
        assertFalse(RDCLFunctions.exportDB("missing.db", out, mContext));
    }
}
