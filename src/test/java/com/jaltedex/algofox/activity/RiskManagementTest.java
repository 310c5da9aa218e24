/*
 * Robolectric tests of the risk-management screen. Every test starts from a screen opened after
 * login, with both strategy cards laid out. The tests edit a strategy's limits through its dialog,
 * check a refused save, show the fragment again from the back stack, and cover the header mode
 * toggle and refused header changes. Saved values are checked on the cards and in the store's
 * riskLimits rows, and outcomes through snackbar text and colour.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.PositionsTestKit.GREEN;
import static com.jaltedex.algofox.activity.PositionsTestKit.RED;
import static com.jaltedex.algofox.activity.PositionsTestKit.expectSnackbar;
import static com.jaltedex.algofox.activity.PositionsTestKit.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1500dp")
public class RiskManagementTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private RiskManagement screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        stand.logIn();
        screen = Robolectric.buildActivity(RiskManagement.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        // The child count, not an adapter count, is awaited because cards are looked up among the
        // laid-out children.
        StandInServer.waitFor(() -> list.getChildCount() == 2);
    }

    /** The shown value of one limit on a strategy's card. */
    private String shown(String strategy, int id) {
        return text(card(strategy), id);
    }

    /**
     * Matches laid-out cards by their shown strategy name and fails the test if none matches.
     */
    private View card(String strategy) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (strategy.equals(text(card, R.id.stratName))) {
                return card;
            }
        }
        throw new AssertionError(strategy + " not shown");
    }

    private Dialog edit(String strategy) {
        // b1 is the card's button that opens the edit dialog for that strategy.
        card(strategy).findViewById(R.id.b1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void editingAStrategysLimitsIsSavedAndShown() {
        assertEquals("5", shown("Momentum", R.id.pro1maxopen));
        assertEquals("3", shown("Mean Reversion", R.id.pro1maxopen));
        Dialog dialog = edit("Momentum");
        StandInServer.waitFor(() -> dialog.getWindow().getDecorView().getWidth() > 0); // as wide as a dialog usually is
        // The dialog must span at least 90% of the screen's width.
        assertTrue(dialog.getWindow().getDecorView().getWidth() >= screen.getWindow().getDecorView().getWidth() * 0.9);
        TextView open = dialog.findViewById(R.id.maxOpenPosition);
        assertEquals("5", open.getText().toString());
        open.setText("8");
        ((TextView) dialog.findViewById(R.id.maxTrades)).setText("30");
        ((TextView) dialog.findViewById(R.id.maxOrder)).setText(""); // a blank limit is sent as 0
        tapDialogButton(ShadowDialog.getLatestDialog(), "Save");

        // After saving, the card shows 8, 30 and 0 and the dialog is closed. The store row holds
        // the same three values, while maxTradePerMinute, which is not on the dialog, keeps 5.
        expectSnackbar(screen, "Risk limits of Momentum updated.", GREEN);
        StandInServer.waitFor(() -> shown("Momentum", R.id.pro1maxopen).equals("8"));
        assertEquals("30", shown("Momentum", R.id.pro1maxtrade));
        assertEquals("0", shown("Momentum", R.id.pro1maxorder));
        assertFalse(dialog.isShowing());
        JsonObject limits = row(stand.server.store, "riskLimits", "strategyName", "Momentum");
        assertEquals(8, limits.get("maxPositionOpen").getAsInt());
        assertEquals(30, limits.get("maxTradePerDay").getAsInt());
        assertEquals(0, limits.get("maxOrderPerDay").getAsInt());
        assertEquals(5, limits.get("maxTradePerMinute").getAsInt()); // not on the dialog: kept
    }

    @Test
    public void aRefusedSaveKeepsTheDialogOpenAndTheLimits() {
        Dialog dialog = edit("Mean Reversion");
        ((TextView) dialog.findViewById(R.id.maxLongPosition)).setText("-1");
        tapDialogButton(ShadowDialog.getLatestDialog(), "Save");
        expectSnackbar(screen, "Something went wrong", RED);
        assertTrue(dialog.isShowing());
        assertEquals(2, row(stand.server.store, "riskLimits", "strategyName", "Mean Reversion").get("maxPositionLong").getAsInt());
        tapDialogButton(ShadowDialog.getLatestDialog(), "Cancel");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theFragmentShownAgainFromTheBackStackListsTheLimits() { // another one was opened meanwhile
        FragmentManager fragments = screen.getSupportFragmentManager();
        // The first instance loses its view when another fragment replaces it, and gets the view
        // back when the back stack is popped. At that point it must list both strategies again,
        // with Momentum first.
        com.jaltedex.algofox.fragment.RiskManagement first = new com.jaltedex.algofox.fragment.RiskManagement();
        fragments.beginTransaction().add(android.R.id.content, first).commitNow();
        fragments.beginTransaction().replace(android.R.id.content, new com.jaltedex.algofox.fragment.RiskManagement()).addToBackStack(null).commit();
        StandInServer.waitFor(() -> first.getView() == null);
        fragments.popBackStack();
        StandInServer.waitFor(() -> first.getView() != null
                && ((RecyclerView) first.getView().findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView rows = first.getView().findViewById(R.id.recyclerView);
        assertEquals("Momentum", text(rows.getChildAt(0), R.id.stratName));
    }

    @Test
    public void modeChangeIsAskedAndSavedAfterTheTradeStatusFetchFailed() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first screen's toggle settles
        // Sets the static flag and firstModePosition before a second screen is built. Even with
        // GetTradeStatus refused, switching to position 1 must still ask for confirmation, and Yes
        // must save Paper.
        RiskManagement.flag = true;
        RiskManagement.firstModePosition = 0;
        JsonObject account = stand.server.store.accounts().get(0).getAsJsonObject();
        account.addProperty("appMode", "Auto");
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        RiskManagement again = Robolectric.buildActivity(RiskManagement.class).setup().get();
        StandInServer.waitFor(() -> true);
        ((ToggleSwitch) again.findViewById(R.id.tradingType)).getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        // Runs the shared refusal check on the screen built in setUp.
        refusedHeaderChangesGoBack(stand, screen, 0);
    }
}
