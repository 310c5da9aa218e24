/*
 * Drives DashboardActivity under Robolectric through the home counters, the drawer rows, the
 * trading switch and the three-position mode toggle. Each test logs in through the StandInServer
 * rule. setUp resets static fields on DashboardActivity and three holder singletons, so every test
 * starts from the same values whatever an earlier test left there. start builds the activity and
 * waits until the toggle shows the account's mode, and rows fills store lists before start so the
 * first fetch already sees them. Server refusals come from routes replaced on stand.server before
 * the activity is built.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.TableScreens.shown;
import static com.jaltedex.algofox.activity.TableScreens.waitForText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.OrderFragmentHolder;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** DashboardActivity and the fragments it swaps into its frame, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * The logged-in account object; tests read appMode from it after a save, so the server's
     * updates to the account show up here.
     */
    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        // Static state outlives one activity instance, so it is set back here before each test.
        DashboardActivity.flag = true;
        DashboardActivity.firstModePosition = 0;
        OrderFragmentHolder.order = null;
        OrderListFilter.filter = null;
        WatchListFilterButton.filter = null;
    }

    private DashboardActivity start() {
        // setup() runs the activity through create, start, resume and visible, so its first
        // fetches are already under way.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        // Waits until the fetched mode has reached the toggle, so later clicks and assertions
        // start from the account's own state.
        StandInServer.waitFor(() -> mode.getCheckedTogglePosition() == 1); // the account's "Auto"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the toggle settles (600 ms)
        return activity;
    }

    /** Replaces a store list by `count` rows of the account created `daysAgo` days ago, with these extra values. */
    private void rows(String list, int count, int daysAgo, String key, int value) {
        // JsonObject.add replaces any list already stored under that name, so only the rows built
        // below remain.
        stand.server.store.data.add(list, new JsonArray());
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("subsUserID", 101);
            row.addProperty("symbol", "SYM" + i);
            // The date part is today minus daysAgo: 0 makes a row created today at 09:30, 5 makes
            // one from five days back.
            row.addProperty("dateCreated", LocalDate.now().minusDays(daysAgo) + "T09:30:00");
            row.addProperty(key, value);
            stand.server.store.list(list).add(row);
        }
    }

    @Test
    public void startShowsCountersNameSwitchAndModeAndConfirmedModeIsSaved() {
        // The five-day-old watchlist rows are still counted by scrips, so that counter is not
        // limited to today.
        rows("watchlist", 3, 5, "id", 1);
        rows("trades", 1, 0, "tradedQty", 10);
        rows("positions", 2, 0, "position", 5);
        rows("orders", 4, 0, "orderQty", 10);
        // Moving one of the four orders to yesterday leaves 3 for ordersToday, which shows that
        // counter goes by creation date.
        stand.server.store.list("orders").get(0).getAsJsonObject().addProperty("dateCreated", LocalDate.now().minusDays(1) + "T09:30:00");
        DashboardActivity activity = start();
        View home = shown(activity).getView();
        // The counters fill in after the fetch, so the test waits for the last one before reading
        // the others.
        waitForText(home, R.id.ordersToday, "3");
        assertEquals("3", text(home, R.id.scrips));
        assertEquals("1", text(home, R.id.tradesToday));
        assertEquals("2", text(home, R.id.openPositions));
        // The name sits in the drawer header, outside the fragment, so it is found from the
        // window's decor view.
        assertEquals("Asha Verma", text(activity.getWindow().getDecorView(), R.id.nameOfUser));
        assertFalse(((SwitchMaterial) activity.findViewById(R.id.tradingIsStarted)).isChecked());
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        assertEquals(1, mode.getCheckedTogglePosition());

        ((ViewGroup) mode).getChildAt(2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "Change Application Mode to: Paper"));
        tapDialogButton(confirm, "Yes");
        // The save reaches the server off the main thread, so the test polls the account until it
        // changes.
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
        // firstModePosition follows the last confirmed position, here Paper's 2.
        assertEquals(2, DashboardActivity.firstModePosition);

        ((ViewGroup) mode).getChildAt(0).performClick(); // Semi, then NO: the toggle goes back, nothing is sent
        tapDialogButton(ShadowDialog.getLatestDialog(), "NO");
        assertEquals(2, mode.getCheckedTogglePosition());
        // Idling a second lets any delayed step run before checking that the refused change sent
        // nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Paper", account.get("appMode").getAsString());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        DashboardActivity activity = start();
        shown(activity).getView().findViewById(R.id.card_orders_today).performClick(); // ordersToday()
        // Identity, not type: the home card must show the very fragment held in
        // OrderFragmentHolder.
        assertTrue(shown(activity) == OrderFragmentHolder.order);
        activity.findViewById(R.id.nav_watchlist).performClick();
        assertTrue(shown(activity) == activity.watchList);
        activity.findViewById(R.id.nav_orders).performClick();
        // The orders row builds a new Orders fragment, so only its type is checked.
        assertTrue(shown(activity) instanceof com.jaltedex.algofox.fragment.Orders);

        // The two arrays are parallel: clicking rows[i] must start the activity screens[i].
        int[] rows = {R.id.nav_leads, R.id.nav_trades, R.id.nav_net_position, R.id.nav_time_management,
                R.id.nav_money_management, R.id.nav_order_logs, R.id.nav_trade_settings, R.id.nav_broadcast_message};
        Class<?>[] screens = {Leads.class, Trades.class, NetPosition.class, TimeManagement.class, MoneyManagement.class,
                OrderLogs.class, TradeSettings.class, BroadCastMessages.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.nav_log_out).performClick();
        // Logging out asks first; only after "Yes" is LoginActivity started and the token removed.
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(ApplicationProvider.getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE)
                .getString("AuthToken", null));
    }

    @Test
    public void riskRowListsTheLimitsPerStrategy() {
        DashboardActivity activity = start();
        activity.findViewById(R.id.nav_risk_management).performClick();
        Fragment risk = shown(activity);
        assertTrue(risk instanceof com.jaltedex.algofox.fragment.RiskManagement);
        RecyclerView list = risk.getView().findViewById(R.id.recyclerView);
        // Two strategies come back from the server; the list fills only after that reply.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out by hand, 480 by 4000 pixels, tall enough for both
        // rows, so view holders exist for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View momentum = list.findViewHolderForAdapterPosition(0).itemView;
        // These values are the first strategy's limits as the server returns them.
        assertEquals("Momentum", text(momentum, R.id.stratName));
        assertEquals("5", text(momentum, R.id.pro1maxopen));
        assertEquals("3", text(momentum, R.id.pro1maxlong));
        assertEquals("2", text(momentum, R.id.pro1maxshort));
        assertEquals("20", text(momentum, R.id.pro1maxtrade));
        assertEquals("40", text(momentum, R.id.pro1maxorder));
        assertEquals("4", text(momentum, R.id.pro1maxtradeperscript));
        assertEquals("Mean Reversion", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.stratName));
    }

    @Test
    public void withoutNetworkADrawerRowShowsNetworkError() {
        DashboardActivity activity = start();
        Fragment home = shown(activity);
        // With no active network info the app sees no connection, so drawer rows show the error
        // instead of going on.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.nav_orders).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "Network Error"));
        assertNotNull(withText(dialog.getWindow().getDecorView(), "No active internet connection detected"));
        tapDialogButton(dialog, "Okay");
        // Dismissing the error leaves the home fragment in place.
        assertTrue(shown(activity) == home);
        activity.findViewById(R.id.nav_trades).performClick();
        // Rows that start activities are blocked too: nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backClosesAnOpenFilterPanelBeforeLeaving() {
        DashboardActivity activity = start();
        activity.findViewById(R.id.nav_orders).performClick();
        View orders = shown(activity).getView();
        // Waiting for the record count makes sure the list has loaded before the panel is opened.
        waitForText(orders, R.id.filterText, "Records: 3");
        orders.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.filterLayout).getVisibility());

        // The first back press only closes the open filter panel.
        activity.onBackPressed();
        assertEquals(View.GONE, orders.findViewById(R.id.filterLayout).getVisibility());
        // Closing the panel keeps the shown count as it was.
        assertEquals("Records: 3", text(orders, R.id.filterText));
        assertTrue(shown(activity) instanceof com.jaltedex.algofox.fragment.Orders);
        // With no panel open, back returns to the home fragment instead of leaving the activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof com.jaltedex.algofox.fragment.DashBoard);

        activity.findViewById(R.id.nav_watchlist).performClick();
        View watchList = shown(activity).getView();
        watchList.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, watchList.findViewById(R.id.filterLayout).getVisibility());
        // The watch list's panel is closed the same way, and the activity stays open.
        activity.onBackPressed();
        assertEquals(View.GONE, watchList.findViewById(R.id.filterLayout).getVisibility());
        assertTrue(shown(activity) == activity.watchList);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void riskRowOfAnotherDashboardShowsAFragmentOfItsOwn() {
        DashboardActivity first = start();
        first.findViewById(R.id.nav_risk_management).performClick();
        Fragment firstRisk = shown(first);
        // A second activity in the same test; setUp ran only once, so it starts with whatever
        // statics the first one left.
        DashboardActivity second = start();
        second.findViewById(R.id.nav_risk_management).performClick();
        Fragment secondRisk = shown(second);
        assertTrue(secondRisk instanceof com.jaltedex.algofox.fragment.RiskManagement);
        // Each dashboard gets its own RiskManagement instance rather than sharing one.
        assertTrue(secondRisk != firstRisk);
    }

    @Test
    public void modePickIsAskedAndSavedAfterTheTradeStatusFetchFailed() {
        // The trade status fetch now fails with a 500 for this test.
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        // Built directly rather than through start, whose wait needs the fetched mode.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        StandInServer.waitFor(() -> true);
        ((ViewGroup) activity.findViewById(R.id.tradingType)).getChildAt(2).performClick();
        // Even after the failed fetch, confirming Paper must still send the mode to the server.
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
    }

    @Test
    public void tradingSwitchGoesBackOnceWhenTheServerRefuses() {
        // An AtomicInteger because the route handler runs off the test thread.
        AtomicInteger updates = new AtomicInteger();
        stand.server.route("PUT", "User/UpdateTradeStatus", request -> {
            updates.incrementAndGet();
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        DashboardActivity activity = start();
        SwitchMaterial tradeSwitch = activity.findViewById(R.id.tradingIsStarted);
        tradeSwitch.performClick();
        // One refused update and the switch flips back to off.
        StandInServer.waitFor(() -> updates.get() == 1 && !tradeSwitch.isChecked());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandInServer.waitFor(() -> true);
        // After idling there is still exactly one request, so turning the switch back sends no
        // further update.
        assertEquals(1, updates.get());
        assertFalse(tradeSwitch.isChecked());
    }

    @Test
    public void refusedModePickGoesBack() {
        // Every mode save is refused for this test.
        stand.server.route("PUT", "User/UpdateAppMode", request -> new StubServer.Reply(500, StubServer.message("refused")));
        DashboardActivity activity = start();
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        ((ViewGroup) mode).getChildAt(2).performClick(); // Paper
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> mode.getCheckedTogglePosition() == 1); // back on the account's "Auto"
        // The refused pick leaves firstModePosition on the account's position 1.
        assertEquals(1, DashboardActivity.firstModePosition);
    }
}
