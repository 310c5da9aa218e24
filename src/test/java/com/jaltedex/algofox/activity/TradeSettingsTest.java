package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.tapRipple;
import static com.jaltedex.algofox.Screens.text;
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

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
        TradeSettings.flag = true;
        TradeSettings.firstModePosition = 0;
    }

    private static TradeSettings open() {
        return Robolectric.buildActivity(TradeSettings.class).setup().get();
    }

    /** Selects the tab as the user does and returns its fragment's view, once it exists. */
    private static View tab(TradeSettings activity, int position) {
        ((TabLayout) activity.findViewById(R.id.mainTab)).getTabAt(position).select();
        String tag = "android:switcher:" + R.id.main_tabs_pager + ":" + position;
        StandInServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean checked(View tab, int id) {
        return ((CompoundButton) tab.findViewById(id)).isChecked();
    }

    @Test
    public void brokerTabShowsTheBrokerAndSavesAnotherChosenFromTheList() {
        TradeSettings activity = open();
        View tab = tab(activity, 0);
        StandInServer.waitFor(() -> "AliceBlue".equals(text(tab, R.id.chosebroker)));
        assertEquals("key-123", text(tab, R.id.apikey));
        assertEquals(View.GONE, tab.findViewById(R.id.layouttobehidden).getVisibility());

        MaterialAutoCompleteTextView brokers = tab.findViewById(R.id.chosebroker);
        assertEquals("Zerodha", brokers.getAdapter().getItem(2).toString());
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
        assertEquals(3, saved.get("assignedAdminBrokerID").getAsInt());
        assertEquals("Zerodha", saved.get("assignedBrokerName").getAsString());
        assertEquals("kite-key", saved.get("appKey").getAsString());
        View reloaded = tab(open(), 0);
        StandInServer.waitFor(() -> "Zerodha".equals(text(reloaded, R.id.chosebroker)));
        assertEquals("ZX9", text(reloaded, R.id.clientid));
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.layouttobehidden).getVisibility());
    }

    @Test
    public void tradeRulesTabTurnsAllRulesOnAndASquareOffRuleOff() {
        TradeSettings activity = open();
        View tab = tab(activity, 1);
        StandInServer.waitFor(() -> checked(tab, R.id.c2) && checked(tab, R.id.c7));
        assertFalse(checked(tab, R.id.c1));
        assertFalse(checked(tab, R.id.c3));

        tab.findViewById(R.id.enableALlRules).performClick();
        tab.findViewById(R.id.squareOffAutoCancelsAllOpenOrder).performClick();
        assertTrue(checked(tab, R.id.c1) && checked(tab, R.id.c3) && checked(tab, R.id.c4));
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
        assertEquals("{\"admin\":false,\"localPC\":true,\"watchlistSelf\":true,\"watchlistAdmin\":true}", sources.toString());
        View reloaded = tab(open(), 2);
        StandInServer.waitFor(() -> checked(reloaded, R.id.c6) && checked(reloaded, R.id.c4));
        assertFalse(checked(reloaded, R.id.c1));
    }

    @Test
    public void tradingKeyTabCopiesTheKeyAndRegeneratesIt() {
        TradeSettings activity = open();
        View tab = tab(activity, 3);
        assertEquals("TK-4F9A21", text(tab, R.id.key));
        tapRipple(tab.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("TK-4F9A21", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        tapRipple(tab.findViewById(R.id.BtnLogin));
        assertEquals("New Key Generated", snackbar(activity));
        StandInServer.waitFor(() -> !"TK-4F9A21".equals(text(tab, R.id.key)));
        String key = account.get("myKey").getAsString();
        assertNotEquals("TK-4F9A21", key);
        assertEquals(key, text(tab, R.id.key));
        assertEquals(key, Ids.tradingKey);
        assertEquals(key, ApplicationProvider.getApplicationContext()
                .getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE).getString("key", null));
    }

    @Test
    public void tradeNotificationsTabSendsTheEventsAsAList() {
        TradeSettings activity = open();
        View tab = tab(activity, 4);
        StandInServer.waitFor(() -> checked(tab, R.id.c1) && checked(tab, R.id.c4) && checked(tab, R.id.c8));
        tab.findViewById(R.id.orderSkippedsms).performClick();
        tab.findViewById(R.id.signalReceivedemail).performClick();
        tapRipple(tab.findViewById(R.id.BtnLogin));

        assertEquals("Record Updated", snackbar(activity));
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
        account.addProperty("tradeStarted", true);
        account.addProperty("appMode", "Paper");
        SettingsUi.headerWorks(open(), account);
    }

    @Test
    public void headerKeepsTheServersStateAndGoesBackWhenRefused() {
        TradeSettings activity = open();
        SwitchMaterial tradeSwitch = activity.findViewById(R.id.tradingIsStarted);
        ToggleSwitch mode = activity.findViewById(R.id.tradingType);
        StandInServer.waitFor(() -> true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tradeSwitch.performClick();
        StandInServer.waitFor(() -> account.get("tradeStarted").getAsBoolean());
        assertTrue(Ids.tradeStaus);

        AtomicInteger statusCalls = new AtomicInteger();
        stand.server.route("PUT", "User/UpdateAppMode", request -> new StubServer.Reply(500, StubServer.message("refused")));
        stand.server.route("PUT", "User/UpdateTradeStatus", request -> {
            statusCalls.incrementAndGet();
            return new StubServer.Reply(500, StubServer.message("refused"));
        });
        mode.getChildAt(1).performClick();
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        tradeSwitch.performClick();
        StandInServer.waitFor(() -> statusCalls.get() > 0);
        assertEquals(0, mode.getCheckedTogglePosition());
        assertEquals(0, TradeSettings.firstModePosition);
        assertTrue(tradeSwitch.isChecked());
        assertEquals(1, statusCalls.get());
    }
}
