/*
 * Robolectric tests of the TradeSettings activity: its six tabs (broker, trade rules, signals,
 * trading key, trade notifications and SMS) and its header, run against the StandInServer rule. A
 * test opens the activity and selects a tab through the TabLayout. It then waits for the tab's
 * fragment under the ViewPager's tag, changes controls and taps the tab's BtnLogin. Then it checks
 * the snackbar and the JSON the server stored, and most tests reopen the activity to see the saved
 * record load back. The fault tests make a load fail, remove a tab's fragment before its reply
 * runs, or make the server refuse a save. setUp resets the static state in Ids and TradeSettings
 * before each test.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapRipple;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static com.jaltedex.algofox.activity.SettingsUi.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.fragment.TradeSettings.Broker;
import com.jaltedex.algofox.fragment.TradeSettings.Signals;
import com.jaltedex.algofox.fragment.TradeSettings.SmsNotification;
import com.jaltedex.algofox.fragment.TradeSettings.TradeNotifications;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TradeSettingsTest {
    @Rule
    public StandInServer stand = new StandInServer();

    private JsonObject account;

    @Before
    public void setUp() {
        account = stand.logIn();
        // Ids and TradeSettings hold this state in static fields that outlive a test, so each test
        // starts with trading off and mode position 0.
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
        TradeSettings.flag = true;
        TradeSettings.firstModePosition = 0;
    }

    private static TradeSettings open() {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(TradeSettings.class).setup().get();
    }

    /** Selects the tab as the user does and returns its fragment's view, once it exists. */
    private static View tab(TradeSettings activity, int position) {
        ((TabLayout) activity.findViewById(R.id.mainTab)).getTabAt(position).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; the
        // fragment exists only once the pager has built it, hence the wait before reading its
        // view.
        String tag = "android:switcher:" + R.id.main_tabs_pager + ":" + position;
        StandInServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean checked(View tab, int id) {
        // The cast to CompoundButton lets the same helper read both check boxes and switches.
        return ((CompoundButton) tab.findViewById(id)).isChecked();
    }

    @Test
    public void brokerTabShowsTheBrokerAndSavesAnotherChosenFromTheList() {
        TradeSettings activity = open();
        View tab = tab(activity, 0);
        // The broker name comes from the load reply; once it shows, the key field has been filled
        // from the same record.
        StandInServer.waitFor(() -> "AliceBlue".equals(text(tab, R.id.chosebroker)));
        assertEquals("key-123", text(tab, R.id.apikey));
        // The extra fields stay hidden for AliceBlue and become visible once Zerodha is chosen
        // below.
        assertEquals(View.GONE, tab.findViewById(R.id.layouttobehidden).getVisibility());

        MaterialAutoCompleteTextView brokers = tab.findViewById(R.id.chosebroker);
        assertEquals("Zerodha", brokers.getAdapter().getItem(2).toString());
        // Showing the drop-down and idling builds its list, so setListSelection and
        // performCompletion pick item 2 the way a tap on it would.
        brokers.showDropDown();
        ShadowLooper.idleMainLooper();
        brokers.setListSelection(2);
        brokers.performCompletion();
        assertEquals("Zerodha", brokers.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layouttobehidden).getVisibility());
        ((TextView) tab.findViewById(R.id.apikey)).setText("kite-key");
        ((TextView) tab.findViewById(R.id.clientid)).setText("ZX9");
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("Broker Record Updated", snackbar(activity));
        JsonObject saved = account.getAsJsonObject("settingAPI");
        // List position 2, Zerodha, is expected to be saved with broker id 3.
        assertEquals(3, saved.get("assignedAdminBrokerID").getAsInt());
        assertEquals("Zerodha", saved.get("assignedBrokerName").getAsString());
        assertEquals("kite-key", saved.get("appKey").getAsString());
        // A second activity is opened so the values come from a new load, not from the views just
        // edited.
        View reloaded = tab(open(), 0);
        StandInServer.waitFor(() -> "Zerodha".equals(text(reloaded, R.id.chosebroker)));
        assertEquals("ZX9", text(reloaded, R.id.clientid));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.layouttobehidden).getVisibility());
    }

    @Test
    public void tradeRulesTabTurnsAllRulesOnAndASquareOffRuleOff() {
        TradeSettings activity = open();
        View tab = tab(activity, 1);
        // The loaded rules check c2 and c7 and leave c1 and c3 clear; the rows are tapped through
        // their own ids, while their state is read from c1 to c7.
        StandInServer.waitFor(() -> checked(tab, R.id.c2) && checked(tab, R.id.c7));
        assertFalse(checked(tab, R.id.c1));
        assertFalse(checked(tab, R.id.c3));

        tab.findViewById(R.id.enableALlRules).performClick();
        // After enabling all rules, this tap turns off one of them, so the save sends a mix of
        // true and false.
        tab.findViewById(R.id.squareOffAutoCancelsAllOpenOrder).performClick();
        assertTrue(checked(tab, R.id.c1) && checked(tab, R.id.c3) && checked(tab, R.id.c4));
        // Two taps on the same row toggle c1 off and back on, so the row flips its check box each
        // time.
        tab.findViewById(R.id.exitModifyQtyUptoNP).performClick();
        assertFalse(checked(tab, R.id.c1));
        tab.findViewById(R.id.exitModifyQtyUptoNP).performClick();
        assertTrue(checked(tab, R.id.c1));
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("Trade Rules Updated", snackbar(activity));
        JsonObject rules = account.getAsJsonObject("tradeSettings");
        assertTrue(rules.get("exitCancelsOpenOrder").getAsBoolean() && rules.get("exitModifyQtyUptoNP").getAsBoolean());
        assertFalse(rules.get("squareOffAutoCancelsAllOpenOrder").getAsBoolean());
        View reloaded = tab(open(), 1);
        StandInServer.waitFor(() -> checked(reloaded, R.id.c1));
        // c7 stays clear after the reload, matching the square-off rule that was turned off.
        assertFalse(checked(reloaded, R.id.c7));
    }

    @Test
    public void signalsTabSavesTheChosenSources() {
        TradeSettings activity = open();
        View tab = tab(activity, 2);
        StandInServer.waitFor(() -> checked(tab, R.id.c1) && checked(tab, R.id.c3));
        tab.findViewById(R.id.admin).performClick();
        tab.findViewById(R.id.localpc).performClick();
        tab.findViewById(R.id.admin_watchlist).performClick();
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("Record Updated", snackbar(activity));
        JsonObject sources = stand.server.store.data.getAsJsonObject("signalSources").getAsJsonObject("101");
        // A string compare, so the key order written by the server matters as well as the values;
        // only admin was turned off.
        assertEquals("{\"admin\":false,\"localPC\":true,\"watchlistSelf\":true,\"watchlistAdmin\":true}", sources.toString());
        View reloaded = tab(open(), 2);
        StandInServer.waitFor(() -> checked(reloaded, R.id.c6) && checked(reloaded, R.id.c4));
        assertFalse(checked(reloaded, R.id.c1));
    }

    @Test
    public void tradingKeyTabCopiesTheKeyAndRegeneratesIt() {
        TradeSettings activity = open();
        View tab = tab(activity, 3);
        // No wait here: the key is expected to show as soon as the tab's view exists.
        assertEquals("TK-4F9A21", text(tab, R.id.key));
        tapRipple(tab.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TK-4F9A21", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // On this tab BtnLogin regenerates the key; the wait ends once the shown key differs from
        // the old one.
        tapRipple(tab.findViewById(R.id.BtnLogin));
        assertEquals("New Key Generated", snackbar(activity));
        StandInServer.waitFor(() -> !"TK-4F9A21".equals(text(tab, R.id.key)));
        String key = account.get("myKey").getAsString();
        assertNotEquals("TK-4F9A21", key);
        assertEquals(key, text(tab, R.id.key));
        // The new key must reach four places: the server's account, the tab's text, the static
        // Ids.tradingKey, and the "key" entry of the AlgoFoxSharedPref preferences.
        assertEquals(key, Ids.tradingKey);
        assertEquals(key, ApplicationProvider.getApplicationContext()
                .getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE).getString("key", null));
    }

    @Test
    public void tradeNotificationsTabSendsTheEventsAsAList() {
        TradeSettings activity = open();
        View tab = tab(activity, 4);
        // The check boxes c1 to c8 mirror the email and SMS rows; the two taps below turn the
        // first email off and the third event's SMS on.
        StandInServer.waitFor(() -> checked(tab, R.id.c1) && checked(tab, R.id.c4) && checked(tab, R.id.c8));
        tab.findViewById(R.id.orderSkippedsms).performClick();
        tab.findViewById(R.id.signalReceivedemail).performClick();
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("Record Updated", snackbar(activity));
        // The events are saved as an array of per-event objects: index 0 carries the first event's
        // email flag and index 2 is "Order Skipped".
        JsonArray events = stand.server.store.data.getAsJsonObject("notificationSettings").getAsJsonArray("101");
        assertFalse(events.get(0).getAsJsonObject().get("email").getAsBoolean());
        assertTrue(events.get(2).getAsJsonObject().get("sms").getAsBoolean());
        assertEquals("Order Skipped", events.get(2).getAsJsonObject().get("event").getAsString());
        View reloaded = tab(open(), 4);
        StandInServer.waitFor(() -> checked(reloaded, R.id.c6));
        assertFalse(checked(reloaded, R.id.c1));
        assertTrue(((CheckBox) reloaded.findViewById(R.id.c3)).isChecked());
    }

    @Test
    public void smsTabSavesAuthKeyAndSenderId() {
        TradeSettings activity = open();
        View tab = tab(activity, 5);
        // The auth key comes from the load reply; the sender id is read only after it shows.
        StandInServer.waitFor(() -> "sms-auth-9f3c".equals(text(tab, R.id.authKey)));
        assertEquals("ALGFOX", text(tab, R.id.apisecret));
        ((TextView) tab.findViewById(R.id.authKey)).setText("new-auth");
        ((TextView) tab.findViewById(R.id.apisecret)).setText("FOXALG");
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("SMS Configuration updated", snackbar(activity));
        JsonObject config = stand.server.store.data.getAsJsonObject("smsConfigs").getAsJsonObject("101");
        assertEquals("FOXALG", config.get("senderID").getAsString());
        View reloaded = tab(open(), 5);
        StandInServer.waitFor(() -> "new-auth".equals(text(reloaded, R.id.authKey)));
        assertEquals("FOXALG", text(reloaded, R.id.apisecret));
    }

    @Test
    public void headerSwitchesTradingAndMode() {
        // The account is seeded with trading on and mode Paper before opening, as headerWorks
        // expects to find.
        account.addProperty("tradeStarted", true);
        account.addProperty("appMode", "Paper");
        SettingsUi.headerWorks(open(), account);
    }

    @Test
    public void headerKeepsTheServersStateAndGoesBackWhenRefused() {
        TradeSettings activity = open();
        SwitchMaterial tradeSwitch = activity.findViewById(R.id.tradingIsStarted);
        // This lets the load replies run and the start-up second pass before the switch is tapped,
        // so the tap is the only change sent.
        StandInServer.waitFor(() -> true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tradeSwitch.performClick();
        // setUp left trading off, so this tap turns it on on the server and in Ids.tradeStaus.
        StandInServer.waitFor(() -> account.get("tradeStarted").getAsBoolean());
        assertTrue(Ids.tradeStaus);

        refusedHeaderChangesGoBack(stand, activity, 0);
        assertEquals(0, TradeSettings.firstModePosition);
        // The refused changes leave the mode at position 0 and the switch back on, as the server
        // still has it.
        assertTrue(tradeSwitch.isChecked());
    }

    // The tabs' own faults: a tap before the record loaded, a reply after the user left, a refused save

    /** The server gives no record for the tab, and none is kept from an earlier load (a static field). */
    private void nothingLoaded(String path, Class<?> screen, String field) {
        // A 500 on the load path leaves the tab without a fresh record.
        stand.server.route("GET", path, request -> new StubServer.Reply(500, StubServer.message("refused")));
        // A null class means the tab keeps no static record, so only the route is changed.
        if (screen == null) {
            return;
        }
        try {
            Field kept = screen.getDeclaredField(field);
            kept.setAccessible(true);
            // The field is static, so set takes null for the instance, and setAccessible lets a
            // private field be cleared.
            kept.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of passing with a record still kept.
            throw new AssertionError(e);
        }
    }

    /** Taps the rows and then the save button of the tab, letting every reply run. */
    private static void tapAll(View tab, int... rows) {
        for (int row : rows) {
            tab.findViewById(row).performClick();
        }
        tapRipple(tab.findViewById(R.id.BtnLogin));
        // The always-true wait lets every reply from the taps run before the test checks anything.
        StandInServer.waitFor(() -> true);
    }

    /** Taps the tab's button once its record is loaded, and the user leaves the tab before the reply is run. */
    private static void saveThenLeave(int position) {
        TradeSettings activity = open();
        // tab() returns only once the fragment exists; the tap sends the save while its reply is
        // still pending.
        tapRipple(tab(activity, position).findViewById(R.id.BtnLogin));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow removes the fragment at once, so the reply below is run against a fragment no
        // longer in the activity; the test fails only if that throws.
        fragments.beginTransaction().remove(fragments.findFragmentByTag("android:switcher:" + R.id.main_tabs_pager + ":" + position)).commitNow();
        StandInServer.waitFor(() -> true);
    }

    @Test
    public void brokerSaveBeforeTheRecordLoadedIsIgnored() {
        nothingLoaded("User/GetUserSettingAPI", Broker.class, "broker");
        tapAll(tab(open(), 0));
        // With no record loaded the save is ignored, so the stored broker keeps its seeded name.
        assertEquals("AliceBlue", account.getAsJsonObject("settingAPI").get("assignedBrokerName").getAsString());
    }

    @Test
    public void brokerSaveAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(0);
    }

    @Test
    public void brokerSaveRefusedByTheServerSaysSo() {
        // Only the save is refused; the load still succeeds, so the button has a record to send.
        stand.server.route("PUT", "User/UpdateUserSettingAPI", request -> new StubServer.Reply(500, StubServer.message("refused")));
        TradeSettings activity = open();
        View tab = tab(activity, 0);
        StandInServer.waitFor(() -> "AliceBlue".equals(text(tab, R.id.chosebroker)));
        tapRipple(tab.findViewById(R.id.BtnLogin));
        assertEquals("Something went wrong", snackbar(activity));
    }

    @Test
    public void tradeRulesTapsBeforeTheRulesLoadedAreIgnored() {
        // A null class: the rules tab keeps no static record, so only the load is made to fail.
        nothingLoaded("User/GetUserSettingSignalRules", null, null);
        View tab = tab(open(), 1);
        tapAll(tab, R.id.enableALlRules, R.id.entryCancelsOpenOrder, R.id.exitCancelsOpenOrder, R.id.exitModifyQtyUptoNP,
                R.id.entryPlacesOrderAsPerNP, R.id.squareOffManualCancelsAllOpenOrder, R.id.squareOffAutoCancelsAllOpenOrder);
        // Every row was tapped, yet c1 stays clear because taps before a loaded record change
        // nothing.
        assertFalse(checked(tab, R.id.c1));
    }

    @Test
    public void tradeRulesSaveAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(1);
    }

    @Test
    public void signalsTapsBeforeTheSourcesLoadedAreIgnored() {
        nothingLoaded("User/GetUserSettingSignalSource", Signals.class, "data");
        View tab = tab(open(), 2);
        tapAll(tab, R.id.admin, R.id.localpc, R.id.mywatchlist, R.id.admin_watchlist);
        assertFalse(checked(tab, R.id.c1));
    }

    @Test
    public void signalsSaveAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(2);
    }

    @Test
    public void tradingKeyRegenerateAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(3);
    }

    @Test
    public void tradingKeyRegeneratedButNotReloadedClosesTheDialogAndSaysSo() {
        TradeSettings activity = open();
        View tab = tab(activity, 3);
        // The route is set after the tab opened, so the first load succeeds and only the reload
        // after regeneration fails.
        stand.server.route("GET", "User/GetMyTradingKey", request -> new StubServer.Reply(500, StubServer.message("refused")));
        tapRipple(tab.findViewById(R.id.BtnLogin));
        // The dialog closes even though the reload failed, and the snackbar then reports the
        // failure.
        StandInServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        StandInServer.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null
                && "Something went wrong".equals(text(activity, com.google.android.material.R.id.snackbar_text)));
    }

    @Test
    public void tradeNotificationsTapsBeforeTheSettingsLoadedAreIgnored() {
        nothingLoaded("User/GetNotificationSettings", TradeNotifications.class, "data");
        View tab = tab(open(), 4);
        tapAll(tab, R.id.signalReceivedemail, R.id.signalReceivedsms, R.id.orderPlacedemail, R.id.orderPlacedsms,
                R.id.orderSkippedemail, R.id.orderSkippedsms, R.id.squareOffAllemail, R.id.squareOffAllsms);
        // Eight rows were tapped and saved; c1 stays clear because no settings were loaded.
        assertFalse(checked(tab, R.id.c1));
    }

    @Test
    public void tradeNotificationsSaveAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(4);
    }

    @Test
    public void smsSaveBeforeTheConfigurationLoadedIsIgnored() {
        nothingLoaded("User/GetSMSConfig", SmsNotification.class, "dSms");
        tapAll(tab(open(), 5));
        // The stored auth key keeps its seeded value, so the ignored save sent nothing.
        assertEquals("sms-auth-9f3c", stand.server.store.data.getAsJsonObject("smsConfigs").getAsJsonObject("101").get("authKey").getAsString());
    }

    @Test
    public void smsSaveAnsweredAfterLeavingIsIgnored() {
        saveThenLeave(5);
    }

    @Test
    public void aFailedStatusFetchStillLetsTheModeBeChanged() {
        // The trade status fetch fails before the screen opens; the mode toggle must still ask for
        // confirmation.
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        TradeSettings activity = open();
        StandInServer.waitFor(() -> true);
        ((ToggleSwitch) activity.findViewById(R.id.tradingType)).getChildAt(1).performClick(); // Paper
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // asks before sending
    }
}
