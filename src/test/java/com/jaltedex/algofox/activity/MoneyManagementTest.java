/*
 * Robolectric tests of the MoneyManagement screen, each run against a StandInServer that the test
 * logs into before building the activity. The first test flips the two cancel-on rows and saves.
 * It then checks that the tradeSettings object taken from the logIn result now holds the new
 * flags, and that a flag this screen does not show is unchanged. The second test makes the
 * settings fetch fail and checks that the row taps and Save leave the profit box unchecked. The
 * third test makes the trade-status fetch fail and hands the screen to the shared header check.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.PositionsTestKit.GREEN;
import static com.jaltedex.algofox.activity.PositionsTestKit.expectSnackbar;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyManagementTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, and a
     * route set in one test does not carry into the next.
     */
    @Rule
    public StandInServer stand = new StandInServer();

    @Test
    public void cancelOnMaxProfitAndLossLoadFlipAndSave() {
        // The object is taken before the screen opens. The assertions after Save read it again, so
        // they see what the save stored in it.
        JsonObject settings = stand.logIn().getAsJsonObject("tradeSettings");
        MoneyManagement screen = Robolectric.buildActivity(MoneyManagement.class).setup().get();
        CompoundButton profit = screen.findViewById(R.id.c1);
        CompoundButton loss = screen.findViewById(R.id.c2);
        // The loss box is checked only once the fetched settings have been applied, so both rows
        // hold the server's values before they are tapped.
        StandInServer.waitFor(() -> loss.isChecked());
        assertFalse(profit.isChecked());

        ((View) profit.getParent()).performClick();
        ((View) loss.getParent()).performClick();
        // Tapping a row's parent toggles its box: profit goes from unchecked to checked, and loss
        // from checked to unchecked.
        assertTrue(profit.isChecked());
        assertFalse(loss.isChecked());
        withText(screen.getWindow().getDecorView(), "Save").performClick();

        expectSnackbar(screen, "Records Updated", GREEN);
        assertTrue(settings.get("maxProfitCancelsOpenOrder").getAsBoolean());
        assertFalse(settings.get("maxLossCancelsOpenOrder").getAsBoolean());
        assertTrue(settings.get("entryCancelsOpenOrder").getAsBoolean()); // not this screen's: kept
    }

    @Test
    public void rowsAndSaveDoNothingWhileTheSettingsAreMissing() {
        stand.logIn();
        // The settings fetch answers 500, so the screen opens with no settings to edit.
        stand.server.route("GET", "User/GetUserSettingSignalRules", request -> new StubServer.Reply(500, StubServer.message("refused")));
        MoneyManagement screen = Robolectric.buildActivity(MoneyManagement.class).setup().get();
        CompoundButton profit = screen.findViewById(R.id.c1);
        StandInServer.waitFor(() -> true);

        ((View) profit.getParent()).performClick();
        ((View) screen.findViewById(R.id.c2).getParent()).performClick();
        withText(screen.getWindow().getDecorView(), "Save").performClick();
        // Neither the row taps nor Save changed the profit box.
        assertFalse(profit.isChecked());
    }

    @Test
    public void afterAFailedStatusFetchRefusedModeAndTradingChangesGoBack() {
        stand.logIn();
        // These statics are read by the screen as it starts, so they are set before the activity
        // is built.
        MoneyManagement.flag = true;
        MoneyManagement.firstModePosition = 0;
        Ids.tradeStaus = false;
        // Only the trade-status fetch fails. The shared check still expects every refused change
        // to return the mode toggle to position 0.
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        MoneyManagement screen = Robolectric.buildActivity(MoneyManagement.class).setup().get();
        StandInServer.waitFor(() -> true);
        refusedHeaderChangesGoBack(stand, screen, 0); // asks before sending, then both go back
    }
}
