/*
 * Shows the user's trade book as a list fetched from the server, narrowed by a date range and
 * optional symbol and strategy picks, and ordered by one column at a time. All request state sits
 * in the one static orderRequest, which the static fetchData sends, so filters, the date range and
 * the sort combine in every fetch. Each reply replaces the adapter's rows through DiffUtil, and
 * tapping a row opens a bottom sheet of that order's details. A right-hand drawer holds 13 sort
 * controls whose three-step state lives in map. The toolbar also carries a trading on/off switch
 * and an Auto/Paper mode toggle, each loaded from the server by getMode and sent back on change.
 */
package com.jaltedex.algofox.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.OrderListUtil;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderDropDownFilterData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drives one screen: the list, the sort drawer, the two drop-down filters, the date picker link,
 * the trading controls and the navigation drawer.
 */
public class Trades extends AppCompatActivity {

    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ActionBar actionBar;
    TextView profileName;
    /**
     * Static, like several fields below, so the static fetchData and calanderFilter and their
     * callbacks can reach the views without an activity instance.
     */
    private static RecyclerView recyclerView;
    /**
     * When true, the next updateData plays the layout animation and scrolls to the top, then
     * clears it. It starts true so the first load animates.
     */
    private boolean scrollFlag = true;

    /**
     * Written by the static calanderFilter, so it must be static as well.
     */
    private static MaterialTextView calanderText;
    private MaterialCardView date;

    /**
     * Set in onCreate and used by the bottom sheet to copy an order ID.
     */
    private static ClipboardManager clipboard;
    //FILTER FUNCTIONS

    // sort state per column: 1 = default, 2 = ascending, 3 = descending
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>() {{
        // The keys 1 to 13 match the numbers each column handler passes to resetFilterIcons and
        // reads back with map.get. All 13 must be present, because map.get is unboxed into a
        // switch and a missing key would throw.
        put(1, 1);
        put(2, 1);
        put(3, 1);
        put(4, 1);
        put(5, 1);
        put(6, 1);
        put(7, 1);
        put(8, 1);
        put(9, 1);
        put(10, 1);
        put(11, 1);
        put(12, 1);
        put(13, 1);
    }};

    /**
     * The one request every fetch sends. Filters change single fields on it, so picking a symbol
     * keeps the current date range, strategy and sort.
     */
    private static OrderRequest orderRequest;
    /**
     * Always 1. Together with the Integer.MAX_VALUE page size given to the constructor, one page
     * carries every matching record.
     */
    private static final int pageNumber = 1;
    /**
     * The active sort, kept apart from orderRequest so the drop-down and date handlers can refetch
     * in the same order. The default is dateCreated, newest first.
     */
    private String sortColumn = "dateCreated";
    private boolean sortAscending = false;
    private static View pageNotFound;

    /**
     * Prefix for the count label, for example a total of 42 reads "Records: 42".
     */
    private static final String rec = "Records: ";
    private static MaterialTextView totalRecordsView;

    private ImageView symbolImg, orderQtyImg, productTypeImg, tradedQtyImg, priceImg, signalTypeImg,
            statusImg, instrumentImg, orderTypeImg, strategyImg, dateCreatedImg, dateUpdatedImg, orderIdImg;

    private MaterialAutoCompleteTextView strategyFilter, symbolFilter;

    private MaterialCardView filter;
    private SwitchMaterial tradeStatus;
    /**
     * Static so the fetchData callback can hand it new rows.
     */
    private static Adapter adapter;
    public static ProgressBar progressBar;
    /**
     * The application context, set in onCreate, which the adapter uses for colours and drawables
     * when binding rows and building the sheet.
     */
    private static Context context;
    ToggleSwitch tradingType;
    private static UserService userService;
    /**
     * While true, the mode toggle listener ignores every change. It starts true and is cleared
     * only by getMode's reply handling, either after a short delay or at once on error.
     */
    static boolean flag = true;
    /**
     * The toggle position the server is believed to hold: 0 for Auto, 1 for any other mode. The
     * toggle listener treats a change that lands on this position as no change.
     */
    static int firstModePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trades);

        DashBoard.checkInternetSpeed(Trades.this);

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Resets the shared date range before orderRequest copies its start and end dates from
        // TimeLists.
        TimeLists.assignDefault();
        TimeLists.flag = false;
        // The sort column and direction given here are overwritten by every fetchData call, so the
        // first list arrives ordered by dateCreated, newest first.
        orderRequest = new OrderRequest(null, null, TimeLists.startDate, TimeLists.endDate, null, "dateCreated", true, 1, Integer.MAX_VALUE);
        orderRequest.setPageNumber(pageNumber);

        // Vibration needs a context before the bottom sheet's copy tap calls vibrate.
        Vibration.setContext(getApplicationContext());
        // Built before any request is made, since getMode, getDropDownData and fetchData all use
        // this static service.
        userService = new RetrofitClient().getClient(getApplicationContext())
                .create(UserService.class);

        // context is assigned after the adapter is built, which is fine because the adapter reads
        // it only when binding rows.
        adapter = new Adapter();
        context = getApplicationContext();
        // Must run before getTradeMainFunctions, which attaches listeners to views that init looks
        // up.
        init();

        AvatarView avatarView = findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);

        // Starts the mode request and installs the toggle and switch listeners.
        getTradeMainFunctions();

        // Also starts the drop-down request, whose callbacks fill the filter fields found here.
        initSecondary();
        filterdrawer = findViewById(R.id.filterDrawer);
        initializeFilter();
        recyclerView.setAdapter(adapter);
        fetchData("dateCreated", false);


        // Touching the list takes focus away from either filter field, so an open suggestion list
        // closes. Returning false leaves the touch to the RecyclerView, so scrolling and row taps
        // still work.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (strategyFilter.hasFocus()) {
                    strategyFilter.clearFocus();
                }
                if (symbolFilter.hasFocus()) {
                    symbolFilter.clearFocus();
                }
                return false;
            }
        });

        // Opens the right-hand (END) drawer that holds the sort controls. onBackPressed closes it
        // again.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        // Needs date, symbolFilter and strategyFilter, which initSecondary has already found.
        clicks();

        getTradeMainFunctions();

        // Fetches with whatever sort is current, which at this point is the dateCreated
        // newest-first default.
        fetchData(sortColumn, sortAscending);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every column except currentSelection goes back to state 1 and its neutral icon, so only one
     * column sorts at a time. The clicked column keeps its state, so its handler advances from it.
     * Setting scrollFlag makes the next list update animate and jump to the top.
     */
    private void resetFilterIcons(int currentSelection) {
        scrollFlag = true;
        // Shown for the coming fetch and hidden again in fetchData's callback on any reply or
        // failure.
        progressBar.setVisibility(View.VISIBLE);
        if (currentSelection != 1) {
            map.put(1, 1);
            symbolImg.setImageResource(R.drawable.inputicon);
        }
        if (currentSelection != 2) {
            map.put(2, 1);
            instrumentImg.setImageResource(R.drawable.instrumenticon);
        }
        if (currentSelection != 3) {
            map.put(3, 1);
            signalTypeImg.setImageResource(R.drawable.optionicon);
        }
        if (currentSelection != 4) {
            map.put(4, 1);
            orderTypeImg.setImageResource(R.drawable.order_icon);
        }
        if (currentSelection != 5) {
            map.put(5, 1);
            productTypeImg.setImageResource(R.drawable.prodicon);
        }
        if (currentSelection != 6) {
            map.put(6, 1);
            priceImg.setImageResource(R.drawable.strikeicon);
        }
        if (currentSelection != 7) {
            map.put(7, 1);
            orderQtyImg.setImageResource(R.drawable.quantityicon);
        }
        if (currentSelection != 8) {
            map.put(8, 1);
            tradedQtyImg.setImageResource(R.drawable.tradeicon);
        }
        if (currentSelection != 9) {
            map.put(9, 1);
            orderIdImg.setImageResource(R.drawable.orderidicon);
        }
        if (currentSelection != 10) {
            map.put(10, 1);
            statusImg.setImageResource(R.drawable.statusicon);
        }
        if (currentSelection != 11) {
            map.put(11, 1);
            strategyImg.setImageResource(R.drawable.strategyicon);
        }
        if (currentSelection != 12) {
            map.put(12, 1);
            dateCreatedImg.setImageResource(R.drawable.datecreatedicon);
        }
        if (currentSelection != 13) {
            map.put(13, 1);
            dateUpdatedImg.setImageResource(R.drawable.dateupdatedicon);
        }
    }

    /**
     * Each column handler cycles through three states. State 1 sorts ascending and shows the up
     * arrow, state 2 sorts descending and shows the down arrow, and state 3 goes back to the
     * default dateCreated descending order and the column icon. sortColumn and sortAscending keep the
     * active order, so dropdown filters can refetch without losing it.
     */
    public void inputSymbol(View view) {
        resetFilterIcons(1);
        // resetFilterIcons(1) left key 1 untouched, so this reads the column's own state. For
        // example, three taps in a row go state 1 ascending, then state 2 descending, then state 3
        // back to the default. Tapping another column in between resets this one to state 1.
        switch (map.get(1)) {
            case 1: {
                sortColumn = "symbol";
                sortAscending = true;
                fetchData("symbol", true);
                symbolImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(1, 2);
                break;
            }
            case 2: {
                sortColumn = "symbol";
                sortAscending = false;
                fetchData("symbol", false);
                symbolImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(1, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                symbolImg.setImageResource(R.drawable.inputicon);
                map.put(1, 1);
                break;
            }
        }
    }

    /**
     * Column 2 drives instrumentImg. Which image field belongs to which column is fixed in
     * initializeFilter and resetFilterIcons and must stay the same in all three places.
     */
    public void instrument(View view) {
        resetFilterIcons(2);
        switch (map.get(2)) {
            case 1: {
                sortColumn = "instrument";
                sortAscending = true;
                fetchData("instrument", true);
                instrumentImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(2, 2);
                break;
            }
            case 2: {
                sortColumn = "instrument";
                sortAscending = false;
                fetchData("instrument", false);
                instrumentImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(2, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                instrumentImg.setImageResource(R.drawable.instrumenticon);
                map.put(2, 1);
                break;
            }
        }
    }

    /**
     * Column 3 sorts by signalType and drives signalTypeImg. It cycles ascending, descending, then
     * default.
     */
    public void optionType(View view) {
        resetFilterIcons(3);
        switch (map.get(3)) {
            case 1: {
                sortColumn = "signalType";
                sortAscending = true;
                fetchData("signalType", true);
                signalTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(3, 2);
                break;
            }
            case 2: {
                sortColumn = "signalType";
                sortAscending = false;
                fetchData("signalType", false);
                signalTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(3, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                signalTypeImg.setImageResource(R.drawable.optionicon);
                map.put(3, 1);
                break;
            }
        }
    }

    /**
     * Column 4 sorts by orderType and drives orderTypeImg, in the same three-step cycle.
     */
    public void exchange(View view) {
        resetFilterIcons(4);
        switch (map.get(4)) {
            case 1: {
                sortColumn = "orderType";
                sortAscending = true;
                fetchData("orderType", true);
                orderTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(4, 2);
                break;
            }
            case 2: {
                sortColumn = "orderType";
                sortAscending = false;
                fetchData("orderType", false);
                orderTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(4, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderTypeImg.setImageResource(R.drawable.order_icon);
                map.put(4, 1);
                break;
            }
        }
    }

    /**
     * Column 5 sorts by productType and drives productTypeImg.
     */
    public void prodType(View view) {
        resetFilterIcons(5);
        switch (map.get(5)) {
            case 1: {
                sortColumn = "productType";
                sortAscending = true;
                fetchData("productType", true);
                productTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(5, 2);
                break;
            }
            case 2: {
                sortColumn = "productType";
                sortAscending = false;
                fetchData("productType", false);
                productTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(5, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                productTypeImg.setImageResource(R.drawable.prodicon);
                map.put(5, 1);
                break;
            }
        }
    }

    /**
     * Column 6 sorts by price and drives priceImg.
     */
    public void strikeprice(View view) {
        resetFilterIcons(6);
        switch (map.get(6)) {
            case 1: {
                sortColumn = "price";
                sortAscending = true;
                fetchData("price", true);
                priceImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(6, 2);
                break;
            }
            case 2: {
                sortColumn = "price";
                sortAscending = false;
                fetchData("price", false);
                priceImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(6, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                priceImg.setImageResource(R.drawable.strikeicon);
                map.put(6, 1);
                break;
            }
        }
    }

    /**
     * Column 7 sorts by orderQty and drives orderQtyImg.
     */
    public void quantity(View view) {
        resetFilterIcons(7);
        switch (map.get(7)) {
            case 1: {
                sortColumn = "orderQty";
                sortAscending = true;
                fetchData("orderQty", true);
                orderQtyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(7, 2);
                break;
            }
            case 2: {
                sortColumn = "orderQty";
                sortAscending = false;
                fetchData("orderQty", false);
                orderQtyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(7, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderQtyImg.setImageResource(R.drawable.quantityicon);
                map.put(7, 1);
                break;
            }
        }
    }

    /**
     * Column 8 sorts by tradedQty and drives tradedQtyImg.
     */
    public void expiry(View view) {
        resetFilterIcons(8);
        switch (map.get(8)) {
            case 1: {
                sortColumn = "tradedQty";
                sortAscending = true;
                fetchData("tradedQty", true);
                tradedQtyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(8, 2);
                break;
            }
            case 2: {
                sortColumn = "tradedQty";
                sortAscending = false;
                fetchData("tradedQty", false);
                tradedQtyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(8, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                tradedQtyImg.setImageResource(R.drawable.tradeicon);
                map.put(8, 1);
                break;
            }
        }
    }

    /**
     * Column 9 sorts by orderID and drives orderIdImg.
     */
    public void entryOrder(View view) {
        resetFilterIcons(9);
        switch (map.get(9)) {
            case 1: {
                sortColumn = "orderID";
                sortAscending = true;
                fetchData("orderID", true);
                orderIdImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(9, 2);
                break;
            }
            case 2: {
                sortColumn = "orderID";
                sortAscending = false;
                fetchData("orderID", false);
                orderIdImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(9, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderIdImg.setImageResource(R.drawable.orderidicon);
                map.put(9, 1);
                break;
            }
        }
    }

    /**
     * Column 10 sorts by status and drives statusImg.
     */
    public void exitOrder(View view) {
        resetFilterIcons(10);
        switch (map.get(10)) {
            case 1: {
                sortColumn = "status";
                sortAscending = true;
                fetchData("status", true);
                statusImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(10, 2);
                break;
            }
            case 2: {
                sortColumn = "status";
                sortAscending = false;
                fetchData("status", false);
                statusImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(10, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                statusImg.setImageResource(R.drawable.statusicon);
                map.put(10, 1);
                break;
            }
        }
    }

    /**
     * Column 11 sorts by strategy and drives strategyImg.
     */
    public void strategy(View view) {
        resetFilterIcons(11);
        switch (map.get(11)) {
            case 1: {
                sortColumn = "strategy";
                sortAscending = true;
                fetchData("strategy", true);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(11, 2);
                break;
            }
            case 2: {
                sortColumn = "strategy";
                sortAscending = false;
                fetchData("strategy", false);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(11, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                strategyImg.setImageResource(R.drawable.strategyicon);
                map.put(11, 1);
                break;
            }
        }
    }

    /**
     * Column 12 sorts by dateCreated. Its state 2 and state 3 both fetch dateCreated descending
     * and differ only in the icon they leave: the down arrow after state 2, the neutral icon after
     * state 3.
     */
    public void maxProfit(View view) {
        resetFilterIcons(12);
        switch (map.get(12)) {
            case 1: {
                sortColumn = "dateCreated";
                sortAscending = true;
                fetchData("dateCreated", true);
                dateCreatedImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(12, 2);
                break;
            }
            case 2: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateCreatedImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(12, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateCreatedImg.setImageResource(R.drawable.datecreatedicon);
                map.put(12, 1);
                break;
            }
        }
    }

    /**
     * Column 13 sorts by dateUpdated and drives dateUpdatedImg. Its third tap falls back to
     * dateCreated, not dateUpdated.
     */
    public void maxLoss(View view) {
        resetFilterIcons(13);
        switch (map.get(13)) {
            case 1: {
                sortColumn = "dateUpdated";
                sortAscending = true;
                fetchData("dateUpdated", true);
                dateUpdatedImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(13, 2);
                break;
            }
            case 2: {
                sortColumn = "dateUpdated";
                sortAscending = false;
                fetchData("dateUpdated", false);
                dateUpdatedImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(13, 3);
                break;
            }
            case 3: {
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateUpdatedImg.setImageResource(R.drawable.dateupdatedicon);
                map.put(13, 1);
                break;
            }
        }
    }

    /**
     * Installs the handlers for the date card and the two drop-down filters. Each one changes
     * orderRequest and then refetches with the current sort.
     */
    private void clicks() {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalanderRangePicker.id = 2;
                startActivity(new Intent(Trades.this, CalanderRangePicker.class));
                // 25 matches no column, so all 13 columns go back to state 1 with their neutral
                // icons before the new range takes effect.
                resetFilterIcons(25);
                // Later filter picks use the default sort that calanderFilter applies, and no
                // spinner shows until it fetches (Cancel fetches nothing).
                sortColumn = "dateCreated";
                sortAscending = false;
                progressBar.setVisibility(View.GONE);
            }
        });
        // Going by the adapters set in fillScripts, symbolFilter lists symbols, and a pick here
        // sets the symbol filter. The position indexes the adapter's entries as the drop-down
        // shows them (narrowed by the typed text); filterSymbols begins with the blank entry
        // added in fillScripts.
        symbolFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = ((OrderDropDownFilterData.RawData.FilterSymbols) symbolFilter.getAdapter().getItem(position)).getName();
                // The blank first entry has an empty name, so picking it sets the symbol to null
                // and the server gets no symbol constraint.
                if (name.length() == 0) {
                    orderRequest.setSymbol(null);
                } else {
                    orderRequest.setSymbol(name);
                }
                progressBar.setVisibility(View.VISIBLE);
                // Keeps the column sort the user chose, so a filter change does not reset the
                // order.
                fetchData(sortColumn, sortAscending);
            }
        });

        // strategyFilter holds the strategy list filled in fillStrategy, so a pick here sets the
        // strategy filter.
        strategyFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = ((OrderDropDownFilterData.RawData.FilterStrategies) strategyFilter.getAdapter().getItem(position)).getName();
                // As with symbols, the blank entry clears the strategy filter by setting it to
                // null.
                if (name.length() == 0) {
                    orderRequest.setStrategy(null);
                } else {
                    orderRequest.setStrategy(name);
                }
                progressBar.setVisibility(View.VISIBLE);
                // Refetches in the current sort order, like the symbol handler above.
                fetchData(sortColumn, sortAscending);
            }
        });

    }

    /**
     * Writes the requested order into the shared orderRequest, then sends it asynchronously.
     * Retrofit on Android runs these callbacks on the main thread, so they may touch views
     * directly.
     */
    private static void fetchData(String orderBy, boolean asec) {
        orderRequest.setOrderByCol(orderBy);
        orderRequest.setOrderByAsc(asec);
        userService.GetTradeBook(orderRequest).enqueue(new Callback<OrderData>() {
            @Override
            public void onResponse(Call<OrderData> call, retrofit2.Response<OrderData> response) {
                // Hidden on every reply, successful or not, so the spinner never stays up after a
                // response.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // An empty result shows the nothingFound view in place of the list. Otherwise
                    // the list is shown and its rows are replaced.
                    if (response.body().getTotalRecords() == 0) {
                        pageNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        pageNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.updateData(response.body().getData());
                    }
                    // Updated on both branches, so an empty result reads "Records: 0".
                    totalRecordsView.setText(rec + response.body().getTotalRecords());
                } else {
                    // On an error response the views keep showing the previous result.
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {
                // A network failure only hides the spinner. The list and count stay as they were.
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Copies the shared TimeLists range into the label and into orderRequest, then refetches. The
     * symbol and strategy filters on orderRequest are left as they are.
     */
    public static void calanderFilter() {
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);
        orderRequest.setStartDate(TimeLists.startDate);
        orderRequest.setEndDate(TimeLists.endDate);
        progressBar.setVisibility(View.VISIBLE);
        fetchData("DateCreated", false);
    }

    private void initSecondary() {
        calanderText = findViewById(R.id.calanderText);
        // Fills printStart and printEnd, which the next line reads.
        TimeLists.getPrintableString();
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);
        date = findViewById(R.id.calander);
        strategyFilter = findViewById(R.id.scripsFilter);
        symbolFilter = findViewById(R.id.allstrategy);
        totalRecordsView = findViewById(R.id.filterText);
        filter = findViewById(R.id.filter);
        recyclerView = findViewById(R.id.recyclerView);
        pageNotFound = findViewById(R.id.nothingFound);
        // Started only after the filter fields are found, because its callbacks fill or disable
        // them.
        getDropDownData();
    }

    public void home(View view) {
        // Ends this activity and returns to whatever is below it on the back stack.
        finish();
    }

    /**
     * Loads the values for both drop-down filters once per onCreate.
     */
    private void getDropDownData() {
        userService.GetOrderDropdown().enqueue(new Callback<OrderDropDownFilterData>() {
            @Override
            public void onResponse(Call<OrderDropDownFilterData> call, Response<OrderDropDownFilterData> response) {
                // Both filters are filled only when the body and its data are present.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    fillScripts(response.body().getData().getFilterSymbols());
                    fillStrategy(response.body().getData().getFilterStrategies());
                } else {
                    // An error response disables both fields so they cannot be opened without
                    // entries. A network failure leaves them enabled with no adapter.
                    symbolFilter.setEnabled(false);
                    strategyFilter.setEnabled(false);
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<OrderDropDownFilterData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Replaced by the server's lists in fillStrategy and fillScripts.
     */
    List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies = new ArrayList<>();
    List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols = new ArrayList<>();

    /**
     * The field and the adapter use the same list. Inserting the blank entry at index 0 therefore
     * keeps item positions and list indexes aligned. The list must accept add. This list feeds
     * strategyFilter.
     */
    private void fillStrategy(List<OrderDropDownFilterData.RawData.FilterStrategies> data) {
        filterStrategies = data;
        // Strategy entry with id 0 and an empty name. Picking it gives a name of length 0, which
        // clears the strategy filter.
        data.add(0, new OrderDropDownFilterData.RawData.FilterStrategies(0, ""));
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_textview, data);
        // Rows in the open drop-down use the platform spinner item layout. The closed field uses
        // dropdown_textview.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strategyFilter.setAdapter(adapter);
    }

    /**
     * This works the same way as fillStrategy: the blank entry at index 0 clears the symbol
     * filter. This list feeds symbolFilter.
     */
    private void fillScripts(List<OrderDropDownFilterData.RawData.FilterSymbols> data) {
        filterSymbols = data;
        // The blank symbol entry has an empty name, which the symbol handler turns into a null
        // filter.
        data.add(0, new OrderDropDownFilterData.RawData.FilterSymbols(""));
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown_textview, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolFilter.setAdapter(adapter);
    }

    /**
     * Holds one row's views of order_list_data, looked up once when the holder is built and reused
     * as rows recycle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout button, buysell;
        MaterialTextView expiry, type, orderQry, tradedQty, status, symbol, instrument, price, strategy, prodType, orderType;
        LinearLayout card;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.button);
            expiry = itemView.findViewById(R.id.expiryDate);
            buysell = itemView.findViewById(R.id.buyshot);
            type = itemView.findViewById(R.id.type);
            orderQry = itemView.findViewById(R.id.orderQry);
            tradedQty = itemView.findViewById(R.id.tradedQty);
            status = itemView.findViewById(R.id.status);
            symbol = itemView.findViewById(R.id.symbol);
            instrument = itemView.findViewById(R.id.instrument);
            price = itemView.findViewById(R.id.price);
            strategy = itemView.findViewById(R.id.strategy);
            prodType = itemView.findViewById(R.id.prodType);
            orderType = itemView.findViewById(R.id.orderType);
            // The status card whose background onBindViewHolder sets from the order status.
            card = itemView.findViewById(R.id.statusCard);
        }
    }

    /**
     * Owns the displayed rows. fetchData replaces them through updateData, and each row opens a
     * detail sheet.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private List<OrderData.OrderRawData> data = new ArrayList<>();

        Adapter() {

        }

        public void updateData(List<OrderData.OrderRawData> newData) {
            // Guards the list before it is diffed and refilled.
            if (data == null) {
                data = new ArrayList<>();
            }
            // Computed while data still holds the old rows. Clearing first would make the diff
            // compare against an empty list.
            final DiffUtil.DiffResult postDiffResult = DiffUtil.calculateDiff(new OrderListUtil(newData, data));
            data.clear();
            data.addAll(newData);
            // Dispatched only after the contents are replaced, so notified positions match what
            // onBindViewHolder reads.
            postDiffResult.dispatchUpdatesTo(this);
            // Only after a sort or date change, or on first load, does the list animate and jump
            // to the top. A filter pick keeps the current scroll position.
            if (scrollFlag) {
                recyclerView.scheduleLayoutAnimation();
                recyclerView.scrollToPosition(0);
                scrollFlag = false;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself, while the parent
            // still supplies layout params.
            return new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_list_data, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Captured as final so the click listener below opens this row's order even after the
            // holder is reused.
            final OrderData.OrderRawData orderRawData = data.get(position);
            holder.tradedQty.setText("" + orderRawData.getOrderQty());
            holder.instrument.setText(orderRawData.getInstrument());
            holder.orderQry.setText("" + orderRawData.getTradedQty());
            holder.symbol.setText(orderRawData.getSymbol());
            // Numbers are concatenated to strings because TextView.setText(int) would treat an int
            // as a resource ID.
            holder.price.setText("" + orderRawData.getPrice());
            holder.strategy.setText(orderRawData.getStrategy());
            holder.prodType.setText(orderRawData.getProductType());
            holder.orderType.setText(orderRawData.getOrderType());
            holder.type.setText(orderRawData.getSignalType());
            holder.type.setTextColor(ContextCompat.getColor(context, R.color.slidetoact_white));

            // Lowercasing lets "BUY" match "buy". Case order does not affect Java switch matching,
            // so "buy", "short" and "cover" each get their own background, and any other value,
            // for example "sell", gets order_def_sell.
            switch (orderRawData.getSignalType().toLowerCase()) {
                case "buy":
                    holder.buysell.setBackground(ContextCompat.getDrawable(context, R.drawable.buy_order_backgorund));
                    break;
                default:
                    holder.buysell.setBackground(ContextCompat.getDrawable(context, R.drawable.order_def_sell));
                    break;
                case "short":
                    holder.buysell.setBackground(ContextCompat.getDrawable(context, R.drawable.order_sell));
                    break;
                case "cover":
                    holder.buysell.setBackground(ContextCompat.getDrawable(context, R.drawable.order_cover));
                    break;
            }

            holder.status.setText(orderRawData.getStatus());
            // "rejected" and "cancelled", in any letter case, show red text on the closed
            // background. Every other status shows green text on the open background.
            switch (orderRawData.getStatus().toLowerCase()) {
                case "rejected":
                case "cancelled":
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.red_800));
                    holder.card.setBackground(ContextCompat.getDrawable(context, R.drawable.closed_order_background));
                    break;
                default:
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.green_800));
                    holder.card.setBackground(ContextCompat.getDrawable(context, R.drawable.open_order_background));
                    break;
            }


            //bottomsheet management
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSheet(v, orderRawData);
                }
            });
        }

        /**
         * These sheet fields are shared by all rows and reassigned on each openSheet, so only the
         * latest sheet's views are held.
         */
        private BottomSheetDialog bottomSheetDialog;
        private View bottomSheetView;
        private ClipData clip;
        private LinearLayout background;
        private MaterialTextView orderID, symbolname, instrument, type, tradevsorderqty, message, dateCreated,
                dateUpdated, prodType, status, strategy, strikeprice, ordertypr;

        /**
         * Cancels a sheet that is still showing before building a new one, so at most one detail
         * sheet is open at a time.
         */
        private void openSheet(View view, OrderData.OrderRawData orderRawData) {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.cancel();
            }
            bottomSheetDialog = new BottomSheetDialog(Trades.this, R.style.BottomSheetDialogTheme);
            // The container found in the activity supplies layout params only, and attachToRoot is
            // false, so the view belongs to the dialog alone.
            bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_sheet,
                    findViewById(R.id.sheetContainer),
                    false);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.show();

            message = bottomSheetView.findViewById(R.id.message);
            orderID = bottomSheetView.findViewById(R.id.orderID);
            orderID.setText("" + orderRawData.getOrderID());
            symbolname = bottomSheetView.findViewById(R.id.symbol);
            symbolname.setText(orderRawData.getSymbol());
            instrument = bottomSheetView.findViewById(R.id.instrument);
            instrument.setText(orderRawData.getInstrument());
            type = bottomSheetView.findViewById(R.id.type);
            type.setText(orderRawData.getSignalType());
            background = bottomSheetView.findViewById(R.id.buyshot);
            type.setTextColor(ContextCompat.getColor(context, R.color.slidetoact_white));

            // Same signal-type to background mapping as the list rows, so the sheet's badge
            // matches the row that was tapped.
            switch (orderRawData.getSignalType().toLowerCase()) {
                case "buy":
                    background.setBackground(ContextCompat.getDrawable(context, R.drawable.buy_order_backgorund));
                    break;
                default:
                    background.setBackground(ContextCompat.getDrawable(context, R.drawable.order_def_sell));
                    break;
                case "short":
                    background.setBackground(ContextCompat.getDrawable(context, R.drawable.order_sell));
                    break;
                case "cover":
                    background.setBackground(ContextCompat.getDrawable(context, R.drawable.order_cover));
                    break;
            }

            tradevsorderqty = bottomSheetView.findViewById(R.id.tradevsorderqty);
            // Traded quantity first, for example 5 traded of 10 ordered shows "5 / 10".
            tradevsorderqty.setText("" + orderRawData.getTradedQty() + " / " + orderRawData.getOrderQty());
            message.setText(orderRawData.getMessage());
            dateCreated = bottomSheetView.findViewById(R.id.dateCreated);
            dateCreated.setText(orderRawData.getDateCreated());
            dateUpdated = bottomSheetView.findViewById(R.id.dateUpdated);
            dateUpdated.setText(orderRawData.getDateUpdated());
            prodType = bottomSheetView.findViewById(R.id.prodType);
            prodType.setText(orderRawData.getProductType());
            status = bottomSheetView.findViewById(R.id.status);
            status.setText(orderRawData.getStatus());
            strategy = bottomSheetView.findViewById(R.id.strategy);
            strategy.setText(orderRawData.getStrategy());
            strikeprice = bottomSheetView.findViewById(R.id.strikeprice);
            strikeprice.setText("" + orderRawData.getPrice());
            ordertypr = bottomSheetView.findViewById(R.id.ordertypr);
            ordertypr.setText(orderRawData.getOrderType());

            // Tapping the order ID gives a 50 ms vibration, puts the ID on the clipboard as plain
            // text and confirms with a toast.
            orderID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Vibration.vibrate(50);
                    clip = ClipData.newPlainText("label", "" + orderRawData.getOrderID());
                    clipboard.setPrimaryClip(clip);
                    SingleToast.show(context, "Copied");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the rows from the last updateData, or 0 before the first reply.
            return data.size();
        }
    }

    /**
     * Found in onCreate before initializeFilter reads the sort icons from it.
     */
    View filterdrawer;

    /**
     * Each image field is named by its sort column, not by its view ID. For example, column 1
     * (symbol) uses inputimg, column 2 (instrument) uses instruImg, and column 13 (dateUpdated)
     * uses maxLossImg. resetFilterIcons and the column handlers depend on this mapping.
     */
    private void initializeFilter() {
        symbolImg = filterdrawer.findViewById(R.id.inputimg);
        instrumentImg = filterdrawer.findViewById(R.id.instruImg);
        signalTypeImg = filterdrawer.findViewById(R.id.optionImg);
        orderTypeImg = filterdrawer.findViewById(R.id.exchangeImg);
        productTypeImg = filterdrawer.findViewById(R.id.prodImg);
        priceImg = filterdrawer.findViewById(R.id.strikeImg);
        orderQtyImg = filterdrawer.findViewById(R.id.quantityImg);
        tradedQtyImg = filterdrawer.findViewById(R.id.expiryImg);
        orderIdImg = filterdrawer.findViewById(R.id.entryImg);
        statusImg = filterdrawer.findViewById(R.id.exitImg);
        strategyImg = filterdrawer.findViewById(R.id.strategyImg);
        dateCreatedImg = filterdrawer.findViewById(R.id.maxProImg);
        dateUpdatedImg = filterdrawer.findViewById(R.id.maxLossImg);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //Navigation bar menu buttons
    public void watchlist(View view) {
        DashBoard.redirectActivity(Trades.this, WatchList.class, true);
    }

    public void leads(View view) {
        DashBoard.redirectActivity(Trades.this, Leads.class, true);
    }

    public void orders(View view) {
        DashBoard.redirectActivity(Trades.this, Orders.class, true);
    }

    public void trades(View view) {
        // This screen is already showing, so its menu entry only closes the drawer.
        DashBoard.closeDrawer(drawerLayout);
    }

    public void netPosition(View view) {
        DashBoard.redirectActivity(Trades.this, NetPosition.class, true);
    }

    public void riskManagement(View view) {
        DashBoard.redirectActivity(Trades.this, RiskManagement.class, true);
    }

    public void timeManagement(View view) {
        DashBoard.redirectActivity(Trades.this, TimeManagement.class, true);
    }

    public void moneyManagement(View view) {
        DashBoard.redirectActivity(Trades.this, MoneyManagement.class, true);
    }

    public void orderLogs(View view) {
        DashBoard.redirectActivity(Trades.this, OrderLogs.class, true);
    }

    public void tradeSettings(View view) {
        DashBoard.redirectActivity(Trades.this, TradeSettings.class, true);
    }

    public void broadcastMessage(View view) {
        DashBoard.redirectActivity(Trades.this, BroadCastMessages.class, true);
    }

    public void logOut(View view) {
        // Logging out is done entirely by DashBoard, which gets this activity and its drawer.
        DashBoard.logOut(Trades.this, drawerLayout);
    }

    public void profile(View view) {
        DashBoard.redirectActivity(Trades.this, ProfilePage.class, true);
    }

    /**
     * Finds the views the trading controls need and fills them from cached Ids values.
     */
    private void init() {
        progressBar = findViewById(R.id.progress);
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);

        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // Checked before getTradeMainFunctions attaches its listener, so restoring the cached
        // state sends nothing to the server.
        tradeStatus.setChecked(Ids.tradeStaus);

        // The toolbar must exist before initNavigationMenu builds the drawer toggle on it.
        initToolbar();
        initNavigationMenu();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Shows the home affordance that the drawer toggle turns into the menu button.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(Trades.this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {
        // The toggle links the toolbar button to the drawer. Its onDrawerOpened override adds
        // nothing beyond the default.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(Trades.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Asks for confirmation before sending mode to the server. pos is the toggle position the user
     * picked. The dialog cannot be dismissed by tapping outside, so one of the two buttons must be
     * used.
     */
    void uploadMode(final String mode, final int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Saved before firstModePosition is overwritten below, so a failed request can
                    // restore both the field and the toggle.
                    final int previous = firstModePosition;
                    UpdateAppMode updateAppMode = new UpdateAppMode(mode);
                    updateAppMode.setAppMode(mode);
                    // Ids.tradeType becomes 0 for "Auto" and 1 for any other mode. This happens
                    // only after a successful reply, while firstModePosition below is updated
                    // at once and put back, with the toggle, if the server refuses or fails.
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                call.cancel();
                                firstModePosition = previous;
                                // Restoring the toggle fires its listener, but the position now
                                // equals firstModePosition, so no new dialog opens.
                                tradingType.setCheckedTogglePosition(previous);
                            } else {
                                if ("Auto".equals(mode)) {
                                    Ids.tradeType = 0;
                                } else {
                                    Ids.tradeType = 1;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            call.cancel();
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                        }
                    });
                    // These run right after the request is queued and before its callback. The
                    // callback therefore sees the new firstModePosition and can replace it with
                    // previous.
                    DashBoard.closeDrawer(drawerLayout);
                    firstModePosition = pos;
                    dialog.dismiss();
                })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Declining puts the toggle back on the known mode. The listener sees that
                    // position equal firstModePosition and returns.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Loads the server's trading status and mode into the switch, the toggle and the cached Ids
     * values.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats tradeStats = response.body().getData();
                    // Mirrors the server's started state into the switch and the cached
                    // Ids.tradeStaus.
                    if (tradeStats.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }

                    // "Auto" maps to position 0 and any other mode to position 1, matching the
                    // positions the toggle listener turns back into modes.
                    switch (tradeStats.getAppMode()) {
                        case "Auto":
                            // Set before moving the toggle, so the listener already finds the
                            // position equal to firstModePosition.
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                            break;
                    }


                    // flag stays true until 600 ms after the toggle has been set. The programmatic
                    // change above is therefore ignored by the toggle listener instead of opening
                    // the confirm dialog. If this request fails, flag is cleared at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);

                } else {
                    // On an error response or failure the toggle is left as it was and the
                    // listener is enabled at once.
                    flag = false;
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeStatus> call, Throwable t) {
                flag = false;
                call.cancel();
            }
        });
    }

    /**
     * getMode is started first, but its reply arrives only later on the main thread, after both
     * listeners below are in place.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Ignores any change that lands on the known mode, such as a restore after a
                // refused update or a declined dialog.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }
                if (flag) return;
                // Position 0 asks for "Auto", and any other position asks for "Paper".
                switch (position) {
                    case 0:
                        uploadMode("Auto", position);
                        break;
                    case 1:
                    default:
                        uploadMode("Paper", position);
                        break;
                }
            }
        });
        // Each user change is sent to the server at once. A failed update shows a toast and sets
        // the switch back without this listener, so nothing more is sent.
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Kept so the revert can set the switch back without calling this listener again.
                final CompoundButton.OnCheckedChangeListener listener = this;
                UpdateTradeStatus updateTradeStatus = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            call.cancel();
                            // Undoes the user's change, for example a switch turned on is set back
                            // off when the server refuses.
                            Tools.setCheckedQuietly(compoundButton, !isChecked, listener);
                        } else {
                            // The cached state changes only after the server accepts the new
                            // state.
                            Ids.tradeStaus = isChecked;
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        call.cancel();
                        Tools.setCheckedQuietly(compoundButton, !isChecked, listener);
                    }
                });
            }
        });
    }
}
