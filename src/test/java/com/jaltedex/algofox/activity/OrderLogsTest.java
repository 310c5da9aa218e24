/*
 * Robolectric tests of the OrderLogs screen against a logged-in StandInServer. They use the
 * OrderScreens helpers to wait for "Records: n", reach laid-out rows, and work the drop-downs and
 * the range picker. The tests check how the two seeded logs are shown, sorting by signal ID and by
 * type, and the detail sheet of a row. They also check a narrowed symbol pick and a picked date
 * range that brings in a third log. Last come the header's mode and trading controls, when the
 * server refuses a change and when the status fetch fails.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.pickNarrowed;
import static com.jaltedex.algofox.activity.OrderScreens.pickRange;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.OrderScreens.row;
import static com.jaltedex.algofox.activity.OrderScreens.waitForRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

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

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderLogsTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() {
        stand.logIn();
    }

    @Test
    public void logsShowModeAndTriggerSortByIdAndFollowTheRange() {
        OrderLogs a = Robolectric.buildActivity(OrderLogs.class).setup().get();
        // Two logs fall in the default range.
        waitForRecords(a, 2);
        assertEquals("SHORT", text(row(a, 0, R.id.type)));
        assertEquals("Paper", text(row(a, 0, R.id.status)));
        // Row 0 shows its traded quantity, while row 1's field is hidden below.
        assertEquals("48010", text(row(a, 0, R.id.tradedQty)));
        assertEquals(View.GONE, row(a, 1, R.id.tradedQty).getVisibility()); // trigger price "0"

        ((View) a.findViewById(R.id.id).getParent()).performClick(); // Signal ID, ascending
        // The Signal ID header is the parent of the id label; after the tap, the BUY log comes
        // first.
        StandInServer.waitFor(() -> types(a).equals("BUY,SHORT"));

        // After the sort, row 0 is the BUY log, so the sheet shows its details.
        row(a, 0, R.id.button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("901", text(sheet.findViewById(R.id.id)));
        assertEquals("Live", text(sheet.findViewById(R.id.mode)));
        assertEquals("TradingView", text(sheet.findViewById(R.id.source)));
        sheet.dismiss();

        // From yesterday to today; pickRange taps Next on the From page and then Done on the To
        // page.
        pickRange(a, -1, 0);
        assertEquals(3, CalanderRangePicker.id);
        waitForRecords(a, 3);
        // The older log sorts last, and its date is written relative to today.
        assertEquals("Yesterday at 02:10 PM", text(row(a, 2, R.id.expiryDate)));
    }

    @Test
    public void sortDrawerSortsByTypeBothWays() {
        OrderLogs a = Robolectric.buildActivity(OrderLogs.class).setup().get();
        waitForRecords(a, 2);
        // The type header inside the filter drawer is tapped here, not the one above the list.
        View type = (View) a.findViewById(R.id.filterDrawer).findViewById(R.id.type).getParent();
        type.performClick(); // ascending
        StandInServer.waitFor(() -> types(a).equals("BUY,SHORT"));
        type.performClick(); // descending
        StandInServer.waitFor(() -> types(a).equals("SHORT,BUY"));
    }

    @Test
    public void aPickFromANarrowedDropDownFiltersByThatEntry() {
        OrderLogs a = Robolectric.buildActivity(OrderLogs.class).setup().get();
        waitForRecords(a, 2);
        pickNarrowed(a, R.id.allstrategy, "BA", "BANKNIFTY");
        waitForRecords(a, 1);
        assertEquals("BANKNIFTY", text(row(a, 0, R.id.symbol)));
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        // Trading starts off before the screen is built, so the shared check flips it from off.
        Ids.tradeStaus = false;
        OrderLogs a = Robolectric.buildActivity(OrderLogs.class).setup().get();
        waitForRecords(a, 2);
        refusedHeaderChangesGoBack(stand, a, 0);
    }

    @Test
    public void aFailedStatusFetchStillLetsTheModeBeChanged() {
        // With these statics set and the status fetch failing, the screen must still offer the
        // mode change.
        OrderLogs.flag = true;
        OrderLogs.firstModePosition = 0;
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        OrderLogs a = Robolectric.buildActivity(OrderLogs.class).setup().get();
        waitForRecords(a, 2);
        ((ToggleSwitch) a.findViewById(R.id.tradingType)).getChildAt(1).performClick(); // Paper
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // asks before sending
    }

    /** The two rows' types, once the list is laid out. */
    private static String types(OrderLogs a) {
        // Waiting again makes sure both rows are bound and laid out;
        // findViewHolderForAdapterPosition returns null for a position that is not.
        waitForRecords(a, 2);
        return text(row(a, 0, R.id.type)) + "," + text(row(a, 1, R.id.type));
    }
}
