/*
 * Robolectric tests of the TimeManagement screen, run against the server held by the StandInServer
 * rule. setUp logs in, keeps the account's tradeSettings object, opens the screen and waits until
 * the loaded start time shows. The tests set times through the screen's TimePickerDialog, press
 * Save, and then check the snackbar and the stored fields. Other tests route an endpoint to a 500
 * reply and check that the mode toggle goes back. TimeManagement's static fields flag and
 * firstModePosition are shared by every instance, so one test sets them by hand before it builds a
 * second screen.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.PositionsTestKit.GREEN;
import static com.jaltedex.algofox.activity.PositionsTestKit.RED;
import static com.jaltedex.algofox.activity.PositionsTestKit.expectSnackbar;
import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;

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
public class TimeManagementTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private TimeManagement screen;
    private JsonObject settings;

    @Before
    public void setUp() {
        // The tests read this object again after Save to see what the server stored, so it must be
        // the object the server updates.
        settings = stand.logIn().getAsJsonObject("tradeSettings");
        screen = Robolectric.buildActivity(TimeManagement.class).setup().get();
        // The loaded value is shown in 24-hour form with seconds, so this text marks that the load
        // reply has been applied.
        StandInServer.waitFor(() -> text(screen, R.id.startTime).equals("09:15:00"));
    }

    /** Taps a time field and sets this time on its picker. */
    private void pick(int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        // The tap is expected to open a TimePickerDialog; if it does not, the cast fails the test.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // updateTime only moves the picker; the positive button is what hands the time to the
        // screen's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void timesLoadArePickedAndSaved() {
        assertEquals("15:15:00", text(screen, R.id.endTime));
        assertEquals("15:20:00", text(screen, R.id.squareOffTime));
        pick(R.id.startTime, 9, 5);
        pick(R.id.endTime, 15, 30);
        pick(R.id.squareOffTime, 15, 40);
        // After a pick the field shows a 12-hour form, while the server gets 24-hour with seconds:
        // 9:05 becomes "9:05 AM" on screen and "09:05:00" in tradeStartTime.
        assertEquals("9:05 AM", text(screen, R.id.startTime));
        assertEquals("3:30 PM", text(screen, R.id.endTime));
        withText(screen.getWindow().getDecorView(), "Save").performClick();

        expectSnackbar(screen, "Trade timing updated.", GREEN);
        assertEquals("09:05:00", settings.get("tradeStartTime").getAsString());
        assertEquals("15:30:00", settings.get("tradeEndTime").getAsString());
        assertEquals("15:40:00", settings.get("squareOffTimeAuto").getAsString());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        // An end of 08:00 lies before the loaded 09:15:00 start; the save ends in the red snackbar
        // and the stored end stays unchanged.
        pick(R.id.endTime, 8, 0);
        withText(screen.getWindow().getDecorView(), "Save").performClick();
        expectSnackbar(screen, "Something went wrong", RED);
        assertEquals("15:15:00", settings.get("tradeEndTime").getAsString());
    }

    @Test
    public void refusedModeGoesBack() {
        ToggleSwitch mode = screen.findViewById(R.id.tradingType);
        // Idling and then waiting on an always-true condition lets the start-up replies run first,
        // so the 500 route below only meets the mode change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StandInServer.waitFor(() -> true);
        stand.server.route("PUT", "User/UpdateAppMode", request -> new StubServer.Reply(500, StubServer.message("refused")));

        // Child 1 is Paper; after Yes the refused reply moves the toggle back to 0 and leaves the
        // static first position at 0.
        mode.getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> true);
        assertEquals(0, mode.getCheckedTogglePosition());
        assertEquals(0, TimeManagement.firstModePosition);
    }

    @Test
    public void afterAFailedStatusFetchRefusedModeAndTradingChangesGoBack() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first screen's start-up window ends
        // These statics outlive the first screen, so they are set before the second one is built.
        TimeManagement.flag = true;
        TimeManagement.firstModePosition = 0;
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        TimeManagement again = Robolectric.buildActivity(TimeManagement.class).setup().get();
        StandInServer.waitFor(() -> true);
        refusedHeaderChangesGoBack(stand, again, 0); // asks before sending, then both go back
    }
}
