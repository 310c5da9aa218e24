/*
 * Runs the same header check on four screens in turn. For each screen, the account is reset to
 * trading off and Paper mode, with the static Ids to match, and the screen is built. Turning
 * trading on, then switching the mode to position 0 and answering Yes, must reach the store as
 * tradeStarted true and appMode Auto.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

@RunWith(RobolectricTestRunner.class)
public class PositionsScreensHeaderTest {
    @Rule
    public StandInServer stand = new StandInServer();

    @Test
    public void tradingSwitchAndModeWorkOnEachScreen() {
        JsonObject account = stand.logIn();
        for (Class<? extends Activity> type : Arrays.asList(NetPosition.class, RiskManagement.class,
                TimeManagement.class, MoneyManagement.class)) {
            // Reset inside the loop because the previous screen's pass left the account started
            // and in Auto mode.
            account.addProperty("tradeStarted", false);
            account.addProperty("appMode", "Paper");
            Ids.tradeStaus = false;
            Ids.tradeType = 1;
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ToggleSwitch mode = screen.findViewById(R.id.tradingType);
            // Waiting for position 1 confirms the screen shows Paper mode before anything is
            // clicked.
            StandInServer.waitFor(() -> mode.getCheckedTogglePosition() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the start-up guard ends

            screen.findViewById(R.id.tradingIsStarted).performClick();
            StandInServer.waitFor(() -> account.get("tradeStarted").getAsBoolean());
            ((ViewGroup) mode).getChildAt(0).performClick();
            tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
            StandInServer.waitFor(() -> Ids.tradeType == 0);
            // The screen's simple name is the assertion message, so a failure names which of the
            // four screens broke.
            assertEquals(type.getSimpleName(), "Auto", account.get("appMode").getAsString());
        }
    }
}
