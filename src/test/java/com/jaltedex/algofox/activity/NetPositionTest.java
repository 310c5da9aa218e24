/*
 * Robolectric tests of the NetPosition screen in a tall window, so every row of the seeded book
 * can be bound at once. Each test starts logged in, with trading off and no stored orders, and
 * builds the activity through a kept controller. Tests then wait on expectRows, which reads
 * symbols from bound holders and stops at the first row whose P&L still shows "-". The tests cover
 * P&L that follows the stored last price and stops being polled after destroy, and the summary
 * drawer checked against the server's own summary. They also cover server-side filters and sorts,
 * sync and square-off of one row or the whole book, and a wrong trading key being refused.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.OrderScreens.pickNarrowed;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.PositionsTestKit.GREEN;
import static com.jaltedex.algofox.activity.PositionsTestKit.RED;
import static com.jaltedex.algofox.activity.PositionsTestKit.expectSnackbar;
import static com.jaltedex.algofox.activity.PositionsTestKit.row;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public class NetPositionTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * The server's in-memory data, used both to move prices and to check what a square-off left
     * behind.
     */
    private Store store;
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<NetPosition> controller;
    private NetPosition screen;

    @Before
    public void setUp() {
        stand.logIn();
        Ids.tradeStaus = false;
        store = stand.server.store;
        store.data.add("orders", new JsonArray()); // the square-off orders are the only ones
        controller = Robolectric.buildActivity(NetPosition.class).setup();
        screen = controller.get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.recyclerView);
    }

    /** Waits until the list shows these symbols, in this order, and every row its P&L. */
    private void expectRows(String... symbols) {
        // The whole list must match, so an extra row, a missing row or a row still without P&L
        // keeps the wait going.
        StandInServer.waitFor(() -> shown().equals(Arrays.asList(symbols)));
    }

    private List<String> shown() {
        List<String> out = new ArrayList<>();
        RecyclerView list = list();
        // A hidden list reads as empty, which is how the screen shows a book with no positions.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // An unbound row, or one still showing "-" for P&L, ends the read there, so later rows
            // are not counted until they are ready.
            if (holder == null || "-".equals(text(holder.itemView, R.id.unpl))) {
                return out;
            }
            out.add(text(holder.itemView, R.id.symbol));
        }
        return out;
    }

    /**
     * Searches only attached child views, so the row must already be on screen; every test that
     * calls this first waits on expectRows.
     */
    private View rowOf(String symbol) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View item = list().getChildAt(i);
            if (symbol.equals(text(item, R.id.symbol))) {
                return item;
            }
        }
        throw new AssertionError(symbol + " not shown");
    }

    /** A row's button, then Yes on the card (the card opens at most once per 300 ms since boot; let time pass). */
    private void squareOffRow(String symbol) {
        // A second of looper time clears the 300 ms gap, so a later square-off in the same test
        // still opens its card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) rowOf(symbol).findViewById(R.id.squareOff)).performClick();
        View root = screen.getWindow().getDecorView();
        // The card appears only after the click is handled, so the Yes button is looked up once it
        // is shown.
        StandInServer.waitFor(() -> withText(root, "Yes, square off") != null);
        withText(root, "Yes, square off").performClick();
    }

    @Test
    public void listsOpenPositionsWithLiveProfitAndLossFromFirebase() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        View sbin = rowOf("SBIN");
        TextView pnl = sbin.findViewById(R.id.unpl);
        assertEquals("590.0", pnl.getText().toString());
        // The colour follows the sign of the figure: green here for 590.0, and red for the NIFTY
        // row's -3750.0 below.
        assertEquals(ContextCompat.getColor(screen, R.color.green_600), pnl.getCurrentTextColor());
        assertEquals("50", text(sbin, R.id.position));
        assertEquals("MIS", text(sbin, R.id.product));
        assertEquals("Momentum", text(sbin, R.id.strategy));
        TextView loss = rowOf("NIFTY24DECFUT").findViewById(R.id.unpl);
        assertEquals("-3750.0", loss.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.red_600), loss.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.nothingFound).getVisibility());

        // the P&L follows the last price while the screen stays open
        row(store, "positions", "symbol", "SBIN").addProperty("lastPrice", 590.5);
        StandInServer.waitFor(() -> "-500.0".equals(pnl.getText().toString()));
        assertEquals(ContextCompat.getColor(screen, R.color.red_600), pnl.getCurrentTextColor());
    }

    /** The summary the server answers the app (GET User/GetPositionBookSummary). */
    private JsonObject summary() throws IOException {
        // Asks the server directly with a token issued for the first seeded account, so the
        // expected totals are the server's and are not copied into the test.
        HttpURLConnection request = (HttpURLConnection) new URL(stand.server.url() + "User/GetPositionBookSummary").openConnection();
        request.setRequestProperty("Authorization", "Bearer " + store.issueToken(store.accounts().get(0).getAsJsonObject()));
        try (Reader in = new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the data object of the reply is returned.
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void liveProfitAndLossStopsBeingReadWhenTheScreenCloses() throws InterruptedException {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        AtomicInteger reads = new AtomicInteger();
        // From here every GET under firebase/ answers 0.0 and is counted.
        stand.server.openRoute("GET", "firebase/*", request -> {
            reads.incrementAndGet();
            return 0.0;
        });
        // Drives the activity all the way to destroyed, after which no more reads may start.
        controller.pause().stop().destroy();
        Thread.sleep(700); // a read already on its way
        // Reads counted so far are dropped, so only reads made after the grace period count.
        reads.set(0);
        Thread.sleep(1500); // three rounds of reading
        // No read in 1.5 s means the polling has stopped, not just slowed.
        assertEquals(0, reads.get());
    }

    @Test
    public void summaryDrawerShowsEachTotalOfTheServerInItsView() throws IOException {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        // Opens the drawer whose totals are checked below.
        screen.findViewById(R.id.filter).performClick();
        JsonObject sent = summary();
        // The active-trade total is awaited first, as the sign that the drawer has been filled
        // from the server.
        StandInServer.waitFor(() -> text(screen, R.id.totalActiveTrade).equals(sent.get("totalActiveTrades").getAsString()));
        // Views and keys pair by index; the two position views take the server's totalLongTrades
        // and totalShortTrades.
        int[] views = {R.id.totalBuy, R.id.totalSell, R.id.totalShort, R.id.totalCover, R.id.totalLongPos,
                R.id.totalShortPos, R.id.totalLongProfit, R.id.totalShortProfit};
        String[] keys = {"totalBuy", "totalSell", "totalShort", "totalCover", "totalLongTrades", "totalShortTrades",
                "totalLongProfit", "totalShortProfit"};
        for (int i = 0; i < views.length; i++) {
            // The key is the failure message, naming the total that differs.
            assertEquals(keys[i], sent.get(keys[i]).getAsString(), text(screen, views[i]));
        }
    }

    @Test
    public void filtersAndSortRowsAreAppliedByTheServer() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        // the view named "allstrategy" holds the symbols, "scripsFilter" the strategies (both with a blank first)
        MaterialAutoCompleteTextView symbols = screen.findViewById(R.id.allstrategy);
        MaterialAutoCompleteTextView strategies = screen.findViewById(R.id.scripsFilter);
        StandInServer.waitFor(() -> strategies.getAdapter() != null && symbols.getAdapter() != null);
        // Index 0 holds the blank entry, so the first strategy sits at index 1.
        assertEquals("Momentum", strategies.getAdapter().getItem(1).toString());
        assertEquals("", symbols.getAdapter().getItem(0).toString());

        View byPnl = screen.findViewById(R.id.sortUnrealized);
        // The first tap sorts ascending, with the NIFTY loss first; the second reverses that
        // order.
        byPnl.performClick();
        expectRows("NIFTY24DECFUT", "INFY", "SBIN");
        byPnl.performClick();
        expectRows("SBIN", "INFY", "NIFTY24DECFUT");
        // the P&L order stays when a filter changes
        strategies.getOnItemClickListener().onItemClick(null, null, 1, 1);
        expectRows("SBIN", "NIFTY24DECFUT");
        // Position 0, the blank entry, clears the strategy filter.
        strategies.getOnItemClickListener().onItemClick(null, null, 0, 0);
        expectRows("SBIN", "INFY", "NIFTY24DECFUT");
        // A third tap goes back to ascending.
        byPnl.performClick();
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");

        screen.findViewById(R.id.sortSymbol).performClick();
        expectRows("INFY", "NIFTY24DECFUT", "SBIN");
        // The INFY entry is found by scanning the adapter, so the test does not depend on where it
        // sits in the list.
        int infy = 0;
        while (!"INFY".equals(symbols.getAdapter().getItem(infy).toString())) {
            infy++;
        }
        symbols.getOnItemClickListener().onItemClick(null, null, infy, infy);
        expectRows("INFY");
    }

    @Test
    public void aPickFromANarrowedDropDownFiltersByThatEntry() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        // Typing "SB" narrows the symbol drop-down before SBIN is picked from what is left.
        pickNarrowed(screen, R.id.allstrategy, "SB", "SBIN");
        expectRows("SBIN");
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        // 0 is the mode position the header should show for this account.
        refusedHeaderChangesGoBack(stand, screen, 0);
    }

    @Test
    public void squareOffOneClosesThatPosition() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        squareOffRow("SBIN");
        // The card names the symbol it is about to square off.
        assertEquals("SBIN", text(screen, R.id.prodName));

        expectSnackbar(screen, "Square off order placed for SBIN.", GREEN);
        // The closed position leaves the list, and the other two keep their order.
        expectRows("NIFTY24DECFUT", "INFY");
    }

    @Test
    public void syncAndSquareOffAllWorkOnTheWholeBook() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        screen.findViewById(R.id.syncAllRow).performClick();
        expectSnackbar(screen, "Position Synced", GREEN);

        screen.findViewById(R.id.squareOffAllRow).performClick();
        // Square-off of the whole book asks on a dialog before sending.
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        // The count in the message is the three seeded positions.
        expectSnackbar(screen, "3 positions squared off.", GREEN);
        StandInServer.waitFor(() -> screen.findViewById(R.id.nothingFound).getVisibility() == View.VISIBLE);
        // With no rows left, the list is hidden and the empty message is shown instead.
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void aWrongTradingKeyIsRefused() {
        expectRows("NIFTY24DECFUT", "SBIN", "INFY");
        // The key is changed after the screen has opened, so each request below must send the
        // current value.
        Ids.tradingKey = "TK-WRONG";
        screen.findViewById(R.id.syncAllRow).performClick();
        expectSnackbar(screen, "Position cannot be synced", RED);
        screen.findViewById(R.id.squareOffAllRow).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        expectSnackbar(screen, "Something went wrong", RED);
        // a single square-off sends the key of the moment too
        squareOffRow("SBIN");
        expectSnackbar(screen, "Something went wrong", RED);
        // SBIN keeps its 50 units and no order is stored, so none of the three refused requests
        // touched the book.
        assertEquals(50, row(store, "positions", "symbol", "SBIN").get("position").getAsInt());
        assertEquals(0, store.list("orders").size());
    }
}
