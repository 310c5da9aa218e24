/*
 * Drives the WatchList activity under Robolectric against the server held by the StandInServer
 * rule, then checks both the shown views and what the server's store holds afterwards. Most tests
 * open the screen through open(), which waits until the card list matches the stored watchlist and
 * the add form's instrument options have arrived, so later taps hit a settled screen. Server state
 * lives in stand.server.store, while WatchList and Ids keep static fields that outlive one
 * activity, so setUp resets both before every test. Helpers find cards by their inputSymbol text,
 * open a card's details dialog, fire sliders directly and search the window for snackbar texts.
 */
package com.jaltedex.algofox.activity;

import static com.jaltedex.algofox.Screens.pick;
import static com.jaltedex.algofox.Screens.tapDialogButton;
import static com.jaltedex.algofox.Screens.tapRipple;
import static com.jaltedex.algofox.Screens.text;
import static com.jaltedex.algofox.Screens.withText;
import static com.jaltedex.algofox.activity.OrderScreens.pickNarrowed;
import static com.jaltedex.algofox.activity.OrderScreens.refusedHeaderChangesGoBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.StandInServer;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistData;
import com.ncorti.slidetoact.SlideToActView;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import stubserver.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tall qualifier gives the list room for all four stored cards as attached children; cards()
 * and openSheet() read only attached children, so an entry scrolled off would be missed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WatchListTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule and store, and
     * the rule is applied before setUp runs.
     */
    @Rule
    public StandInServer stand = new StandInServer();

    @Before
    public void setUp() throws ClassNotFoundException {
        stand.logIn();
        stand.server.store.data.add("orders", new JsonArray()); // the orders placed here are the only ones
        // a snackbar of an earlier test, whose looper is gone, would keep the next ones waiting in line
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        WatchList.flag = true; // static mode-toggle guard, as a fresh start of the app has it
        // These statics persist between tests in one JVM, so a mode left by the Paper test would
        // change the next test's starting toggle; 0 is the Auto position the declined-change test
        // expects to return to.
        WatchList.firstModePosition = 0;
        Ids.tradeType = 0;
        Ids.tradeStaus = false;
    }

    @Test
    public void listShowsOneCardPerStoredEntry() {
        WatchList a = open();
        assertEquals(Arrays.asList("TCS", "RELIANCE", "NIFTY", "BANKNIFTY"), cards(a)); // inputSymbol, descending
        // pageNotFound is the empty view and stays GONE while the store has entries.
        assertEquals(View.GONE, a.findViewById(R.id.pageNotFound).getVisibility());
    }

    @Test
    public void emptyStoreShowsTheEmptyView() {
        // JsonObject.add replaces the existing watchlist array before the activity is built, so
        // its first fetch finds nothing.
        stand.server.store.data.add("watchlist", new JsonArray());
        // open() is not used here: with zero stored entries its card-count wait could pass at
        // once, before the empty view has been shown.
        WatchList a = Robolectric.buildActivity(WatchList.class).setup().get();
        StandInServer.waitFor(() -> a.findViewById(R.id.pageNotFound).getVisibility() == View.VISIBLE);
        // The list itself is hidden, not merely left without children.
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void searchAndEachSortStepReorderTheCards() {
        WatchList a = open();
        ((EditText) a.findViewById(R.id.search)).setText("n");
        expectCards(a, "RELIANCE", "NIFTY", "BANKNIFTY");
        // The sort control is the parent of the quantity icon; each click advances a three-step
        // cycle of ascending, descending and back to default.
        View quantity = (View) a.findViewById(R.id.quantityImg).getParent();
        quantity.performClick(); // ascending: 0, 10, 50
        // With quantities BANKNIFTY 0, RELIANCE 10 and NIFTY 50, ascending order puts BANKNIFTY
        // first and NIFTY last.
        expectCards(a, "BANKNIFTY", "RELIANCE", "NIFTY");
        quantity.performClick(); // descending
        expectCards(a, "NIFTY", "RELIANCE", "BANKNIFTY");
        quantity.performClick(); // back to the default order, still searching "n"
        expectCards(a, "RELIANCE", "NIFTY", "BANKNIFTY");
    }

    @Test
    public void tappingACardOpensItsDetails() {
        // openSheet taps the card and returns the newest dialog, which shows that entry's details.
        Dialog sheet = openSheet(open(), "NIFTY");
        assertEquals("NIFTY24DEC24000CE", text(sheet, R.id.exchangeSymbol));
        assertEquals("OPTIDX", text(sheet, R.id.instrument));
        assertEquals("CE", text(sheet, R.id.optionType));
        assertEquals("24000", text(sheet, R.id.strike));
        assertEquals("50", text(sheet, R.id.quantity));
        assertEquals("PRO1", text(sheet, R.id.strategy));
        assertEquals("1000", text(sheet, R.id.maxLoss));
    }

    @Test
    public void buyAndShortPlaceTheEntrysOrders() {
        WatchList a = open();
        // slide() invokes the slider's completion listener directly instead of animating a drag.
        slide(openSheet(a, "NIFTY"), R.id.buy);
        StandInServer.waitFor(() -> shows(a, "BUY order placed for NIFTY."));
        StandInServer.waitFor(() -> !shows(a, "BUY order placed for NIFTY.")); // gone, so the next shows at once
        slide(openSheet(a, "BANKNIFTY"), R.id.short__);
        StandInServer.waitFor(() -> shows(a, "SHORT order placed for BANKNIFTY."));
    }

    @Test
    public void anOrderWithAWrongTradingKeyIsRefused() {
        // Set before the order is sent, so the order request carries a key the server refuses.
        Ids.tradingKey = "not-my-key";
        WatchList a = open();
        Dialog sheet = openSheet(a, "NIFTY");
        slide(sheet, R.id.buy);
        StandInServer.waitFor(() -> shows(a, "Something went wrong"));
        // On the refused order the buy slider's inner colour turns red.
        assertEquals(Color.RED, ((SlideToActView) sheet.findViewById(R.id.buy)).getInnerColor());
        // setUp emptied the orders array, so a size of zero proves no order was stored.
        assertEquals(0, stand.server.store.list("orders").size());
    }

    @Test
    public void deleteOneThenAllAfterConfirmation() {
        WatchList a = open();
        // The wait pairs the snackbar with the store count, so the card check below runs against
        // the server's updated state.
        openSheet(a, "RELIANCE").findViewById(R.id.deleteData).performClick();
        StandInServer.waitFor(() -> shows(a, "Record Deleted") && stored().size() == 3);
        expectCards(a, "TCS", "NIFTY", "BANKNIFTY");
        openSheet(a, "BANKNIFTY").findViewById(R.id.deleteData).performClick(); // a card below the removed one
        StandInServer.waitFor(() -> stored().size() == 2);
        expectCards(a, "TCS", "NIFTY");
        // The two removed entries are expected to carry ids 2 and 3 in the store.
        assertTrue(stored().stream().noneMatch(e -> e.get("id").getAsInt() == 2 || e.get("id").getAsInt() == 3));

        // find asserts exactly one match, so the content description must be unique in the window.
        find(a, "Delete all", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        // The confirmation panel must be shown before its Yes is searched for, or find would fail
        // on zero matches.
        StandInServer.waitFor(() -> a.findViewById(R.id.deleteAllPanel).isShown());
        find(a, "Yes", View.FIND_VIEWS_WITH_TEXT).performClick();
        StandInServer.waitFor(() -> a.findViewById(R.id.pageNotFound).getVisibility() == View.VISIBLE);
        assertTrue(stored().isEmpty());
    }

    @Test
    public void addFormCreatesAnEntryWithASearchedSymbol() {
        WatchList a = open();
        find(a, "Add scrip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        View form = a.findViewById(R.id.addDataLayout);
        AutoCompleteTextView instrument = form.findViewById(R.id.instrumentInput);
        assertEquals(7, instrument.getAdapter().getCount()); // the options of GetWatchListData?ID=0
        pick(form, R.id.instrumentInput, "EQ");
        AutoCompleteTextView symbol = form.findViewById(R.id.exchangeSymbolInput);
        StandInServer.waitFor(() -> symbol.getAdapter() != null); // the form's reset searched all symbols: its reply first
        symbol.setText("RE"); // searches RE-EQ
        // For the EQ instrument the search for RE answers with two suggestions, one of them
        // RECLTD-EQ.
        StandInServer.waitFor(() -> symbol.getAdapter().getCount() == 2);
        pick(form, R.id.exchangeSymbolInput, "RECLTD-EQ");
        ((EditText) form.findViewById(R.id.inputSymbolInput)).setText("REC");
        pick(form, R.id.qtyTypeInput, "FIXED");
        ((EditText) form.findViewById(R.id.quantity)).setText("20");
        pick(form, R.id.entryOrderInput, "LIMIT");
        pick(form, R.id.exitOrderInput, "MARKET");
        pick(form, R.id.prodTypeInput, "MIS");
        pick(form, R.id.strategyInput, "PRO4");
        ((EditText) form.findViewById(R.id.maxProfitInput)).setText("900");
        tapRipple(form.findViewById(R.id.saveInput));
        // The new card shows REC, the typed inputSymbol, not the exchange symbol.
        StandInServer.waitFor(() -> shows(a, "New Record Created") && cards(a).contains("REC"));

        // After the four stored entries the new one is the fifth, at index 4.
        JsonObject e = stored().get(4);
        assertEquals("RECLTD-EQ", e.get("exchangeSymbol").getAsString());
        assertEquals(15355, e.get("instrumentToken").getAsInt());
        assertEquals("EQ", e.get("instrumentType").getAsString());
        assertEquals("NSE", e.get("exchange").getAsString());
        assertEquals(20, e.get("quantity").getAsInt());
        assertEquals("LIMIT", e.get("entryOrderType").getAsString());
        assertEquals("PRO4", e.get("strategy").getAsString());
        assertEquals(900, e.get("maxProfit").getAsInt());
    }

    @Test
    public void editFormShowsTheEntryAndUpdatesIt() {
        WatchList a = open();
        // editData opens the same addDataLayout form used for adding, filled from the entry.
        openSheet(a, "NIFTY").findViewById(R.id.editData).performClick();
        View form = a.findViewById(R.id.addDataLayout);
        assertEquals("OPTIDX", text(form, R.id.instrumentInput));
        assertEquals("CE", text(form, R.id.optionTypeInput));
        // The form shows the expiry as M/d/yy, while the store keeps it as an ISO date-time,
        // checked below.
        assertEquals("12/26/24", text(form, R.id.expiryInput));
        assertEquals("FIXED", text(form, R.id.qtyTypeInput));
        assertEquals("PRO1", text(form, R.id.strategyInput));
        ((EditText) form.findViewById(R.id.quantity)).setText("75");
        tapRipple(form.findViewById(R.id.saveInput));
        StandInServer.waitFor(() -> shows(a, "Record Updated"));

        JsonObject e = stored().get(0);
        assertEquals(75, e.get("quantity").getAsInt());
        assertEquals("2024-12-26T00:00:00", e.get("expiry").getAsString());
        assertEquals("CE", e.get("optionType").getAsString());
        assertEquals("NIFTY24DEC24000CE", e.get("exchangeSymbol").getAsString()); // kept, though not picked again
        // Still four entries: saving an edit changes the entry in place instead of adding one.
        assertEquals(4, stored().size());
    }

    @Test
    public void missingRequiredFieldsShowTheFormError() {
        WatchList a = open();
        find(a, "Add scrip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        View form = a.findViewById(R.id.addDataLayout);
        ((EditText) form.findViewById(R.id.inputSymbolInput)).setText("X");
        // Only inputSymbol is filled, so saving is refused for the other required fields.
        tapRipple(form.findViewById(R.id.saveInput));
        assertEquals("Mandatory fields can not be empty", ShadowToast.getTextOfLatestToast());
        // Each empty required field's layout gets an error of a single space, while the filled
        // inputSymbol layout gets none.
        assertEquals(" ", ((TextInputLayout) form.findViewById(R.id.instrumentInputLayout)).getError().toString());
        assertNull(((TextInputLayout) form.findViewById(R.id.inputSymbolInputLayout)).getError());
    }

    @Test
    public void tradingSwitchAndPaperModeReachTheServerAndTheOtherScreens() {
        WatchList a = open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the toggle listens once the server's mode is applied
        ((SwitchMaterial) a.findViewById(R.id.tradingIsStarted)).performClick();
        // The switch click reaches the server, seen as tradeStarted turning true in the account.
        StandInServer.waitFor(() -> account().get("tradeStarted").getAsBoolean());

        ((ViewGroup) a.findViewById(R.id.tradingType)).getChildAt(1).performClick(); // Paper
        // Choosing Paper asks for confirmation in a dialog first.
        tapDialogButton(ShadowDialog.getLatestDialog(), "Yes");
        StandInServer.waitFor(() -> "Paper Mode Activated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Paper", account().get("appMode").getAsString());
        assertEquals(1, Ids.tradeType); // what DashBoard and the other screens read
    }

    @Test
    public void declinedModeChangeMovesTheToggleBack() {
        WatchList a = open();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ToggleSwitch mode = a.findViewById(R.id.tradingType);
        ((ViewGroup) mode).getChildAt(1).performClick();
        // NO moves the toggle back to position 0 at once, before the looper is idled.
        tapDialogButton(ShadowDialog.getLatestDialog(), "NO");
        assertEquals(0, mode.getCheckedTogglePosition());
        // Idles the looper before reading the account, which still says Auto.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Auto", account().get("appMode").getAsString());
        assertEquals(0, Ids.tradeType);
    }

    @Test
    public void aRefusedDeleteLeavesTheCardShown() {
        // Every delete request now gets a 500 reply.
        stand.server.route("DELETE", "User/DeleteWatchList", request -> new StubServer.Reply(500, StubServer.message("refused")));
        WatchList a = open();
        openSheet(a, "RELIANCE").findViewById(R.id.deleteData).performClick();
        StandInServer.waitFor(() -> shows(a, "Unable To Perform Deletion"));
        expectCards(a, "TCS", "RELIANCE", "NIFTY", "BANKNIFTY");
        // The adapter still holds four items, not just four visible views.
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aCardOpensBeforeTheFormOptionsHaveArrived() {
        ReflectionHelpers.setStaticField(WatchList.class, "addDataDemo", null); // as on the first start
        // Failing this request keeps the form's options from arriving.
        stand.server.route("GET", "User/GetWatchListData", request -> new StubServer.Reply(500, StubServer.message("refused")));
        // Not open(): its wait needs the instrument adapter, which never arrives in this test.
        WatchList a = Robolectric.buildActivity(WatchList.class).setup().get();
        expectCards(a, "TCS", "RELIANCE", "NIFTY", "BANKNIFTY");
        Dialog sheet = openSheet(a, "NIFTY");
        assertEquals("NIFTY24DEC24000CE", text(sheet, R.id.exchangeSymbol));
        sheet.findViewById(R.id.editData).performClick();
        // Edit does nothing while the options are missing, so the form stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.addDataLayout).getVisibility());
    }

    @Test
    public void aSuggestionPickedAfterAnEmptySearchTakesItsToken() {
        WatchList a = open();
        find(a, "Add scrip", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        View form = a.findViewById(R.id.addDataLayout);
        pick(form, R.id.instrumentInput, "EQ");
        AutoCompleteTextView symbol = form.findViewById(R.id.exchangeSymbolInput);
        StandInServer.waitFor(() -> symbol.getAdapter() != null);
        symbol.setText("RE");
        StandInServer.waitFor(() -> symbol.getAdapter().getCount() == 2);
        symbol.setText("REX"); // finds nothing: the drop-down keeps the earlier suggestions
        StandInServer.waitFor(() -> true);
        pickNarrowed(a, R.id.exchangeSymbolInput, "REC", "RECLTD-EQ"); // typed back to REC, picked before its search answers
        // Read from the activity's private create field, so the check shows the pick set the token
        // even before the REC search replied.
        assertEquals(15355, ((CreateWatchlistData) ReflectionHelpers.getField(a, "create")).getInstrumentToken());
    }

    @Test
    public void refusedModeAndTradingChangesMoveTheControlsBack() {
        refusedHeaderChangesGoBack(stand, open(), 0);
    }

    // ---- helpers

    private JsonObject account() {
        // Tests read tradeStarted and appMode from the store's first account.
        return stand.server.store.accounts().get(0).getAsJsonObject();
    }

    /**
     * Reads the store again on each call, in store order, so waits that call it see the latest
     * server state and index 0 is the first stored entry.
     */
    private List<JsonObject> stored() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : stand.server.store.list("watchlist")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * The cards must equal the symbols in exactly this order for the wait to end.
     */
    private static void expectCards(WatchList a, String... symbols) {
        StandInServer.waitFor(() -> cards(a).equals(Arrays.asList(symbols)));
    }

    /**
     * Only attached children are searched, and a missing card throws AssertionError; idling the
     * looper lets the click's dialog show before it is fetched.
     */
    private static Dialog openSheet(WatchList a, String symbol) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (symbol.equals(text(list.getChildAt(i), R.id.inputSymbol))) {
                list.getChildAt(i).findViewById(R.id.rippleButton).performClick();
                ShadowLooper.idleMainLooper();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no card " + symbol);
    }

    /** What the slider calls when the user has slid it to the end. */
    private static void slide(Dialog sheet, int id) {
        SlideToActView slider = sheet.findViewById(id);
        slider.getOnSlideCompleteListener().onSlideComplete(slider);
    }

    /**
     * flags chooses between matching text and content description; the assertion message names the
     * text when the match count is not 1.
     */
    private static View find(WatchList a, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, flags);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** Whether the window shows this text (the snackbars' messages). */
    private static boolean shows(WatchList a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    /**
     * The stored count is read once, at opening, so the wait ends when the list shows that many
     * cards and the form's instrument adapter has been set.
     */
    private WatchList open() {
        WatchList a = Robolectric.buildActivity(WatchList.class).setup().get();
        int stored = stand.server.store.list("watchlist").size();
        StandInServer.waitFor(() -> cards(a).size() == stored && ((AutoCompleteTextView) a.findViewById(R.id.instrumentInput)).getAdapter() != null);
        return a;
    }

    private static List<String> cards(WatchList a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        // The visibility check sits in the loop condition, so a hidden list yields an empty result
        // even if it still has children.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.inputSymbol));
        }
        return out;
    }
}
