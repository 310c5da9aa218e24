package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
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

import java.time.LocalDate;
import java.util.Iterator;
import java.util.Locale;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BroadCastMessagesTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        // These statics are set back before each test so that header state or the screen's flag
        // from one test does not carry into the next. firstModePosition starts at 0, the first
        // toggle position.
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
        BroadCastMessages.flag = true;
        BroadCastMessages.firstModePosition = 0;
    }

    @Test
    public void showsTodaysMessagesOfTheAdminAsBubbles() {
        BroadCastMessages activity = Robolectric.buildActivity(BroadCastMessages.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // This waits for a laid-out bubble, not just an adapter, because the rows' child views are
        // read below.
        StandInServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Markets open at 09:15. Trading is on for all strategies.", text(list.getChildAt(0), R.id.text_message_incoming));
        assertEquals(LocalDate.now() + "T09:05:00", text(list.getChildAt(0), R.id.time));
        assertEquals("Momentum strategy paused for the RBI policy announcement.", text(list.getChildAt(1), R.id.text_message_incoming));
        assertEquals(View.GONE, activity.findViewById(R.id.nothingFound).getVisibility());
    }

    @Test
    public void dayIsAskedWithAnEnglishMonthOnADeviceInAnotherLanguage() {
        Locale device = Locale.getDefault();
        // The default locale is swapped here and restored in finally, so later tests in the same
        // JVM keep the device's language.
        Locale.setDefault(Locale.FRANCE);
        try {
            BroadCastMessages activity = Robolectric.buildActivity(BroadCastMessages.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // The wait also ends on the empty placeholder or a snackbar. A request that goes wrong
            // then fails at the count below instead of at waitFor's 10 s deadline.
            StandInServer.waitFor(() -> list.getAdapter() != null || activity.findViewById(R.id.nothingFound).isShown()
                    || activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void dayWithoutMessagesShowsNothingFound() {
        Iterator<JsonElement> messages = stand.server.store.list("messages").iterator();
        while (messages.hasNext()) {
            if (messages.next().getAsJsonObject().get("dateCreated").getAsString().startsWith(LocalDate.now().toString())) {
                messages.remove();
            }
        }
        BroadCastMessages activity = Robolectric.buildActivity(BroadCastMessages.class).setup().get();
        StandInServer.waitFor(() -> activity.findViewById(R.id.nothingFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void headerSwitchesTradingAndMode() {
        // Before the screen loads, the server's account is made to report trading on in Paper
        // mode. SettingsUi.headerWorks then checks the header against that account.
        account.addProperty("tradeStarted", true);
        account.addProperty("appMode", "Paper");
        SettingsUi.headerWorks(Robolectric.buildActivity(BroadCastMessages.class).setup().get(), account);
    }

    @Test
    public void modeChangeIsAskedAndSavedAfterTheTradeStatusFetchFailed() {
        // Every trade-status request is answered with a 500, so the screen starts without knowing
        // the server's state. A mode change must still be asked for and saved.
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        account.addProperty("appMode", "Auto");
        BroadCastMessages activity = Robolectric.buildActivity(BroadCastMessages.class).setup().get();
        StandInServer.waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);

        ((ToggleSwitch) activity.findViewById(R.id.tradingType)).getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        BroadCastMessages activity = Robolectric.buildActivity(BroadCastMessages.class).setup().get();
        // The screen must finish loading before the shared refusal check drives its header.
        StandInServer.waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        refusedHeaderChangesGoBack(stand, activity, 0);
    }
}
