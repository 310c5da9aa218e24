/*
 * Robolectric tests of DashboardActivity's watch list against the StandInServer rule. The list's
 * table is read through the TableScreens helpers, with 15 entries a page and a number picker to
 * page through them. The tests cover search, sorting, column check boxes saved to the server, a
 * long-press popup that buys, shorts, deletes or edits, and the add/edit dialog tagged "Add Data".
 * A second table, WatchList_Mark2, is a RecyclerView grid with one cell per view. Filters and the
 * page number are static, so setUp resets them before each test.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.tapRipple;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.TableScreens.cell;
import static com.jaltedex.algofox.activity.TableScreens.column;
import static com.jaltedex.algofox.activity.TableScreens.popupPick;
import static com.jaltedex.algofox.activity.TableScreens.shown;
import static com.jaltedex.algofox.activity.TableScreens.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;
import com.jaltedex.algofox.fragment.WatchList_Mark2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** DashboardActivity's watch list table (fragment/WatchList) and its add/edit dialog against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTableTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private DashboardActivity activity;
    private View root;
    private View table;

    @Before
    public void setUp() throws Exception {
        stand.logIn();
        // Both filters are static singletons that would carry a search or sort into the next test.
        OrderListFilter.filter = null;
        WatchListFilterButton.filter = null;
        // The field is private and static, so reflection sets page 1 on the class itself.
        Field page = com.jaltedex.algofox.fragment.WatchList.class.getDeclaredField("pageNumber"); // static: the page shown last
        page.setAccessible(true);
        page.setInt(null, 1);
    }

    /** Opens the watch list from the drawer and waits for `rows` entries in the saved columns. */
    private void open(int rows) {
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.nav_watchlist).performClick();
        // shown idles the looper so the drawer's fragment transaction runs before the frame is
        // read.
        assertTrue(shown(activity) == activity.watchList);
        root = activity.watchList.getView();
        table = root.findViewById(R.id.tableLayout);
        // The wait ends when the header has the seven saved columns, the expected rows are loaded,
        // and the page count is set: 4 entries give "1", 18 give "2".
        StandInServer.waitFor(() -> table(table).get(0).size() == 7 && table(table).size() == rows + 1
                && !text(root, R.id.totalCount).equals("0"));
    }

    private JsonObject entry(int id) {
        // A linear search over the stored list; it returns null once an id is gone, as after a
        // delete.
        for (JsonElement e : stand.server.store.list("watchlist")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds fourteen copies of entry `id` to the stored watch list, with ids 10 to 23. */
    private void addFourteenCopiesOf(int id) {
        JsonArray list = stand.server.store.list("watchlist");
        for (int i = 0; i < 14; i++) {
            // deepCopy keeps each copy separate, so renumbering it leaves the original entry
            // alone.
            JsonObject copy = entry(id).deepCopy();
            copy.addProperty("id", 10 + i);
            list.add(copy);
        }
    }

    private boolean ordered(String type, String symbol) {
        // The store is locked while it is read, so an order added on the server's thread cannot
        // change the list mid-loop.
        synchronized (stand.server.store) { // the stand-in adds orders on its own thread
            for (JsonElement e : stand.server.store.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (type.equals(o.get("signalType").getAsString()) && symbol.equals(o.get("symbol").getAsString())) return true;
            }
        }
        return false;
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The add/edit dialog the fragment shows, once its options arrived. */
    /** Fills the create form's fields after the exchange symbol, as a user would, and saves it. */
    private static void fillTheRestAndSave(View form, String inputSymbol) {
        // The fields are filled after the exchange symbol, in the order a user goes down the form.
        type(form, R.id.inputSymbolInput, inputSymbol);
        pick(form, R.id.qtyTypeInput, "FIXED");
        type(form, R.id.quantity, "5");
        pick(form, R.id.entryOrderInput, "MARKET");
        pick(form, R.id.exitOrderInput, "LIMIT");
        pick(form, R.id.prodTypeInput, "MIS");
        pick(form, R.id.strategyInput, "PRO4");
        type(form, R.id.maxProfitInput, "100");
        type(form, R.id.maxLossInput, "50");
        tapRipple(form.findViewById(R.id.saveInput));
    }

    private View dialog() {
        // Idling runs the transaction that shows the dialog fragment, so it can be found by its
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Add Data");
        View form = f.getDialog().getWindow().getDecorView();
        // The instrument list arrives with a reply; the form is used only once its adapter is set.
        StandInServer.waitFor(() -> ((AutoCompleteTextView) form.findViewById(R.id.instrumentInput)).getAdapter() != null);
        return form;
    }

    @Test
    public void showsTheEntriesNewestFirstAndSearchesAndSortsThem() {
        open(4);
        assertEquals(Arrays.asList("Input Symbol", "Exchange Symbol", "Instrument Type", "Quantity", "Max Profit", "Max Loss",
                "Strategy"), table(table).get(0));
        // Newest first: TCS, entry 4, leads and NIFTY, entry 1, comes last.
        assertEquals(Arrays.asList("TCS", "BANKNIFTY", "RELIANCE", "NIFTY"), column(table, 0));
        assertEquals("1", text(root, R.id.totalCount));

        // The search ignores case, so "nifty" keeps BANKNIFTY and NIFTY.
        type(root, R.id.search, "nifty");
        StandInServer.waitFor(() -> column(table, 0).equals(Arrays.asList("BANKNIFTY", "NIFTY")));
        type(root, R.id.search, "");
        // Clearing the search brings back all four entries, five lines with the header.
        StandInServer.waitFor(() -> table(table).size() == 5);
        // A tap on a header cell opens the sort popup for that column.
        cell(table, -1, 0).performClick(); // "  Input Symbol"
        popupPick("Ascending");
        StandInServer.waitFor(() -> column(table, 0).equals(Arrays.asList("BANKNIFTY", "NIFTY", "RELIANCE", "TCS")));
        cell(table, -1, 4).performClick(); // "Max Profit"
        popupPick("Descending");
        // Column 4 is Max Profit, sorted as numbers from largest to smallest.
        StandInServer.waitFor(() -> column(table, 4).equals(Arrays.asList("5000", "2000", "800", "500")));
    }

    @Test
    public void pagesFifteenEntriesWithTheNumberPicker() {
        addFourteenCopiesOf(1);
        open(15);
        assertEquals("2", text(root, R.id.totalCount));
        ((ViewGroup) root.findViewById(R.id.number_picker)).getChildAt(2).performClick(); // "+"
        // The four seeded entries plus fourteen copies make 18: page 1 holds 15, page 2 the last
        // three, so the table has four lines with its header.
        StandInServer.waitFor(() -> table(table).size() == 4);
        assertEquals(Arrays.asList("RELIANCE", "NIFTY"), column(table, 0).subList(1, 3));
    }

    @Test
    public void columnBoxesShowTheSavedColumnsAndSaveChanges() {
        open(4);
        CheckBox expiry = root.findViewById(R.id.expiryBox);
        CheckBox maxProfit = root.findViewById(R.id.maxProfitBox);
        // Expiry is not among the saved columns at first, while Max Profit is.
        assertFalse(expiry.isChecked());
        assertTrue(maxProfit.isChecked());

        root.findViewById(R.id.expiryButton).performClick();
        StandInServer.waitFor(expiry::isChecked);
        root.findViewById(R.id.maxProfitButton).performClick();
        StandInServer.waitFor(() -> !maxProfit.isChecked());
        // Expiry now sits after Instrument Type and Max Profit is gone, still seven columns.
        assertEquals(Arrays.asList("Input Symbol", "Exchange Symbol", "Instrument Type", "Expiry", "Quantity", "Max Loss",
                "Strategy"), table(table).get(0));
        // The column choice is saved to the server as one uiWatchList record of flags.
        JsonObject saved = stand.server.store.list("uiWatchList").get(0).getAsJsonObject();
        assertTrue(saved.get("expiry").getAsBoolean());
        assertFalse(saved.get("maxProfit").getAsBoolean());
        assertTrue(saved.get("strategy").getAsBoolean());
    }

    @Test
    public void longPressMenuBuysShortsAndDeletes() {
        open(4);
        // Row 3 is NIFTY; Buy sends an order carrying the entry's exchange symbol, not its input
        // symbol.
        cell(table, 3, 0).performLongClick(); // NIFTY
        popupPick("Buy");
        StandInServer.waitFor(() -> ordered("BUY", "NIFTY24DEC24000CE"));
        StandInServer.waitFor(() -> withText(activity.getWindow().getDecorView(), "BUY order placed for NIFTY.") != null);
        cell(table, 2, 1).performLongClick(); // RELIANCE
        popupPick("Short");
        StandInServer.waitFor(() -> ordered("SHORT", "RELIANCE-EQ"));

        cell(table, 0, 0).performLongClick(); // TCS
        popupPick("Delete");
        // Deleting TCS leaves three entries, four lines with the header, and removes entry 4 from
        // the store.
        StandInServer.waitFor(() -> table(table).size() == 4);
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
        assertNull(entry(4));
        assertEquals(Arrays.asList("BANKNIFTY", "RELIANCE", "NIFTY"), column(table, 0));
    }

    @Test
    public void editFromTheMenuUpdatesTheEntryAndTheTableRefreshes() {
        open(4);
        cell(table, 2, 0).performLongClick(); // RELIANCE
        popupPick("Edit");
        View form = dialog();
        // The form is filled from the entry after the dialog opens, so the wait precedes the
        // reads.
        StandInServer.waitFor(() -> text(form, R.id.inputSymbolInput).equals("RELIANCE"));
        assertEquals("EQ", text(form, R.id.instrumentInput));
        assertEquals("FIXED", text(form, R.id.qtyTypeInput));
        assertEquals("PRO2", text(form, R.id.strategyInput));
        type(form, R.id.maxProfitInput, "750");
        tapRipple(form.findViewById(R.id.saveInput));

        // Row 2 of the Max Profit column refreshes to the edited value once the update reply runs.
        StandInServer.waitFor(() -> column(table, 4).get(2).equals("750"));
        assertEquals("Record Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(750, entry(2).get("maxProfit").getAsInt());
        assertEquals("RELIANCE-EQ", entry(2).get("exchangeSymbol").getAsString());
    }

    @Test
    public void addButtonOpensTheFormThatCreatesAnEntry() {
        open(4);
        root.findViewById(R.id.addData).performClick();
        View form = dialog();
        tapRipple(form.findViewById(R.id.saveInput));
        // Saving the empty form is refused before anything is sent.
        assertEquals("Fields can not be empty", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.instrumentInput, "EQ");
        // Choosing EQ disables the option type field.
        assertFalse(form.findViewById(R.id.optionTypeInputLayout).isEnabled());
        AutoCompleteTextView symbol = form.findViewById(R.id.exchangeSymbolInput);
        // The search term is built from the typed text and the instrument, so "REL" under EQ
        // searches "REL-EQ".
        type(form, R.id.exchangeSymbolInput, "REL"); // searches "REL-EQ"
        StandInServer.waitFor(() -> symbol.getAdapter() != null);
        assertEquals("RELIANCE-EQ", symbol.getAdapter().getItem(0).toString());
        pick(form, R.id.exchangeSymbolInput, "RELIANCE-EQ");
        fillTheRestAndSave(form, "RELIANCE");

        // A fifth entry makes six lines, and being newest it heads the table with id 5.
        StandInServer.waitFor(() -> table(table).size() == 6);
        assertEquals("New Record Created", ShadowToast.getTextOfLatestToast());
        assertEquals("RELIANCE", column(table, 0).get(0)); // the newest entry
        JsonObject created = entry(5);
        assertEquals("RELIANCE-EQ", created.get("exchangeSymbol").getAsString());
        // The instrument token is taken from the symbol picked in the search results.
        assertEquals(2885, created.get("instrumentToken").getAsInt());
        assertEquals("PRO4", created.get("strategy").getAsString());
        assertEquals(5, created.get("quantity").getAsInt());
        assertEquals("LIMIT", created.get("exitOrderType").getAsString());
    }

    @Test
    public void aRefusedCreateShowsAnErrorAndSendsTheSymbolPickedFromAnOlderList() {
        // A one-element array lets the route's lambda hand back the request body, since a local it
        // captures must be effectively final.
        JsonObject[] sent = new JsonObject[1];
        stand.server.route("POST", "User/CreateWatchList", request -> {
            sent[0] = request.json();
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        open(4);
        root.findViewById(R.id.addData).performClick();
        View form = dialog();
        pick(form, R.id.instrumentInput, "EQ");
        AutoCompleteTextView symbol = form.findViewById(R.id.exchangeSymbolInput);
        type(form, R.id.exchangeSymbolInput, "RE"); // RELIANCE-EQ, RECLTD-EQ
        StandInServer.waitFor(() -> symbol.getAdapter() != null);
        pick(form, R.id.instrumentInput, "FUTIDX");
        // A search under FUTIDX finds nothing, so the earlier EQ results stay in the drop-down.
        type(form, R.id.exchangeSymbolInput, "REC"); // "REC-FUTIDX" finds nothing; the list stays
        StandInServer.waitFor(() -> true);
        pick(form, R.id.instrumentInput, "EQ");
        // RECLTD-EQ is picked from the list kept from the first search, and its token must still
        // be the one sent.
        pick(form, R.id.exchangeSymbolInput, "RECLTD-EQ");
        fillTheRestAndSave(form, "RECLTD");

        StandInServer.waitFor(() -> sent[0] != null && "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15355, sent[0].get("instrumentToken").getAsInt());
        // After the refusal the dialog stays open, so the user can try again.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Add Data") != null);
    }

    @Test
    public void aRefusedUpdateShowsAnError() {
        stand.server.route("PUT", "User/UpdateWatchList", request -> new StubServer.Reply(500, StubServer.message("refused")));
        open(4);
        cell(table, 2, 0).performLongClick(); // RELIANCE
        popupPick("Edit");
        View form = dialog();
        StandInServer.waitFor(() -> text(form, R.id.inputSymbolInput).equals("RELIANCE"));
        tapRipple(form.findViewById(R.id.saveInput));
        StandInServer.waitFor(() -> "Something Went Wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The refused update leaves the stored max profit at its seeded value.
        assertEquals(500, entry(2).get("maxProfit").getAsInt());
    }

    /** The text of the cell at index (column names first, then row by row) of the second table's grid. */
    private static String gridCell(RecyclerView grid, int index) {
        // findViewByPosition gives only views the grid has laid out, so the index must be on
        // screen.
        return text(grid.getLayoutManager().findViewByPosition(index).findViewById(R.id.tableText));
    }

    @Test
    public void secondTableShowsItsRowsTakesTouchesAndSearchesFromPageOne() {
        // Fourteen TCS copies make 18 entries: 15 on page 1 and three on page 2.
        addFourteenCopiesOf(4); // TCS
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        WatchList_Mark2 mark2 = new WatchList_Mark2();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, mark2).commitNow();
        View root = mark2.getView();
        RecyclerView grid = root.findViewById(R.id.tableLayout);
        // Seven cells a line: the header line plus 15 entries gives 7 * 16 cells.
        StandInServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7 * 16);
        assertEquals("InputSymbol", gridCell(grid, 0));
        // Index 7 is the first cell of the first data line, and this grid lists oldest first.
        assertEquals("NIFTY", gridCell(grid, 7)); // oldest first

        root.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.filterLayout).getVisibility());
        // A touch on the grid hides the open filter panel.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, root.findViewById(R.id.filterLayout).getVisibility());

        ((ViewGroup) root.findViewById(R.id.number_picker)).getChildAt(2).performClick(); // page 2
        // Page 2 holds the last three entries, 7 * 4 cells with the header.
        StandInServer.waitFor(() -> grid.getAdapter().getItemCount() == 7 * 4);
        type(root, R.id.search, "nifty");
        // Searching from page 2 shows page 1 of the matches: two NIFTY entries, 7 * 3 cells, with
        // BANKNIFTY at index 14, the second data line.
        StandInServer.waitFor(() -> grid.getAdapter().getItemCount() == 7 * 3);
        assertEquals("BANKNIFTY", gridCell(grid, 14));
    }

    @Test
    public void refreshShowsNewEntriesAndDeleteAllEmptiesTheList() {
        open(4);
        // The copy is added after the original, so entry(1) finds and renumbers the original to 9,
        // and the copy keeps id 1; either way there are now five entries.
        stand.server.store.list("watchlist").add(entry(1).deepCopy());
        entry(1).addProperty("id", 9);
        root.findViewById(R.id.moreOptions).performClick();
        root.findViewById(R.id.refresh).performClick();
        // Refresh reloads from the server, so the fifth entry shows as a sixth line.
        StandInServer.waitFor(() -> table(table).size() == 6);
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());

        root.findViewById(R.id.moreOptions).performClick();
        root.findViewById(R.id.deleteAllEntries).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(withText(confirm.getWindow().getDecorView(), "Confirm Deletion") != null);
        tapDialogButton(confirm, "Yes");
        // The page count reads "0" once the list is empty.
        StandInServer.waitFor(() -> text(root, R.id.totalCount).equals("0"));
        assertEquals(0, stand.server.store.list("watchlist").size());
        assertEquals("Record deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingFromTheSecondPageShowsTheFirstPageOfMatches() {
        addFourteenCopiesOf(1);
        open(15);
        ((ViewGroup) root.findViewById(R.id.number_picker)).getChildAt(2).performClick(); // "+"
        // Page 2 holds the last three entries.
        StandInServer.waitFor(() -> table(table).size() == 4);
        type(root, R.id.search, "TCS");
        // Only one entry matches TCS, which fits on page 1; the search starts from page 1 instead
        // of staying on page 2.
        StandInServer.waitFor(() -> column(table, 0).equals(Arrays.asList("TCS")));
    }

    @Test
    public void aTradeAnsweredAfterLeavingTheListIsIgnored() {
        open(4);
        CountDownLatch left = new CountDownLatch(1);
        // The latch holds the order reply on the server's thread until the user has left the list.
        stand.server.route("POST", "User/PlaceOrderMannual", request -> {
            left.await();
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        cell(table, 3, 0).performLongClick();
        popupPick("Buy");
        activity.findViewById(R.id.nav_orders).performClick();
        assertTrue(shown(activity) instanceof com.jaltedex.algofox.fragment.Orders);
        // The watch list fragment is detached, so the late reply meets a fragment with no
        // activity.
        assertNull(activity.watchList.getActivity());
        left.countDown();
        // Releasing the latch and waiting lets the refused reply run; the test fails only if
        // handling it throws.
        StandInServer.waitFor(() -> true);
    }
}
