package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.activity.TableScreens.shown;
import static com.jaltedex.algofox.activity.TableScreens.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** DashboardActivity's watch list table (fragment/WatchList) and its add/edit dialog against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTableTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private DashboardActivity activity;
    private View root;
    private View table;

    @Before
    public void setUp() {
        stand.logIn();
        OrderListFilter.filter = null;
        WatchListFilterButton.filter = null;
    }

    /** Opens the watch list from the drawer and waits for the saved columns. */
    private void open(int columns) {
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.findViewById(R.id.nav_watchlist).performClick();
        assertTrue(shown(activity) == activity.watchList);
        root = activity.watchList.getView();
        table = root.findViewById(R.id.tableLayout);
        StandInServer.waitFor(() -> table(table).get(0).size() == columns);
    }

    @Test
    public void columnBoxesShowTheSavedColumnsAndSaveChanges() {
        open(7);
        assertEquals(Arrays.asList("Input Symbol", "Exchange Symbol", "Instrument Type", "Quantity", "Max Profit", "Max Loss",
                "Strategy"), table(table).get(0));
        CheckBox expiry = root.findViewById(R.id.expiryBox);
        CheckBox maxProfit = root.findViewById(R.id.maxProfitBox);
        assertFalse(expiry.isChecked());
        assertTrue(maxProfit.isChecked());

        root.findViewById(R.id.expiryButton).performClick();
        StandInServer.waitFor(expiry::isChecked);
        root.findViewById(R.id.maxProfitButton).performClick();
        StandInServer.waitFor(() -> !maxProfit.isChecked());
        assertEquals(Arrays.asList("Input Symbol", "Exchange Symbol", "Instrument Type", "Expiry", "Quantity", "Max Loss",
                "Strategy"), table(table).get(0));
        JsonObject saved = stand.server.store.list("uiWatchList").get(0).getAsJsonObject();
        assertTrue(saved.get("expiry").getAsBoolean());
        assertFalse(saved.get("maxProfit").getAsBoolean());
        assertTrue(saved.get("strategy").getAsBoolean());
    }
}
