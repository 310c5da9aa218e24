/*
 * Shows the user's orders from the server in a list, with a date range, symbol, strategy and
 * status filters, thirteen sortable columns in a side drawer, and a bottom sheet of details for
 * each order. Every fetch goes through the static fetchData, which writes the sort into one shared
 * OrderRequest. The static calanderFilter and the three filter drop-downs also change that
 * request, so filters and sort add up across calls. The sort handlers keep each column's
 * three-step state in map and the current order in sortColumn and sortAscending, which filter
 * picks reuse. The header also reads and changes the trading mode and the trading on/off switch,
 * where firstModePosition and flag stop programmatic mode toggle changes from opening the confirm
 * dialog.
 */
package com.jaltedex.algofox.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Orders extends AppCompatActivity {

    /**
     * Blocks the mode toggle listener while getMode applies the server's mode. It starts true when
     * the class loads, and getMode sets it false 600 ms after a successful reply or at once on an
     * error. Being static, its value carries over to any later instance in the same process.
     */
    static boolean flag = true;
    DrawerLayout drawerLayout;
    View filterdrawer;
    /**
     * Static, like the other shared views here, so the static calanderFilter and fetchData can
     * reach it. Each of these is assigned during onCreate's setup before it is used.
     */
    private static MaterialTextView calanderText;
    private ActionBar actionBar;
    private Toolbar toolbar;
    private SwitchMaterial tradeStatus;
    /**
     * Toggle position of the mode the app currently holds: 0 for Auto and 1 for anything else. The
     * toggle listener compares the checked position with it, so setting it before moving the
     * toggle programmatically keeps that move from opening the confirm dialog.
     */
    static int firstModePosition;
    /**
     * Created in onCreate before any request is sent. The static fetchData and every request made
     * in this class go through it.
     */
    private static UserService userService;
    ToggleSwitch tradingType;
    private static View pageNotFound;
    private MaterialCardView date, filter;
    private MaterialAutoCompleteTextView symbolFilter, statusfilter, strategyFilter;
    private static MaterialTextView totalRecordsView;
    /**
     * Current sort, set by the column handlers and the date click. The three filter listeners pass
     * these to fetchData, so a filter pick keeps the order already on screen.
     */
    private String sortColumn = "dateCreated";
    private boolean sortAscending = false;
    private static ClipboardManager clipboard;
    private ImageView productTypeImg, orderQtyImg, tradedQtyImg, priceImg, orderIdImg, signalTypeImg, statusImg,
            dateCreatedImg, strategyImg, orderTypeImg, instrumentImg, symbolImg, dateUpdatedImg;
    // Sort state per column: 1 = unsorted, 2 = ascending, 3 = descending
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>() {{
        // Keys 1 to 13 are the column numbers that resetFilterIcons and the thirteen sort handlers
        // use, and every one starts unsorted. The handlers unbox map.get(n) in a switch, so each
        // key must stay present.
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
     * Public and static so the static calanderFilter and fetchData's callbacks can show and hide
     * it. fetchData's callbacks hide it on success and on failure alike.
     */
    static public ProgressBar progressBar;
    TextView profileName;
    private static final String rec = "Records: ";
    /**
     * Page that onCreate writes into the request; nothing in this class changes the page
     * afterwards.
     */
    private static final int pageNumber = 1;
    List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies = new ArrayList<>();
    List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols = new ArrayList<>();
    /**
     * Choices for the status drop-down. The blank first entry is how the user clears the status
     * filter, since the listener sends null for an empty name. The other values are sent to the
     * server exactly as written here.
     */
    private static final List<String> statuses = new ArrayList<String>() {{
        add("");
        add("Open");
        add("Filled");
        add("Complete");
        add("Rejected");
        add("Cancelled");
    }};
    private static RecyclerView recyclerView;
    private static Adapter adapter;
    private static Context context;
    private static OrderRequest orderRequest;
    /**
     * When true, the next list update plays the layout animation, scrolls to the top and then
     * clears the flag. It starts true for the first load, and resetFilterIcons sets it again for
     * each sort or date change, so filter picks keep the scroll position.
     */
    private boolean scrollFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        DashBoard.checkInternetSpeed(this);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        adapter = new Adapter();
        // The adapter and the toasts reach colors, drawables and text through this static
        // application context, which outlives the activity.
        context = this.getApplicationContext();
        // orderRequest reads TimeLists.startDate and endDate, so it is built only after
        // assignDefault.
        TimeLists.assignDefault();
        TimeLists.flag = false;
        // The sort given here never reaches the server as is, because fetchData overwrites the
        // order column and direction before every request.
        orderRequest = new OrderRequest(null, null, TimeLists.startDate, TimeLists.endDate, null,
                "dateCreated", true, 1, Integer.MAX_VALUE);
        orderRequest.setPageNumber(pageNumber);

        Vibration.setContext(this.getApplicationContext());
        // Built before getTradeMainFunctions and initSecondary, which both send requests straight
        // away.
        userService = new RetrofitClient().getClient(this.getApplicationContext()).create(UserService.class);

        // init looks up profileName, the drawer, both header switches and the progress bar, so it
        // runs before anything below uses them.
        init();

        AvatarView image = findViewById(R.id.image);

        image.bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);

        // Needs tradingType and tradeStatus from init. It starts the status request and registers
        // both header listeners.
        getTradeMainFunctions();


        // initSecondary looks up the list, the filter inputs and the record count view that
        // fetchData's callback and clicks write to.
        initSecondary();
        fetchData("DateCreated", false);
        // clicks binds to the date card and the three filter inputs, so it must follow
        // initSecondary.
        clicks();
        // initializeFilter looks its sort icons up inside this drawer view, so the drawer is found
        // first.
        filterdrawer = findViewById(R.id.filterDrawer);

        initializeFilter();

        // Touching the list takes focus off whichever filter input holds it. Returning false
        // leaves the touch to the list, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (strategyFilter.hasFocus()) {
                    strategyFilter.clearFocus();
                }
                if (symbolFilter.hasFocus()) {
                    symbolFilter.clearFocus();
                }

                if (statusfilter.hasFocus()) {
                    statusfilter.clearFocus();
                }

                return false;
            }
        });

        // Opens the end-side drawer, which is the one onBackPressed closes second.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        getTradeMainFunctions();

        // Sorts by whatever sortColumn and sortAscending hold, which at this point are still dateCreated
        // descending.
        fetchData(sortColumn, sortAscending);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each field is named by the column it sorts, and the view IDs do not follow those names:
     * instrumentImg is the instruImg view, signalTypeImg is optionImg, and so on. Each handler sets
     * icons on the field bound to its own column's view, so any change must keep these pairs
     * together.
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

    /**
     * Puts every column except currentSelection back to state 1 with its default icon, so at most
     * one column shows an arrow. The chosen column keeps its state, which its handler then reads
     * to pick the next step. A number outside 1 to 13, such as the 25 the date click passes,
     * resets all of them. It also sets scrollFlag and shows the progress bar, which fetchData's
     * callback hides.
     */
    private void resetFilterIcons(int currentSelection) {
        scrollFlag = true;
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
     * Column 1 sorts on "symbol" and uses symbolImg. Every sort handler follows the same cycle.
     * From state 1 a tap sorts ascending and shows the up arrow, from 2 it sorts descending with
     * the down arrow, and from 3 it returns to dateCreated descending with the column's own icon.
     * For example, three taps here send symbol ascending, then symbol descending, then dateCreated
     * descending. The public void (View) form is the one android:onClick handlers take.
     */
    public void inputSymbol(View view) {
        resetFilterIcons(1);
        // resetFilterIcons has just reset every other column, so tapping another column in between
        // makes this one start again at ascending.
        switch (map.get(1)) {
            case 1:
                // Stored as well as passed, so later filter picks keep this order.
                sortColumn = "symbol";
                sortAscending = true;
                fetchData("symbol", true);
                symbolImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(1, 2);
                break;
            case 2:
                sortColumn = "symbol";
                sortAscending = false;
                fetchData("symbol", false);
                symbolImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(1, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                symbolImg.setImageResource(R.drawable.inputicon);
                map.put(1, 1);
                break;
        }
    }

    /**
     * Column 2 sorts on "instrument" and uses instrumentImg.
     */
    public void instrument(View view) {
        resetFilterIcons(2);
        switch (map.get(2)) {
            case 1:
                sortColumn = "instrument";
                sortAscending = true;
                fetchData("instrument", true);
                instrumentImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);

                map.put(2, 2);
                break;
            case 2:
                sortColumn = "instrument";
                sortAscending = false;
                fetchData("instrument", false);
                instrumentImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(2, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                instrumentImg.setImageResource(R.drawable.instrumenticon);
                map.put(2, 1);
                break;
        }
    }

    /**
     * Column 3 sorts on "signalType" and uses signalTypeImg.
     */
    public void optionType(View view) {
        resetFilterIcons(3);
        switch (map.get(3)) {
            case 1:
                sortColumn = "signalType";
                sortAscending = true;
                fetchData("signalType", true);
                signalTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);

                map.put(3, 2);
                break;
            case 2:
                sortColumn = "signalType";
                sortAscending = false;
                fetchData("signalType", false);
                signalTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(3, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                signalTypeImg.setImageResource(R.drawable.optionicon);
                map.put(3, 1);
                break;
        }
    }

    /**
     * Column 4 sorts on "orderType" and uses orderTypeImg.
     */
    public void exchange(View view) {
        resetFilterIcons(4);
        switch (map.get(4)) {
            case 1:
                sortColumn = "orderType";
                sortAscending = true;
                fetchData("orderType", true);
                orderTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(4, 2);
                break;
            case 2:
                sortColumn = "orderType";
                sortAscending = false;
                fetchData("orderType", false);
                orderTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(4, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderTypeImg.setImageResource(R.drawable.order_icon);
                map.put(4, 1);
                break;
        }
    }

    /**
     * Column 5 sorts on "productType" and uses productTypeImg.
     */
    public void prodType(View view) {
        resetFilterIcons(5);
        switch (map.get(5)) {
            case 1:
                sortColumn = "productType";
                sortAscending = true;
                fetchData("productType", true);
                productTypeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(5, 2);
                break;
            case 2:
                sortColumn = "productType";
                sortAscending = false;
                fetchData("productType", false);
                productTypeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(5, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                productTypeImg.setImageResource(R.drawable.prodicon);
                map.put(5, 1);
                break;
        }
    }

    /**
     * Column 6 sorts on "price" and uses priceImg.
     */
    public void strikeprice(View view) {
        resetFilterIcons(6);
        switch (map.get(6)) {
            case 1:
                sortColumn = "price";
                sortAscending = true;
                fetchData("price", true);
                priceImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(6, 2);
                break;
            case 2:
                sortColumn = "price";
                sortAscending = false;
                fetchData("price", false);
                priceImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(6, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                priceImg.setImageResource(R.drawable.strikeicon);
                map.put(6, 1);
                break;
        }
    }

    /**
     * Column 7 sorts on "orderQty" and uses orderQtyImg.
     */
    public void quantity(View view) {
        resetFilterIcons(7);
        switch (map.get(7)) {

            case 1:
                sortColumn = "orderQty";
                sortAscending = true;
                fetchData("orderQty", true);
                orderQtyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);

                map.put(7, 2);
                break;
            case 2:
                sortColumn = "orderQty";
                sortAscending = false;
                fetchData("orderQty", false);
                orderQtyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(7, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderQtyImg.setImageResource(R.drawable.quantityicon);
                map.put(7, 1);
                break;
        }
    }

    /**
     * Column 8 sorts on "tradedQty" and uses tradedQtyImg.
     */
    public void expiry(View view) {
        resetFilterIcons(8);
        switch (map.get(8)) {
            case 1:
                sortColumn = "tradedQty";
                sortAscending = true;
                fetchData("tradedQty", true);
                tradedQtyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);

                map.put(8, 2);
                break;
            case 2:
                sortColumn = "tradedQty";
                sortAscending = false;
                fetchData("tradedQty", false);
                tradedQtyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(8, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                tradedQtyImg.setImageResource(R.drawable.tradeicon);
                map.put(8, 1);
                break;
        }
    }

    /**
     * Column 9 sorts on "orderID" and uses orderIdImg.
     */
    public void entryOrder(View view) {
        resetFilterIcons(9);
        switch (map.get(9)) {
            case 1:
                sortColumn = "orderID";
                sortAscending = true;
                fetchData("orderID", true);
                orderIdImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(9, 2);
                break;
            case 2:
                sortColumn = "orderID";
                sortAscending = false;
                fetchData("orderID", false);
                orderIdImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(9, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                orderIdImg.setImageResource(R.drawable.orderidicon);
                map.put(9, 1);
                break;
        }
    }

    /**
     * Column 10 sorts on "status" and uses statusImg.
     */
    public void exitOrder(View view) {
        resetFilterIcons(10);
        switch (map.get(10)) {
            case 1:
                sortColumn = "status";
                sortAscending = true;
                fetchData("status", true);
                statusImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(10, 2);
                break;
            case 2:
                sortColumn = "status";
                sortAscending = false;
                fetchData("status", false);
                statusImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(10, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                statusImg.setImageResource(R.drawable.statusicon);
                map.put(10, 1);
                break;
        }
    }

    /**
     * Column 11 sorts on "strategy" and uses strategyImg.
     */
    public void strategy(View view) {
        resetFilterIcons(11);
        switch (map.get(11)) {
            case 1:
                sortColumn = "strategy";
                sortAscending = true;
                fetchData("strategy", true);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(11, 2);
                break;
            case 2:
                sortColumn = "strategy";
                sortAscending = false;
                fetchData("strategy", false);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(11, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                strategyImg.setImageResource(R.drawable.strategyicon);
                map.put(11, 1);
                break;
        }
    }

    /**
     * Column 12 sorts on "dateCreated", the same column as the default. Its second and third taps
     * both send dateCreated descending, so the third tap fetches the same order again and only
     * swaps the down arrow back to datecreatedicon.
     */
    public void maxProfit(View view) {
        resetFilterIcons(12);
        switch (map.get(12)) {
            case 1:
                sortColumn = "dateCreated";
                sortAscending = true;
                fetchData("dateCreated", true);
                dateCreatedImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(12, 2);
                break;
            case 2:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateCreatedImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(12, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateCreatedImg.setImageResource(R.drawable.datecreatedicon);
                map.put(12, 1);
                break;
        }
    }

    /**
     * Column 13 sorts on "dateUpdated" and uses dateUpdatedImg. Its third tap returns to
     * dateCreated descending like the rest.
     */
    public void maxLoss(View view) {
        resetFilterIcons(13);
        switch (map.get(13)) {
            case 1:
                sortColumn = "dateUpdated";
                sortAscending = true;
                fetchData("dateUpdated", true);
                dateUpdatedImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(13, 2);
                break;
            case 2:
                sortColumn = "dateUpdated";
                sortAscending = false;
                fetchData("dateUpdated", false);
                dateUpdatedImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(13, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                dateUpdatedImg.setImageResource(R.drawable.dateupdatedicon);
                map.put(13, 1);
                break;
        }
    }

    /**
     * Leaves this screen by finishing the activity.
     */
    public void home(View view) {
        finish();
    }

    /**
     * Applies the range held in TimeLists to the shared request and refetches, so the static
     * fields it uses must already be set by onCreate. It passes DateCreated descending straight to
     * fetchData and leaves sortColumn and map untouched; the date click has already reset both.
     */
    public static void calanderFilter() {
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);
        // trim strips surrounding whitespace from the stored dates before they go into the
        // request.
        orderRequest.setStartDate(TimeLists.startDate.trim());
        orderRequest.setEndDate(TimeLists.endDate.trim());
        progressBar.setVisibility(View.VISIBLE);
        fetchData("DateCreated", false);

    }


    /**
     * Wires the date card and the three filter drop-downs. Every listener here edits the shared
     * orderRequest and refetches, so a new filter adds to the ones already set.
     */
    private void clicks() {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalanderRangePicker.id = 1;
                Intent intent = new Intent(Orders.this, CalanderRangePicker.class);
                startActivity(intent);
                // 25 matches no column, so every column goes back to state 1 and its default icon.
                // This also sets scrollFlag, so the list that follows the date pick scrolls to the
                // top.
                resetFilterIcons(25);
                // Later filter picks use the default sort that calanderFilter applies, and no
                // spinner shows until it fetches (Cancel fetches nothing).
                sortColumn = "dateCreated";
                sortAscending = false;
                progressBar.setVisibility(View.GONE);
            }
        });

        // symbolFilter holds the symbol list that fillScripts gives it, so this listener sets
        // the symbol filter. Position indexes the adapter's entries as the drop-down shows them
        // (narrowed by the typed text), and the blank entry clears the filter.
        symbolFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = ((OrderDropDownFilterData.RawData.FilterSymbols) symbolFilter.getAdapter().getItem(position)).getName();

                if (name.length() == 0) {
                    orderRequest.setSymbol(null);
                } else {
                    orderRequest.setSymbol(name);
                }
                // scrollFlag is left as it is here, so the filtered list keeps its scroll
                // position. fetchData's callback hides the spinner.
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });

        // strategyFilter holds the strategy list that fillStrategy gives it, so this listener sets
        // the strategy filter. Its blank entry at 0 clears the filter.
        strategyFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = ((OrderDropDownFilterData.RawData.FilterStrategies) strategyFilter.getAdapter().getItem(position)).getName();

                if (name.length() == 0) {
                    orderRequest.setStrategy(null);
                } else {
                    orderRequest.setStrategy(name);
                }
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });

        statusfilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's entries as the drop-down shows them,
                // narrowed by the typed text, so the pick is read from the adapter.
                String name = (String) statusfilter.getAdapter().getItem(position);

                // The blank first entry gives an empty name, which becomes null and drops the
                // status filter.
                if (name.length() == 0) {
                    orderRequest.setStatus(null);
                } else {
                    orderRequest.setStatus(name);
                }
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });

    }

    /**
     * Looks up the header and list views, attaches the adapter and fills the status drop-down from
     * the fixed list, then asks the server for the symbol and strategy choices. The view IDs cross
     * over: strategyFilter is scripsFilter and symbolFilter is allstrategy, and these fields are
     * what fillStrategy and fillScripts fill.
     */
    private void initSecondary() {
        calanderText = findViewById(R.id.calanderText);
        // Called before printStart and printEnd are read on the next line.
        TimeLists.getPrintableString();
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);
        date = findViewById(R.id.calander);
        strategyFilter = findViewById(R.id.scripsFilter);
        statusfilter = findViewById(R.id.allstatusfilter);
        symbolFilter = findViewById(R.id.allstrategy);
        totalRecordsView = findViewById(R.id.filterText);
        filter = findViewById(R.id.filter);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter from onCreate is attached here, so updateData reaches a list that is already
        // on screen.
        recyclerView.setAdapter(adapter);

        pageNotFound = findViewById(R.id.nothingFound);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.dropdown_textview, statuses);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusfilter.setAdapter(statusAdapter);

        // Sent last, after every view its callback writes to has been assigned.
        getDropDownData();


    }

    /**
     * Fills the symbol and strategy drop-downs from one request. A reply that is not successful,
     * or has no body or data, disables all three filter inputs, the status one included. A failed
     * call changes nothing.
     */
    private void getDropDownData() {
        userService.GetOrderDropdown().enqueue(new Callback<OrderDropDownFilterData>() {
            @Override
            public void onResponse(Call<OrderDropDownFilterData> call, Response<OrderDropDownFilterData> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    symbolFilter.setEnabled(false);
                    strategyFilter.setEnabled(false);
                    statusfilter.setEnabled(false);
                    call.cancel();
                    return;
                }
                // Symbols are filled before strategies, and each list gets its own blank first
                // entry.
                fillScripts(response.body().getData().getFilterSymbols());
                fillStrategy(response.body().getData().getFilterStrategies());
            }

            @Override
            public void onFailure(Call<OrderDropDownFilterData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Puts a blank strategy at index 0 of the server's list itself, keeps that list in the field
     * and hands it to a new adapter, so position 0 reads an empty name. The insertion needs a list
     * that accepts add, and ArrayAdapter shows each entry through its toString().
     */
    private void fillStrategy(List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies) {
        this.filterStrategies = filterStrategies;
        filterStrategies.add(0, new OrderDropDownFilterData.RawData.FilterStrategies(0, ""));

        ArrayAdapter<OrderDropDownFilterData.RawData.FilterStrategies> strategyAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.dropdown_textview, filterStrategies);
        strategyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strategyFilter.setAdapter(strategyAdapter);
    }

    /**
     * Works like fillStrategy, for symbols: a blank entry goes first, and picking it clears the
     * symbol filter.
     */
    private void fillScripts(List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols) {
        this.filterSymbols = filterSymbols;
        filterSymbols.add(0, new OrderDropDownFilterData.RawData.FilterSymbols(""));
        ArrayAdapter<OrderDropDownFilterData.RawData.FilterSymbols> symbolAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.dropdown_textview, filterSymbols);

        symbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolFilter.setAdapter(symbolAdapter);
    }

    /**
     * Sort column and direction are written into the shared request, so later filter calls that
     * only pass sortColumn and sortAscending keep them. The progress bar is hidden whether the call
     * succeeds or fails.
     */
    private static void fetchData(String orderBy, boolean asec) {

        // Written before the call is queued, so the request object that is sent carries this
        // order.
        orderRequest.setOrderByCol(orderBy);
        orderRequest.setOrderByAsc(asec);

        userService.GetOrderData(orderRequest).enqueue(new Callback<OrderData>() {
            @Override
            public void onResponse(Call<OrderData> call, Response<OrderData> response) {

                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Zero records swaps the list for the empty view without touching the adapter.
                    // The rows from the last fetch stay in it, hidden, until a fetch with records
                    // replaces them.
                    if (response.body().getTotalRecords() == 0) {
                        pageNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        pageNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.updateData(response.body().getData());

                    }
                    // The count comes from the reply's total, not from the size of the list, and
                    // is shown for zero too.
                    totalRecordsView.setText(rec + response.body().getTotalRecords());
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });


    }

    /**
     * Caches one row's views when the row is inflated, so onBindViewHolder fills them without
     * searching again. expiry receives the time the order was created, buysell takes a background
     * chosen by signal type, and card takes one chosen by status.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView instrument, orderType, symbol, type, price, strategy, status, prodType, expiry, orderQry,
                tradedQty;
        LinearLayout buysell, button;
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
            card = itemView.findViewById(R.id.statusCard);
        }
    }

    /**
     * Inner, not static, because it uses scrollFlag, the shared recyclerView and Orders.this for
     * the bottom sheet. The MaterialTextView fields belong to the bottom sheet, not to rows, and
     * are looked up again each time a sheet opens.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {


        private MaterialTextView orderID, symbolname, instrument, type, message, dateCreated, dateUpdated,
                prodType, status, strategy, strikeprice, ordertypr, tradevsorderqty;
        private View bottomSheetView;
        private BottomSheetDialog bottomSheetDialog;
        Calendar cal;
        private LinearLayout background;
        private ClipData clip;
        /**
         * Uses English month names, as the server sends them, and a day-only pattern, so both
         * dates in getDiff compare at the start of their day.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        /**
         * Starts empty, so getItemCount returns 0 until the first fetch returns rows.
         */
        private List<OrderData.OrderRawData> data = new ArrayList<>();

        /**
         * Replaces the rows with data and lets DiffUtil animate only what changed. The diff is
         * computed before this.data is cleared, since it compares the new list with the old
         * contents. The incoming items are then added to the adapter's own list.
         */
        public void updateData(List<OrderData.OrderRawData> data) {
            if (this.data == null)
                this.data = new ArrayList<>();

            final OrderListUtil diffCallback = new OrderListUtil(data, this.data);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

            this.data.clear();
            this.data.addAll(data);
            diffResult.dispatchUpdatesTo(this);
            // Only the first update after scrollFlag is set jumps to the top. Clearing the flag
            // lets later filter refetches update in place.
            if (scrollFlag) {
                recyclerView.scheduleLayoutAnimation();
                recyclerView.scrollToPosition(0);
                scrollFlag = false;
            }
        }


        /**
         * Today's date, formatted with the day-only pattern so the time of day is dropped.
         */
        String getDate() {

            cal = Calendar.getInstance();
            return sdf.format(cal.getTime());

        }

        /**
         * Whole days between today and the date that starts FinalDate, or -1 if either string does
         * not parse. parse reads from the start of the string and ignores what follows, so a value
         * with a time after the date still works. Math.abs makes a future date count the same as a
         * past one. For example, two midnights two days apart differ by 172,800,000 ms, and
         * dividing by 86,400,000 gives 2.
         */
        long getDiff(String FinalDate) {

            long different = 0;
            String date = getDate();
            Date startDate;
            Date endDate;
            try {
                startDate = sdf.parse(date);
                endDate = sdf.parse(FinalDate);
                long diff = (startDate.getTime()) - (endDate.getTime());
                different = Math.abs(diff);
                different /= (1000 * 60 * 60 * 24);
                return different;

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return -1;
        }


        /**
         * Returns the last two characters, the AM or PM of the server's time format. A string
         * shorter than two characters, or null, makes substring throw, and the result is then an
         * empty string.
         */
        String getampm(String FinalDate) {
            try {
                return FinalDate.substring(FinalDate.length() - 2);
            } catch (Exception e) {
                return "";
            }
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with the parent for its layout params but not attached, since RecyclerView
            // attaches rows itself.
            return new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_list_data, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            OrderData.OrderRawData orderRawData = data.get(position);
            try {

                // A parse failure gives -1, which falls outside 0 to 30 and takes the
                // absolute-time branch.
                long days = getDiff(orderRawData.getDateCreated());
                String str = orderRawData.getDateCreated();

                String ampm = getampm(str);
                int day = (int) days;
                // For a value ending in "10:15:30.000 AM", '.' minus 3 lands on the colon before
                // the seconds. The five characters before that index are "10:15", and getampm
                // gives "AM". With no '.', minutesEnd is -4 and substring throws into the catch.
                int minutesEnd = str.indexOf('.') - 3;

                // From 0 to 30 days the row shows a relative day with hours and minutes; anything
                // else shows the string up to the seconds. For a value 2 days old ending in
                // "10:15:30.000 AM", this prints "2 days ago at 10:15 AM".
                if (day <= 30 && day >= 0) {
                    String time = " at " + str.substring(minutesEnd - 5, minutesEnd) + " " + ampm;
                    switch (day) {
                        case 0:
                            holder.expiry.setText("Today" + time);
                            break;
                        case 1:
                            holder.expiry.setText("Yesterday" + time);
                            break;
                        default:
                            holder.expiry.setText(day + " days ago" + time);
                            break;
                    }
                } else {
                    // Keeps everything before the colon that precedes the seconds, so the date
                    // with hours and minutes, then adds the AM or PM.
                    holder.expiry.setText(str.substring(0, minutesEnd) + " " + ampm);
                }
            } catch (Exception e) {

                // Any failure while formatting, such as a value with no '.', shows the raw created
                // string instead.
                holder.expiry.setText(orderRawData.getDateCreated());
            }
            // The view named tradedQty is given the order quantity, and orderQry is given
            // the traded quantity. The bottom sheet shows traded / ordered.
            holder.tradedQty.setText("" + orderRawData.getOrderQty());
            holder.instrument.setText(orderRawData.getInstrument());
            holder.orderQry.setText("" + orderRawData.getTradedQty());
            holder.symbol.setText(orderRawData.getSymbol());
            holder.price.setText("" + orderRawData.getPrice());
            holder.strategy.setText(orderRawData.getStrategy());
            holder.prodType.setText(orderRawData.getProductType());
            holder.orderType.setText(orderRawData.getOrderType());
            holder.type.setText(orderRawData.getSignalType());

            // Set on every bind because rows are reused, so each bind must set every visual
            // property itself.
            holder.type.setTextColor(ContextCompat.getColor(Orders.context, R.color.slidetoact_white));

            // Matching ignores case. Any signal type other than buy, short or cover gets the
            // default background.
            switch (orderRawData.getSignalType().toLowerCase()) {
                case "buy":
                    holder.buysell.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.buy_order_backgorund));
                    break;
                case "short":
                    holder.buysell.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_sell));
                    break;
                case "cover":
                    holder.buysell.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_cover));
                    break;
                default:
                    holder.buysell.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_def_sell));
                    break;
            }
            holder.status.setText(orderRawData.getStatus());
            // Rejected and cancelled orders show red text on the closed background, and every
            // other status shows green on the open background. Both branches set both views, so a
            // reused row never keeps the previous order's colors.
            switch (orderRawData.getStatus().toLowerCase()) {
                case "rejected":
                case "cancelled":
                    holder.status.setTextColor(ContextCompat.getColor(Orders.context, R.color.red_800));
                    holder.card.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.closed_order_background));
                    break;
                default:
                    holder.status.setTextColor(ContextCompat.getColor(Orders.context, R.color.green_800));
                    holder.card.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.open_order_background));
            }


            // Set again on every bind, so the listener always holds the order now shown in this
            // row.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only one sheet is open at a time: a sheet still showing is cancelled before
                    // the new one replaces the shared fields.
                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.cancel();
                    }

                    // Built on Orders.this because a dialog needs an activity window to attach to.
                    bottomSheetDialog = new BottomSheetDialog(Orders.this, R.style.BottomSheetDialogTheme);
                    LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                    bottomSheetView = layoutInflater.inflate(R.layout.order_sheet, findViewById(R.id.sheetContainer), false);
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
                    type.setTextColor(ContextCompat.getColor(Orders.context, R.color.slidetoact_white));
                    switch (orderRawData.getSignalType().toLowerCase()) {
                        case "buy":
                            background.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.buy_order_backgorund));
                            break;
                        case "short":
                            background.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_sell));
                            break;
                        case "cover":
                            background.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_cover));
                            break;
                        default:
                            background.setBackground(ContextCompat.getDrawable(Orders.context, R.drawable.order_def_sell));
                            break;
                    }
                    tradevsorderqty = bottomSheetView.findViewById(R.id.tradevsorderqty);
                    // Reads as traded quantity over ordered quantity.
                    tradevsorderqty.setText(orderRawData.getTradedQty() + " / " + orderRawData.getOrderQty());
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
                    // Tapping the order ID copies it as plain text, with a 50 ms vibration and a
                    // toast.
                    orderID.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Vibration.vibrate(50);
                            clip = ClipData.newPlainText("label", "" + orderRawData.getOrderID());
                            clipboard.setPrimaryClip(clip);
                            SingleToast.show(Orders.context, "Copied");
                        }
                    });
                }
            });
        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Back closes the start-side navigation drawer first, then the end-side sort drawer, and
     * leaves the screen only when both are closed.
     */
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

    /**
     * Each menu entry below passes its target screen to DashBoard.redirectActivity with the same
     * true argument.
     */
    public void watchlist(View view) {
        DashBoard.redirectActivity(this, WatchList.class, true);
    }

    public void leads(View view) {
        DashBoard.redirectActivity(this, Leads.class, true);
    }

    /**
     * Unlike the other menu entries, this one starts no activity and only closes the drawer.
     */
    public void orders(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }

    public void trades(View view) {
        DashBoard.redirectActivity(this, Trades.class, true);
    }

    public void netPosition(View view) {
        DashBoard.redirectActivity(Orders.this, NetPosition.class, true);
    }

    public void riskManagement(View view) {
        DashBoard.redirectActivity(this, RiskManagement.class, true);
    }

    public void timeManagement(View view) {
        DashBoard.redirectActivity(Orders.this, TimeManagement.class, true);
    }

    public void moneyManagement(View view) {
        DashBoard.redirectActivity(this, MoneyManagement.class, true);
    }

    public void orderLogs(View view) {
        DashBoard.redirectActivity(Orders.this, OrderLogs.class, true);
    }

    public void tradeSettings(View view) {
        DashBoard.redirectActivity(Orders.this, TradeSettings.class, true);
    }

    public void broadcastMessage(View view) {
        DashBoard.redirectActivity(Orders.this, BroadCastMessages.class, true);
    }

    /**
     * Hands this activity and the drawer to DashBoard.logOut.
     */
    public void logOut(View view) {
        DashBoard.logOut(Orders.this, drawerLayout);
    }

    public void profile(View view) {
        DashBoard.redirectActivity(this, ProfilePage.class, true);
    }

    /**
     * Looks up the header views and the progress bar, then sets up the toolbar and the drawer
     * toggle. initNavigationMenu needs both drawerLayout and toolbar from here.
     */
    private void init() {
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // This runs before getTradeMainFunctions registers the switch listener, so setting it from
        // Ids.tradeStaus here sends no request.
        tradeStatus.setChecked(Ids.tradeStaus);
        progressBar = findViewById(R.id.progress);

        initToolbar();

        initNavigationMenu();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Shows the home button in the toolbar, where the drawer toggle set up next draws its
        // icon.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);

    }

    private void initNavigationMenu() {
        // Ties the toolbar's home button to the drawer, with open and close descriptions.
        // onDrawerOpened adds nothing to the base behaviour.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the icon match whether the drawer is open right now.
        actionBarDrawerToggle.syncState();
    }

    /**
     * mode is "Auto" or "Paper" and pos is the toggle position that chose it. Pressing Yes updates
     * firstModePosition and closes the drawer immediately, before the server answers; a refusal
     * or failure puts the previous position back.
     * Ids.tradeType changes only on a successful reply: 0 for Auto, 1 otherwise.
     */
    void uploadMode(String mode, int pos) {

        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {

                            // Captured before firstModePosition moves to pos below, so a refused
                            // or failed reply can restore the mode that was in force when Yes was
                            // pressed.
                            final int previous = firstModePosition;
                            UpdateAppMode updateMode = new UpdateAppMode(mode);
                            updateMode.setAppMode(mode);
                            userService.UpdateMode(updateMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                                @Override
                                public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {

                                    if (!response.isSuccessful()) {

                                        SingleToast.show(getApplicationContext(), "Something went wrong");
                                        call.cancel();
                                        // firstModePosition is restored before the toggle moves,
                                        // so the toggle listener sees the checked position equal
                                        // to it and does not ask again.
                                        firstModePosition = previous;
                                        tradingType.setCheckedTogglePosition(previous);
                                        return;
                                    }

                                    if ("Auto".equals(mode)) {
                                        Ids.tradeType = 0;
                                    } else {
                                        Ids.tradeType = 1;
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
                            // These run as soon as the request is queued, before any reply. The
                            // reply comes later on the main thread, when firstModePosition already
                            // holds pos.
                            DashBoard.closeDrawer(drawerLayout);
                            firstModePosition = pos;
                            dialog.dismiss();
                        })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (dialog, which) -> {
                            // firstModePosition has not changed, so moving the toggle back hits
                            // the listener's guard and asks nothing.
                            tradingType.setCheckedTogglePosition(firstModePosition);
                            dialog.dismiss();
                        })
                .show();
    }

    /**
     * Reads the trading switch state and the app mode from the server. The reply arrives after
     * getTradeMainFunctions has registered both listeners. So if the server's trading state
     * differs from the switch, setChecked here fires an update request that carries the server's
     * own value. A mode of "Auto" selects position 0, and any other mode selects 1.
     */
    private void getMode() {

        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {

                if (response.isSuccessful()) {

                    TradeStatus.TradeStats tradeStats = response.body().getData();

                    if (tradeStats.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }

                    String mode = tradeStats.getAppMode();
                    switch (mode) {
                        case "Auto":
                            // firstModePosition is set before the toggle moves, so the listener's
                            // first guard drops this change.
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                    }

                    // Ignore toggle events fired while the initial mode is being applied
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);

                } else {
                    // With no mode to apply, the toggle is unlocked at once.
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
     * Starts getMode, then registers the mode toggle and trading switch listeners. The mode
     * listener acts only when the checked position differs from firstModePosition and flag is
     * false. Position 0 asks to switch to Auto and any other position asks for Paper. For example,
     * with Auto confirmed at 0 and flag false, tapping position 1 opens the dialog for Paper.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                // Compares the checked position, not the position argument, with
                // firstModePosition.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }
                if (flag) {
                    return;
                }
                switch (position) {
                    case 0:
                        uploadMode("Auto", position);
                        break;
                    default:
                        uploadMode("Paper", position);
                        break;
                }
            }
        });

        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // This local variable hides the tradeStatus switch field. Every change sends a
                // request, including programmatic ones. A failure shows a toast and sets the switch
                // back without this listener, so nothing more is sent.
                final CompoundButton.OnCheckedChangeListener listener = this;
                UpdateTradeStatus tradeStatus = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(tradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            call.cancel();
                            Tools.setCheckedQuietly(buttonView, !isChecked, listener);
                        } else {
                            // Ids.tradeStaus follows the switch only once the server accepts the
                            // change.
                            Ids.tradeStaus = isChecked;
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        call.cancel();
                        Tools.setCheckedQuietly(buttonView, !isChecked, listener);
                    }
                });
            }
        });

    }
}
