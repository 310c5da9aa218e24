/*
 * Checks the Leads activity's toolbar, drawer and header controls under Robolectric, with the
 * StandInServer rule logging in an account for each test. setUp writes known values into Ids
 * fields and resets Leads' static flag and firstModePosition before every test. slide advances the
 * drawer by drawing frames, and the header checks go through the shared SettingsUi and
 * OrderScreens helpers.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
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

import java.util.concurrent.TimeUnit;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        // Known values for the Ids fields, set before any activity is built in the test.
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
        Ids.profileName = "Asha Verma";
        Leads.flag = true;
        Leads.firstModePosition = 0;
    }

    /** The drawer slides as frames are drawn. */
    private static void slide(DrawerLayout drawer) {
        // A bitmap the size of the root view; drawing into it after each 50 ms of looper time
        // moves the drawer, and 20 frames make one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getRootView().getWidth(), drawer.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.getRootView().draw(canvas);
        }
    }

    @Test
    public void opensWithHeaderAndDrawer() {
        Leads activity = Robolectric.buildActivity(Leads.class).setup().get();
        assertEquals("Asha Verma", text(activity, R.id.nameOfUser));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation button is found by type as an ImageButton child of the toolbar, not by
        // id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Tapping the row of the screen already shown just closes the drawer.
        activity.findViewById(R.id.nav_leads).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.nav_trade_settings).performClick();
        assertEquals(TradeSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going to another screen finishes Leads after starting it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void headerSwitchesTradingAndMode() {
        // The account is set to trading started and Paper before the activity is built, so the
        // header starts from those values.
        account.addProperty("tradeStarted", true);
        account.addProperty("appMode", "Paper");
        SettingsUi.headerWorks(Robolectric.buildActivity(Leads.class).setup().get(), account);
    }

    @Test
    public void refusedModeAndTradingSwitchGoBack() {
        account.addProperty("tradeStarted", true);
        account.addProperty("appMode", "Paper");
        Leads activity = Robolectric.buildActivity(Leads.class).setup().get();
        SwitchMaterial tradeSwitch = activity.findViewById(R.id.tradingIsStarted);
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        // On this screen Paper is toggle position 1, not 2 as on the dashboard.
        StandInServer.waitFor(() -> tradeSwitch.isChecked() && mode.getCheckedTogglePosition() == 1);
        // The helper receives the position the refused changes must return to.
        refusedHeaderChangesGoBack(stand, activity, 1);
        assertEquals(1, Leads.firstModePosition);
        // The refused trading change leaves the switch on, where it started.
        assertTrue(tradeSwitch.isChecked());
    }

    @Test
    public void aFailedStatusFetchStillLetsTheModeBeChanged() {
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        // Built after the status fetch route was made to fail, so the header never gets the
        // account's values.
        Leads activity = Robolectric.buildActivity(Leads.class).setup().get();
        StandInServer.waitFor(() -> true);
        ((ToggleSwitch) activity.findViewById(R.id.tradingType)).getChildAt(1).performClick(); // Paper
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // asks before sending
    }
}
