/*
 * Robolectric tests of the Orders screen, run against the StandInServer rule's store. Each test
 * logs in, builds the activity and waits until the list shows the expected record count before it
 * asserts anything. The drop-down filters, the sort row, the details bottom sheet, and the header
 * trading switch and mode toggle are all driven through real view clicks. Results are read back
 * from the list rows, dialogs, clipboard, toasts and the store's account object.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.items;
import static com.jaltedex.algofox.activity.OrderScreens.pickNarrowed;
import static com.jaltedex.algofox.activity.OrderScreens.records;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.OrderScreens.row;
import static com.jaltedex.algofox.activity.OrderScreens.waitForRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * JUnit builds a new instance of the test class for each test, so each test also gets its own
     * instance of this rule.
     */
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() {
        stand.logIn();
        // These Ids fields are static and the screen sets them. For example,
        // headerSwitchesTradingAndMode leaves tradeType at 1, so without this reset one test's
        // values would carry into the next.
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
    }

    /**
     * Builds the activity through its full lifecycle and returns only once the list reports three
     * records. Three is the count every test here expects from the first load, so callers start
     * from a loaded list.
     */
    private Orders open() {
        Orders a = Robolectric.buildActivity(Orders.class).setup().get();
        waitForRecords(a, 3);
        return a;
    }

    @Test
    public void opensOnTodaysOrdersAsCards() {
        Orders a = open();
        assertEquals("Records: 3", records(a));
        assertEquals(View.GONE, a.findViewById(R.id.nothingFound).getVisibility());
        // newest first: 01:30 PM NIFTY (open), 10:05 AM BANKNIFTY (rejected), 09:20 AM NIFTY
        assertEquals("NIFTY", text(row(a, 0, R.id.symbol)));
        // The open order shows COVER as its type. Its status is coloured green_800 and the
        // rejected order's status red_800, so the status colour follows the status text.
        assertEquals("COVER", text(row(a, 0, R.id.type)));
        // Despite its id, the expiryDate view is asserted to hold the order's time with a Today
        // prefix.
        assertEquals("Today at 01:30 PM", text(row(a, 0, R.id.expiryDate)));
        assertEquals("Open", text(row(a, 0, R.id.status)));
        assertEquals(ContextCompat.getColor(a, R.color.green_800), ((TextView) row(a, 0, R.id.status)).getCurrentTextColor());
        assertEquals("Rejected", text(row(a, 1, R.id.status)));
        assertEquals(ContextCompat.getColor(a, R.color.red_800), ((TextView) row(a, 1, R.id.status)).getCurrentTextColor());
    }

    @Test
    public void dropDownPicksFilterTheOrders() {
        stand.server.store.data.add("positions", new JsonArray()); // symbols of the orders, trades and logs alone
        Orders a = open();
        StandInServer.waitFor(() -> ((AutoCompleteTextView) a.findViewById(R.id.allstrategy)).getAdapter() != null);
        // Each list starts with an empty entry. Picking that entry clears the filter, as the pick
        // of "" on scripsFilter shows below.
        assertEquals(",NIFTY,BANKNIFTY,RELIANCE,INFY,TCS", items(a, R.id.allstrategy));
        assertEquals(",Momentum,Mean Reversion", items(a, R.id.scripsFilter));
        assertEquals(",Open,Filled,Complete,Rejected,Cancelled", items(a, R.id.allstatusfilter));

        // The filters combine. Mean Reversion alone leaves 1 row (BANKNIFTY), and adding symbol
        // NIFTY leaves 0 and shows the empty state. Clearing the strategy leaves the 2 NIFTY
        // orders, and status Open then leaves only the COVER order.
        pick(a, R.id.scripsFilter, "Mean Reversion");
        waitForRecords(a, 1);
        assertEquals("BANKNIFTY", text(row(a, 0, R.id.symbol)));
        pick(a, R.id.allstrategy, "NIFTY");
        waitForRecords(a, 0);
        // With no records, the empty-state view is shown and the list itself is hidden, not left
        // empty on screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.nothingFound).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        pick(a, R.id.scripsFilter, "");
        waitForRecords(a, 2);
        pick(a, R.id.allstatusfilter, "Open");
        waitForRecords(a, 1);
        assertEquals("COVER", text(row(a, 0, R.id.type)));
    }

    @Test
    public void picksFromNarrowedDropDownsFilterByThoseEntries() {
        Orders a = open();
        // Each step types a prefix and then chooses an entry, and the counts show the filters
        // still combine. BANKNIFTY alone gives 1 row and adding Momentum gives 0. Clearing the
        // strategy brings back the 1 BANKNIFTY order, and status Open gives 0 because that order
        // is rejected.
        pickNarrowed(a, R.id.allstrategy, "BA", "BANKNIFTY");
        waitForRecords(a, 1);
        assertEquals("BANKNIFTY", text(row(a, 0, R.id.symbol)));
        pickNarrowed(a, R.id.scripsFilter, "Mom", "Momentum");
        waitForRecords(a, 0);
        pickNarrowed(a, R.id.scripsFilter, "", "");
        waitForRecords(a, 1);
        pickNarrowed(a, R.id.allstatusfilter, "Op", "Open");
        waitForRecords(a, 0);
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        // Runs the shared refusal check on a freshly opened screen, passing 0 as the last argument
        // just as RiskManagementTest does.
        refusedHeaderChangesGoBack(stand, open(), 0);
    }

    @Test
    public void anotherAccountIsOfferedOnlyItsOwnSymbolsAndStrategies() {
        // Copies the logged-in account under id 202 and gives it one order log with its own
        // symbol. It then saves a token issued for that account in the shared preferences, so the
        // activity built next loads as the second account.
        JsonObject other = stand.server.store.accounts().get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", 202);
        stand.server.store.accounts().add(other);
        JsonObject log = stand.server.store.list("orderLogs").get(0).getAsJsonObject().deepCopy();
        log.addProperty("subsUserID", 202);
        log.addProperty("symbol", "ACC");
        stand.server.store.list("orderLogs").add(log);
        ApplicationProvider.getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE).edit()
                .putString("AuthToken", stand.server.store.issueToken(other)).commit();

        // Built without open(), because this account's record count is not the three that helper
        // waits for.
        Orders a = Robolectric.buildActivity(Orders.class).setup().get();
        StandInServer.waitFor(() -> ((AutoCompleteTextView) a.findViewById(R.id.allstrategy)).getAdapter() != null);
        // Only the symbol from its own log is offered. The strategy list is entirely empty,
        // without even the blank clearing entry.
        assertEquals(",ACC", items(a, R.id.allstrategy)); // from its order log
        assertEquals("", items(a, R.id.scripsFilter));
    }

    @Test
    public void sortRowCyclesAscendingDescendingDefault() {
        Orders a = open();
        // The clickable price header is the parent of the sort arrow.
        View priceRow = (View) a.findViewById(R.id.strikeImg).getParent();
        ImageView arrow = a.findViewById(R.id.strikeImg);
        // Three clicks step through ascending, descending and back to the default order, each
        // checked by the first row's price and by the arrow drawable. 22150.5 comes first when
        // ascending and 48000.0 when descending. 22210.0 is the first row of the default
        // newest-first order.
        priceRow.performClick();
        waitForFirstPrice(a, "22150.5");
        assertEquals(R.drawable.ic_baseline_arrow_upward_24, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        priceRow.performClick();
        waitForFirstPrice(a, "48000.0");
        assertEquals(R.drawable.ic_baseline_arrow_downward_24, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        priceRow.performClick();
        waitForFirstPrice(a, "22210.0");
        assertEquals(R.drawable.strikeicon, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /** Waits for the sorted reply: the list laid out with its first row at this price. */
    private static void waitForFirstPrice(Orders a, String price) {
        // The three-record wait sits inside the condition, so row 0 is only read once three rows
        // are shown.
        StandInServer.waitFor(() -> {
            waitForRecords(a, 3);
            return price.equals(text(row(a, 0, R.id.price)));
        });
    }

    @Test
    public void detailsSheetCopiesTheOrderId() {
        Orders a = open();
        // Row 1 is the rejected BANKNIFTY order, so the sheet shows 0 traded of 25 ordered, the
        // rejection message and its order type.
        row(a, 1, R.id.button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        assertEquals("BANKNIFTY", text(sheet, R.id.symbol));
        assertEquals("0 / 25", text(sheet, R.id.tradevsorderqty));
        assertEquals("Insufficient margin", text(sheet, R.id.message));
        assertEquals("SL-M", text(sheet, R.id.ordertypr));

        // Tapping the order id has three effects, all checked: the id goes to the clipboard, a
        // Copied toast appears, and the phone vibrates for 50 ms.
        sheet.findViewById(R.id.orderID).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("240002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(50, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void headerSwitchesTradingAndMode() {
        Orders a = open();
        JsonObject account = stand.server.store.accounts().get(0).getAsJsonObject();
        // As in the other header tests, a second of idle main-looper time lets the start-up period
        // pass so the switch click is acted on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((CompoundButton) a.findViewById(R.id.tradingIsStarted)).performClick();
        StandInServer.waitFor(() -> account.get("tradeStarted").getAsBoolean());

        ToggleSwitch mode = a.findViewById(R.id.tradingType);
        // Choosing position 1 asks for confirmation first. NO leaves the toggle at 0, while Yes
        // must store Paper on the account and set Ids.tradeType to 1.
        mode.getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "NO");
        assertEquals(0, mode.getCheckedTogglePosition());
        mode.getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> account.get("appMode").getAsString().equals("Paper") && Ids.tradeType == 1);
    }

}
