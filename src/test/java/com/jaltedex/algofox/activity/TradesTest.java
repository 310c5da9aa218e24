/*
 * Robolectric tests of the Trades screen, a trade book run against the StandInServer rule. The
 * list is filtered by a symbol picked from the allstrategy drop-down and by a date range picked
 * through OrderScreens helpers. A row's button opens a sheet of details, and tapping the order id
 * there copies it. A header test checks that a refused mode or trading change moves the controls
 * back.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.pickNarrowed;
import static com.jaltedex.algofox.activity.OrderScreens.pickRange;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.OrderScreens.row;
import static com.jaltedex.algofox.activity.OrderScreens.waitForRecords;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradesTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() {
        stand.logIn();
    }

    @Test
    public void tradeBookFiltersByRangeAndSymbolAndCopiesTheOrderId() {
        Trades a = Robolectric.buildActivity(Trades.class).setup().get();
        waitForRecords(a, 2);
        // This screen is expected to have no status filter.
        assertNull(a.findViewById(R.id.allstatusfilter));
        assertEquals("TCS", text(row(a, 0, R.id.symbol)));
        assertEquals("SELL", text(row(a, 0, R.id.type)));

        // The drop-down's adapter arrives with a reply, so picking before it exists would find no
        // entries.
        StandInServer.waitFor(() -> ((AutoCompleteTextView) a.findViewById(R.id.allstrategy)).getAdapter() != null);
        pick(a, R.id.allstrategy, "INFY");
        // INFY has no trade in the starting range, so the list empties and shows the nothing-found
        // view.
        waitForRecords(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nothingFound).getVisibility());

        // Widening the range to three days back brings in the INFY trade; the picker's static id
        // is expected to read 2 after this pick.
        pickRange(a, -3, 0);
        assertEquals(2, CalanderRangePicker.id);
        waitForRecords(a, 1);
        assertEquals("INFY", text(row(a, 0, R.id.symbol)));

        row(a, 0, R.id.button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("20 / 20", text(sheet.findViewById(R.id.tradevsorderqty)));
        // Only the time part of the created date is checked.
        assertTrue(text(sheet.findViewById(R.id.dateCreated)).endsWith(" 01:45:01.000 PM"));
        sheet.findViewById(R.id.orderID).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the order id in the sheet puts it on the clipboard and shows the Copied toast.
        assertEquals("240005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickFromANarrowedDropDownFiltersByThatEntry() {
        Trades a = Robolectric.buildActivity(Trades.class).setup().get();
        waitForRecords(a, 2);
        // Typing "TC" narrows the list, and picking TCS from it must filter just as a pick from
        // the full list does.
        pickNarrowed(a, R.id.allstrategy, "TC", "TCS");
        waitForRecords(a, 1);
        assertEquals("TCS", text(row(a, 0, R.id.symbol)));
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        // Trading starts off so that the refused trading change has a known state to return to.
        Ids.tradeStaus = false;
        Trades a = Robolectric.buildActivity(Trades.class).setup().get();
        waitForRecords(a, 2);
        refusedHeaderChangesGoBack(stand, a, 0);
    }
}
