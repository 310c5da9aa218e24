/*
 * Robolectric tests of the Orders fragment in DashboardActivity, opened from the navigation
 * drawer, run against the orders seeded in the StandInServer. setUp resets the static holders and
 * filters that the fragment shares with other screens, so no state from an earlier test carries
 * over. open waits until three things agree: the records count, the seven saved header columns,
 * and the rows shown on the first page. TableScreens helpers then read the table as lists of text.
 * The tests cover header sorts through a popup, paging with the number picker, the filter
 * drop-downs, and the column checkboxes and what they save. They also cover a picked date range
 * and the column name sent for a sort.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.TableScreens.cell;
import static com.jaltedex.algofox.activity.TableScreens.column;
import static com.jaltedex.algofox.activity.TableScreens.popupPick;
import static com.jaltedex.algofox.activity.TableScreens.shown;
import static com.jaltedex.algofox.activity.TableScreens.table;
import static com.jaltedex.algofox.activity.TableScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.OrderFragmentHolder;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;
import com.jaltedex.algofox.fragment.Orders;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** DashboardActivity's order book table (fragment/Orders) against the stand-in's seeded orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTableTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private DashboardActivity activity;
    private View root;
    private View table;

    @Before
    public void setUp() {
        stand.logIn();
        // open checks that the fragment on screen is the one held here, so the holder is cleared
        // first.
        OrderFragmentHolder.order = null;
        OrderListFilter.filter = null;
        WatchListFilterButton.filter = null;
        // The picker sets this static; the date-range test expects it to become 4.
        CalanderRangePicker.id = 0;
    }

    /** Opens the order book from the drawer and waits for today's `rows` orders in the saved columns. */
    private void open(int rows) {
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.nav_orders).performClick();
        Orders orders = (Orders) shown(activity);
        // This is an identity check: the fragment in the static holder must be the very one on
        // screen.
        assertTrue(orders == OrderFragmentHolder.order);
        root = orders.getView();
        table = root.findViewById(R.id.tableLayout);
        // A page holds at most 15 rows plus the header line, so 3 orders give 4 table lines and 18
        // give 16.
        StandInServer.waitFor(() -> text(root, R.id.filterText).equals("Records: " + rows) && table(table).get(0).size() == 7
                && table(table).size() == Math.min(rows, 15) + 1);
    }

    @Test
    public void showsTodaysOrdersInTheSavedColumnsAndSortsFromAHeader() {
        open(3);
        assertEquals(Arrays.asList("Symbol", "Type", "Price", "Order Qty", "Status", "Strategy", "Date Created"), table(table).get(0));
        assertEquals(Arrays.asList("NIFTY", "BANKNIFTY", "NIFTY"), column(table, 0)); // newest first
        assertEquals(Arrays.asList("COVER", "SHORT", "BUY"), column(table, 1));
        // Three orders fit on one page.
        assertEquals("1", text(root, R.id.totalCount));
        for (int row = -1; row < 3; row++) { // the header line and each data line have room for a line of their text
            // In the cell helper, row -1 is the header line.
            TextView cellText = cell(table, row, 0).findViewById(R.id.tableText);
            assertTrue(cellText.getHeight() >= cellText.getTextSize() * 1.5);
        }

        // Each header tap opens a popup, and the pick sets the order for that column.
        cell(table, -1, 2).performClick(); // "Price"
        popupPick("Ascending");
        StandInServer.waitFor(() -> column(table, 2).equals(Arrays.asList("22150.5", "22210", "48000")));
        cell(table, -1, 0).performClick(); // "  Symbol"
        popupPick("Descending");
        StandInServer.waitFor(() -> column(table, 0).equals(Arrays.asList("NIFTY", "NIFTY", "BANKNIFTY")));
        cell(table, -1, 1).performClick(); // "Type", the order's signal type
        popupPick("Ascending");
        StandInServer.waitFor(() -> column(table, 1).equals(Arrays.asList("BUY", "COVER", "SHORT")));
    }

    @Test
    public void pagesFifteenRowsWithTheNumberPicker() {
        // Fifteen copies of the first order, with new ids, join the three seeded ones, making 18.
        JsonArray orders = stand.server.store.list("orders");
        for (int i = 0; i < 15; i++) {
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("orderID", 250000 + i);
            orders.add(copy);
        }
        open(18);
        // Eighteen rows take two pages of 15.
        assertEquals("2", text(root, R.id.totalCount));
        ViewGroup picker = root.findViewById(R.id.number_picker);
        picker.getChildAt(2).performClick(); // "+"
        // Page two holds the remaining 3 rows plus the header, 4 lines in all.
        StandInServer.waitFor(() -> table(table).size() == 4);
        // Paging leaves the total count unchanged.
        assertEquals("Records: 18", text(root, R.id.filterText));
    }

    @Test
    public void filterDropDownsNarrowTheTable() {
        open(3);
        root.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.filterLayout).getVisibility());
        // The symbol drop-down gets its adapter once the filter data has loaded.
        StandInServer.waitFor(() -> ((android.widget.AutoCompleteTextView) root.findViewById(R.id.allstrategy)).getAdapter() != null);

        pick(activity, R.id.allstrategy, "NIFTY"); // the symbol drop-down
        waitForText(root, R.id.filterText, "Records: 2");
        // Filters stack: NIFTY and then Complete leave one order.
        pick(activity, R.id.allstatusfilter, "Complete");
        waitForText(root, R.id.filterText, "Records: 1");
        assertEquals(Arrays.asList("NIFTY"), column(table, 0));
        pick(activity, R.id.scripsFilter, "Mean Reversion"); // the strategy drop-down
        // The strategy filter on top leaves none, and both the page count and the shared
        // OrderListFilter.records drop to 0.
        waitForText(root, R.id.filterText, "Records: 0");
        assertEquals("0", text(root, R.id.totalCount));
        assertEquals(0, OrderListFilter.records);
    }

    @Test
    public void columnBoxesShowTheSavedColumnsAndSaveChanges() {
        open(3);
        CheckBox symbol = root.findViewById(R.id.symbolBox);
        CheckBox instrument = root.findViewById(R.id.instrumentBox);
        assertTrue(symbol.isChecked());
        assertFalse(instrument.isChecked());

        // Checking instrument adds its column right after Symbol.
        root.findViewById(R.id.instrumentButton).performClick();
        StandInServer.waitFor(instrument::isChecked);
        assertEquals(Arrays.asList("Symbol", "Instrument", "Type"), table(table).get(0).subList(0, 3));
        // Unchecking Symbol makes Instrument the first column.
        root.findViewById(R.id.symbolButton).performClick();
        StandInServer.waitFor(() -> !symbol.isChecked());
        assertEquals("Instrument", table(table).get(0).get(0));
        assertEquals(Arrays.asList("FUT", "FUT", "FUT"), column(table, 0));

        // The change is stored as the first uiOrderTrade entry, marked with page Order.
        JsonObject saved = stand.server.store.list("uiOrderTrade").get(0).getAsJsonObject();
        assertFalse(saved.get("symbol").getAsBoolean());
        assertTrue(saved.get("instrument").getAsBoolean());
        assertEquals("Order", saved.get("page").getAsString());
    }

    @Test
    public void doneInTheDatePickerReloadsTheTableWithTheRange() {
        open(3);
        // From three days ago to yesterday, so today's three orders drop out and two older ones
        // come in.
        CalanderRangePicker picker = OrderScreens.pickRange(activity, -3, -1);
        assertEquals(4, CalanderRangePicker.id);
        assertTrue(picker.isFinishing());
        waitForText(root, R.id.filterText, "Records: 2");
        assertEquals(Arrays.asList("RELIANCE", "INFY"), column(table, 0));
        assertEquals(TimeLists.printStart + " - " + TimeLists.printEnd, text(root, R.id.calanderText));
        assertTrue(TimeLists.printEnd.endsWith("11:59 PM"));
    }

    @Test
    public void sortingOnTheSymbolHeaderSendsTheColumnName() {
        open(3);
        List<String> sent = new CopyOnWriteArrayList<>();
        // From here every order-book request records its sort column and is refused, so only the
        // request is checked and the table is not.
        stand.server.route("POST", "User/GetOrderBook", request -> {
            sent.add(request.json().get("orderByCol").getAsString());
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        cell(table, -1, 0).performClick(); // "  Symbol"
        popupPick("Ascending");
        StandInServer.waitFor(() -> !sent.isEmpty());
        // The header reads with leading spaces, yet exactly "Symbol" is sent.
        assertEquals(Arrays.asList("Symbol"), sent);
    }
}
