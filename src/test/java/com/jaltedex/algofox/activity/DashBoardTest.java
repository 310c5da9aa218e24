package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.lordavan.graphlibs.GraphData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashBoardTest {
    @Rule
    public StandInServer stand = new StandInServer();

    /**
     * TODAY is the run's own date at 10:00. EARLIER is a fixed past day that is never today.
     */
    private static final String TODAY = LocalDate.now() + "T10:00:00";
    private static final String EARLIER = "2020-01-02T10:00:00";

    private Context context;
    private SharedPreferences prefs;
    private JsonObject account;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        prefs = context.getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE);
        account = stand.logIn();
        DashBoard.flag = true;
        DashBoard.animFlag = true;
        DashBoard.offFlag = false;
        DashBoard.countInternet = 0;
        Ids.tradeStaus = false;
        Ids.tradeType = 0;
        for (String list : new String[]{"orders", "trades", "positions", "watchlist"}) {
            stand.server.store.data.add(list, new JsonArray());
        }
    }

    private DashBoard open() {
        DashBoard activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        // Besides the progress view, waitFor also requires every outstanding call to have been
        // answered. Assertions after open therefore see settled data.
        StandInServer.waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * The row carries the logged-in account's id as subsUserID. Its symbol is SYM plus the list's
     * size before the add, so a list's first row is SYM0 and its third SYM2. The message is the
     * signal type plus " placed".
     */
    private void addRow(String list, String signalType, String date, boolean paper) {
        JsonObject row = new JsonObject();
        row.addProperty("subsUserID", account.get("id").getAsInt());
        row.addProperty("signalType", signalType);
        row.addProperty("symbol", "SYM" + stand.server.store.list(list).size());
        row.addProperty("message", signalType + " placed");
        row.addProperty("dateCreated", date);
        row.addProperty("paperTrade", paper);
        stand.server.store.list(list).add(row);
    }

    /**
     * A position row carries only the account id, a signed size and a symbol. It has no date.
     */
    private void addPosition(int position) {
        JsonObject row = new JsonObject();
        row.addProperty("subsUserID", account.get("id").getAsInt());
        row.addProperty("position", position);
        row.addProperty("symbol", "POS");
        stand.server.store.list("positions").add(row);
    }

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }

    @Test
    public void countersAreTheAccountsRowsOfTodayAndTheTokenRowShowsRefreshWhenNoTokenIsValid() {
        // For this account today there are two orders, one paper and one not, and one trade. There
        // are two non-zero positions, 10 and -5, and three watchlist rows whatever their date. The
        // row with subsUserID 999 belongs to another account and is counted nowhere.
        addRow("orders", "BUY", TODAY, false);
        addRow("orders", "SELL", TODAY, true);
        addRow("orders", "BUY", EARLIER, false);
        addRow("trades", "BUY", TODAY, false);
        addRow("trades", "SELL", EARLIER, false);
        addPosition(10);
        addPosition(-5);
        addPosition(0);
        for (int i = 0; i < 3; i++) addRow("watchlist", "BUY", EARLIER, false);
        JsonObject stranger = new JsonObject();
        stranger.addProperty("subsUserID", 999);
        stranger.addProperty("dateCreated", TODAY);
        stand.server.store.list("orders").add(stranger);

        DashBoard activity = open();
        // The counters fill from server replies, so the test waits on the orders counter before
        // reading the rest.
        StandInServer.waitFor(() -> text(activity, R.id.ordersToday).equals("2"));
        assertEquals("3", text(activity, R.id.scrips));
        assertEquals("1", text(activity, R.id.tradesToday));
        assertEquals("2", text(activity, R.id.openPositions));
        // With no broker token stored, the token row shows the refresh icon tinted red and red
        // text.
        ImageView icon = activity.findViewById(R.id.img_token);
        assertEquals(ContextCompat.getDrawable(activity, R.drawable.ic_refresh).getConstantState(), icon.getBackground().getConstantState());
        assertEquals(new PorterDuffColorFilter(color(R.color.red_500), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
        assertEquals(color(R.color.red_500), ((TextView) activity.findViewById(R.id.txtToken)).getCurrentTextColor());
        assertEquals("Asha Verma", text(activity, R.id.nameOfUser));
        // The avatar's first child holds the initials of the account's two-word name.
        assertEquals("AV", text(((ViewGroup) activity.findViewById(R.id.image)).getChildAt(0)));
    }

    @Test
    public void ringGetsOneSlicePerNonZeroOrderTypeOfTheModeAndTheLabelsCountThem() {
        // The account is in Auto mode, so only today's non-paper orders count: BUY 2, SHORT 1,
        // SELL 1, COVER 0.
        addRow("orders", "BUY", TODAY, false);
        addRow("orders", "BUY", TODAY, false);
        addRow("orders", "SHORT", TODAY, false);
        addRow("orders", "SELL", TODAY, false);
        addRow("orders", "COVER", TODAY, true);   // a paper order: not counted in Auto mode
        addRow("orders", "COVER", EARLIER, false); // not today

        DashBoard activity = open();
        StandInServer.waitFor(() -> text(activity, R.id.buyText).equals("2"));
        assertEquals("1", text(activity, R.id.shortText));
        assertEquals("0", text(activity, R.id.coverText));
        assertEquals("1", text(activity, R.id.sellText));

        // the slices the app hands the ring, in order: buy 50 %, short 25 %, sell 25 %; no cover slice
        GraphData[] slices = ReflectionHelpers.<Collection<GraphData>>getField(activity, "graphData").toArray(new GraphData[0]);
        float[] shares = {50, 25, 25};
        int[] colors = {R.color.green_500, R.color.cyan_500, R.color.red_500};
        assertEquals(3, slices.length);
        for (int i = 0; i < slices.length; i++) {
            assertEquals(shares[i], slices[i].getValue(), 0);
            assertEquals(color(colors[i]), slices[i].getColor());
        }
    }

    @Test
    public void recentOrdersListTodaysOrdersNewestFirstAndAnEmptyDayShowsNoRecentOrder() {
        // There are three orders today at different times, plus one on an earlier day that stays
        // out of the list.
        addRow("orders", "BUY", LocalDate.now() + "T09:15:00", false);
        addRow("orders", "SHORT", LocalDate.now() + "T11:30:00", false);
        addRow("orders", "COVER", LocalDate.now() + "T12:45:00", false);
        addRow("orders", "SELL", EARLIER, false);

        DashBoard activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The list is given an explicit 480-wide measure and layout, up to 2000 tall, so that
        // findViewByPosition returns bound rows for each position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 2000);
        // Newest comes first: the 12:45 COVER, then SHORT, then BUY. The initial is the first
        // letter of the signal type.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("C", text(first, R.id.initial));
        assertEquals("SYM2", text(first, R.id.name));
        assertEquals("COVER placed", text(first, R.id.message));
        assertEquals(LocalDate.now() + "T12:45:00", text(first, R.id.date));
        assertEquals("S", text(list.getLayoutManager().findViewByPosition(1), R.id.initial));
        assertEquals("B", text(list.getLayoutManager().findViewByPosition(2), R.id.initial));
        assertEquals(View.GONE, activity.findViewById(R.id.noRecentOrder).getVisibility());

        // With no orders left, a freshly opened dashboard shows the noRecentOrder view and hides
        // the list.
        stand.server.store.data.add("orders", new JsonArray());
        DashBoard empty = open();
        StandInServer.waitFor(() -> empty.findViewById(R.id.noRecentOrder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void tradingSwitchShowsTheServersStateAndAChangeIsKept() {
        // The server's account reports trading as started before the screen loads.
        account.addProperty("tradeStarted", true);
        DashBoard activity = open();
        SwitchMaterial trading = activity.findViewById(R.id.tradingIsStarted);
        StandInServer.waitFor(trading::isChecked);

        trading.performClick();
        StandInServer.waitFor(() -> !account.get("tradeStarted").getAsBoolean());
        assertFalse(trading.isChecked());

        DashBoard again = open(); // starts from the last known state (on) and shows what the server now says
        StandInServer.waitFor(() -> !((SwitchMaterial) again.findViewById(R.id.tradingIsStarted)).isChecked());
        assertFalse(account.get("tradeStarted").getAsBoolean());
    }

    @Test
    public void pickingPaperAsksFirstAndYesKeepsTheModeWhileNoSetsTheToggleBack() {
        DashBoard activity = open();
        ViewGroup toggle = activity.findViewById(R.id.tradingType);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the screen listens to the toggle 600 ms after showing the mode
        // Position 0 is the account's current mode, Auto.
        assertEquals(0, ((belka.us.androidtoggleswitch.widgets.ToggleSwitch) toggle).getCheckedTogglePosition());

        toggle.getChildAt(1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(withText(ask.getWindow().getDecorView(), "Are you sure?"));
        assertNotNull(withText(ask.getWindow().getDecorView(), "Change Application Mode to: Paper"));
        // NO closes the dialog, sets the toggle back to 0 and sends nothing, so the server still
        // has Auto.
        tapDialogButton(ask, "NO");
        assertEquals(0, ((belka.us.androidtoggleswitch.widgets.ToggleSwitch) toggle).getCheckedTogglePosition());
        assertFalse(ask.isShowing());
        assertEquals("Auto", account.get("appMode").getAsString());

        toggle.getChildAt(1).performClick();
        // Yes saves Paper on the server. In Paper mode the refresh-token row is hidden and
        // Ids.tradeType becomes 1.
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Paper".equals(account.get("appMode").getAsString()));
        StandInServer.waitFor(() -> activity.findViewById(R.id.refreshToken).getVisibility() == View.GONE);
        assertEquals(1, Ids.tradeType);
    }

    @Test
    public void refreshTokenOpensTheBrokersLoginAndSavesTheCodeItReturns() throws Exception {
        DashBoard activity = open();
        activity.findViewById(R.id.refreshToken).performClick();
        // The refresh starts BrokerAuth for a result. It passes the account's assigned broker name
        // and that broker's login URL as extras.
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BrokerAuth.class.getName(), login.getComponent().getClassName());
        assertEquals("AliceBlue", login.getStringExtra("broker"));
        assertTrue(login.getStringExtra("url").startsWith("https://ant.aliceblueonline.com/oauth2/auth?"));

        // BrokerAuth loads the given URL in its WebView. A finished page whose ReturnUrl parameter
        // holds the URL-encoded callback makes it finish, with the callback's code as the AuthCode
        // extra; here code=AB-CODE-42 becomes "AB-CODE-42".
        BrokerAuth auth = Robolectric.buildActivity(BrokerAuth.class, login).setup().get();
        WebView web = auth.findViewById(R.id.myWebView);
        assertEquals(login.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        String back = "https://trading-app.example/User/OnAuthorization?code=AB-CODE-42&state=abcd4679";
        shadowOf(web).getWebViewClient().onPageFinished(web,
                "https://ant.aliceblueonline.com/?ReturnUrl=" + URLEncoder.encode(back, StandardCharsets.UTF_8.name()));
        assertTrue(auth.isFinishing());
        assertEquals("AB-CODE-42", shadowOf(auth).getResultIntent().getStringExtra("AuthCode"));

        // This hands BrokerAuth's result back to the dashboard as the framework would. The
        // dashboard then saves the code on the server and toasts on success.
        shadowOf(activity).receiveResult(login, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        StandInServer.waitFor(() -> "Token Refreshed".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = account.getAsJsonObject("brokerToken");
        assertEquals("AB-CODE-42", saved.get("token").getAsString());
        assertEquals("TRADE", saved.get("loginSource").getAsString());

        DashBoard later = open(); // the saved token now counts as valid: green tick
        StandInServer.waitFor(() -> ((TextView) later.findViewById(R.id.txtToken)).getCurrentTextColor() == color(R.color.green_500));
        ImageView icon = later.findViewById(R.id.img_token);
        assertEquals(new PorterDuffColorFilter(color(R.color.green_500), PorterDuff.Mode.SRC_IN), icon.getColorFilter());
        assertEquals(ContextCompat.getDrawable(later, R.drawable.ic_tick).getConstantState(), icon.getBackground().getConstantState());
    }

    @Test
    public void refreshTokenOpensFyersTooAndNothingForOtherBrokers() {
        // Changing the assigned broker in the server's settingAPI changes which login URL the
        // refresh opens.
        JsonObject settings = account.getAsJsonObject("settingAPI");
        settings.addProperty("assignedBrokerName", "Fyers");
        DashBoard activity = open();
        activity.findViewById(R.id.refreshToken).performClick();
        StandInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Fyers", login.getStringExtra("broker"));
        assertTrue(login.getStringExtra("url").startsWith("https://api.fyers.in/api/v2/generate-authcode?"));

        // For this broker no login page is started. The wait for the latest dialog to close lets
        // the request finish before the check.
        settings.addProperty("assignedBrokerName", "Zerodha");
        activity.findViewById(R.id.refreshToken).performClick();
        StandInServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deviceTokenIsSentOnceWhenFlaggedAndTheFlagIsClearedOnUpdated() {
        // With UpdateToken set and a DeviceToken stored, opening the dashboard sends that token.
        // After a successful save the flag reads false and a toast confirms it.
        prefs.edit().putBoolean("UpdateToken", true).putString("DeviceToken", "fcm-7731").commit();
        open();
        StandInServer.waitFor(() -> !prefs.getBoolean("UpdateToken", true));
        assertEquals("fcm-7731", account.get("deviceToken").getAsString());
        assertEquals("Notifications Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDrawerRowAndCardOpensItsScreen() {
        DashBoard activity = open();
        // Each pair holds a drawer row or card id and the activity it should start. The assertion
        // message is the id's resource entry name, so a failure names the row.
        Object[][] targets = {
                {R.id.nav_watchlist, WatchList.class}, {R.id.nav_leads, Leads.class}, {R.id.nav_orders, Orders.class},
                {R.id.nav_trades, Trades.class}, {R.id.nav_net_position, NetPosition.class},
                {R.id.nav_risk_management, RiskManagement.class}, {R.id.nav_time_management, TimeManagement.class},
                {R.id.nav_money_management, MoneyManagement.class}, {R.id.nav_order_logs, OrderLogs.class},
                {R.id.nav_trade_settings, TradeSettings.class}, {R.id.nav_broadcast_message, BroadCastMessages.class},
                {R.id.nav_profile, ProfilePage.class}, {R.id.card_scrips, WatchList.class},
                {R.id.card_orders_today, Orders.class}, {R.id.card_trades_today, Trades.class},
                {R.id.card_open_positions, NetPosition.class}};
        for (Object[] t : targets) {
            activity.findViewById((Integer) t[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity.getResources().getResourceEntryName((Integer) t[0]), ((Class<?>) t[1]).getName(), next.getComponent().getClassName());
            // The dashboard stays open beneath each screen it starts.
            assertFalse(activity.isFinishing());
        }
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With the drawer open, the home row only closes it and starts nothing. Thirty frames
        // drawn 20 ms apart, 600 ms in all, let the slide finish.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        activity.findViewById(R.id.nav_home).performClick();
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) { // the drawer slides shut as frames are drawn
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logOutAsksAndYesDropsTheTokenForALoginOnAClearedTask() {
        DashBoard activity = open();
        activity.findViewById(R.id.nav_log_out).performClick();
        // No keeps the auth token and starts no screen.
        tapDialogButton(ShadowDialog.getLatestDialog(), "No");
        assertNotNull(prefs.getString("AuthToken", null));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.nav_log_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(withText(ask.getWindow().getDecorView(), "Do you want to log out?"));
        tapDialogButton(ask, "Yes");
        // Yes removes AuthToken from the preferences and starts login with the new-task and
        // clear-task flags, so no earlier screen stays under it. The dashboard then finishes.
        assertNull(prefs.getString("AuthToken", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slowNetworkToastsAndNoNetworkOffersTryAgainOrExit() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The slow-link limit lies between 150 and 200 kbps downstream: 200 gives no toast, 150
        // does.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                shadowOf(ShadowNetworkCapabilities.newInstance()).setLinkDownstreamBandwidthKbps(200));
        open();
        assertNull(ShadowToast.getLatestToast());
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(),
                shadowOf(ShadowNetworkCapabilities.newInstance()).setLinkDownstreamBandwidthKbps(150));
        open();
        assertEquals("Poor internet connection detected", ShadowToast.getTextOfLatestToast());

        // With no active network, opening shows a Network Error dialog offering Try again and
        // Exit. Exit finishes the screen and sets offFlag.
        shadowOf(cm).setActiveNetworkInfo(null);
        DashBoard offline = open();
        Dialog error = ShadowDialog.getLatestDialog();
        assertNotNull(withText(error.getWindow().getDecorView(), "Network Error"));
        assertNotNull(withText(error.getWindow().getDecorView(), "Try again"));
        tapDialogButton(error, "Exit");
        assertTrue(offline.isFinishing());
        assertTrue(DashBoard.offFlag);
    }

    @Test
    public void brokerTokenTheServerRefusesIsNotReportedAsRefreshed() {
        // The token save is answered with a 500, and onActivityResult is called directly with a
        // code. The wait accepts either toast, so a wrong outcome fails on the assertion instead
        // of at the 10 s deadline.
        stand.server.route("POST", "user/SaveAPIToken", request -> new StubServer.Reply(500, StubServer.message("refused")));
        DashBoard activity = open();
        activity.onActivityResult(0, 0, new Intent().putExtra("AuthCode", "AB-CODE-42"));
        StandInServer.waitFor(() -> "Token Refreshed".equals(ShadowToast.getTextOfLatestToast())
                || "Failed. Please retry!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Failed. Please retry!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliceBluePageWithCodeButNoReturnUrlPassesThrough() {
        // A page carrying the broker's own auth URL has no ReturnUrl, so BrokerAuth stays open.
        Intent login = new Intent(context, BrokerAuth.class).putExtra("broker", "AliceBlue")
                .putExtra("url", "https://ant.aliceblueonline.com/oauth2/auth?client_id=X&response_type=code&state=abcd4679");
        BrokerAuth auth = Robolectric.buildActivity(BrokerAuth.class, login).setup().get();
        WebView web = auth.findViewById(R.id.myWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, login.getStringExtra("url"));
        assertFalse(auth.isFinishing());
    }

    @Test
    public void afterAFailedStatusFetchRefusedModeAndTradingChangesGoBack() {
        // The screen starts from mode position 0 and never learns the server's trade status,
        // because every fetch is refused.
        DashBoard.firstModePosition = 0;
        stand.server.route("GET", "User/GetTradeStatus", request -> new StubServer.Reply(500, StubServer.message("refused")));
        refusedHeaderChangesGoBack(stand, open(), 0); // asks before sending, then both go back
    }
}
