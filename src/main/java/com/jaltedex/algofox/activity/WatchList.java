package com.jaltedex.algofox.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.balysv.materialripple.MaterialRippleLayout;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.ncorti.slidetoact.SlideToActView;
import com.skydoves.transformationlayout.TransformationLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.WatchListUtil;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.BuyOption;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataAdd;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataAddMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.GetExchangeSymbolMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataEntryOrderType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataExitOrderType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataInstrumentType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataOptionType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataProductType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataStrategy;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataVarQtyType;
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

public class WatchList extends AppCompatActivity {
    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private InputMethodManager imm;
    /**
     * Mirrors whether trading is started. init sets it from the cached Ids.tradeStaus, getMode
     * then sets it from the server, and a user change sends UpdateTradeStatus.
     */
    private SwitchMaterial tradeStatus;
    /**
     * Guards the mode toggle listener: while it is true, toggle changes are ignored, so the
     * positions getMode sets from the server do not open the confirmation dialog. It is static and
     * only ever assigned false, in getMode's callbacks, so it is true only until the first getMode
     * response or failure in the process is handled, and later instances start with it already
     * false.
     */
    static boolean flag = true;

    /**
     * Takes a View so it matches the click-handler signature; it only finishes this activity.
     */
    public void home(View view) {
        finish();
    }
    /**
     * Uses the passed view's window token, so any view attached to this window will do. imm is
     * assigned in onCreate, so this must not run before that.
     */
    public void hideKeyboard(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The order matters. userService and the adapter must exist before any fetch or bind. init
     * finds the progress bar, drawer, toolbar and both trade controls, and initForOther finds the
     * list, the search box and both panels. Only then can getTradeMainFunctions,
     * initAddDataElements and the listeners below use them. The list is requested twice here, once
     * right after the adapter is attached and once at the end with the stored sort.
     * getTradeMainFunctions also runs twice, and each run starts getMode and sets its listeners
     * again.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_list);
        DashBoard.checkInternetSpeed(this);
        Vibration.setContext(getApplicationContext());
        // userService is static, so each new instance of this screen replaces the client that all
        // instances use for later requests, including the adapter's order calls.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The adapter is built before the views are found. Its Handler field is created with no
        // argument, so it binds to this, the main, thread's Looper.
        adapter=new Adapter();
        init();
        ((AvatarView) findViewById(R.id.image)).bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);
        initForOther();
        getTradeMainFunctions();
        initAddDataElements();
        recyclerView.setAdapter(adapter);
        // First load: default column inputSymbol, empty search, descending. These match the
        // initial values of sortColumn, searchText and sortAscending.
        fetchData("inputSymbol", "", false);
        // Returning true consumes the touch, so the list neither scrolls nor passes the tap to a
        // row. While the form panel is open, the first touch only closes it. While the delete
        // confirmation is open, every touch is swallowed. Any touch also takes focus from the
        // search box and hides the keyboard, even when it then scrolls normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(search.hasFocus()){
                    search.clearFocus();
                    hideKeyboard(view);
                }
                if(transformationLayout.isTransformed()){
                    transformationLayout.finishTransform();
                    return  true;
                }
                else if(deleteLayout.isTransformed()){
                    return true;
                }
                return false;

            }
        });
        // While the delete confirmation is open, the search box swallows touches, so it cannot
        // take focus or raise the keyboard behind that panel.
        search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(deleteLayout.isTransformed()){
                    return true;
                }
                return false;
            }
        });
        // Gaining focus closes an open form panel, so the form does not stay open while the user
        // types a search.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    if(transformationLayout.isTransformed())transformationLayout.finishTransform();
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change refetches with inputSymbol and the ascending flag false, not with
                // sortColumn, while the sort icons keep their state. searchText is stored so later sort
                // taps filter by it.
                if(progressBar.getVisibility()==View.GONE)progressBar.setVisibility(View.VISIBLE);
                // The progress bar is shown before the request starts, and fetchData hides it when
                // the response or failure arrives. animFlag makes the next list update replay the
                // layout animation, so each search result animates in once.
                animFlag=true;
                searchText=charSequence.toString();
                fetchData("inputSymbol", searchText, false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any drawer movement, even a partial slide, closes both panels, so neither is left open
        // under a drawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
                if(deleteLayout.isTransformed())deleteLayout.finishTransform();
                if(transformationLayout.isTransformed())transformationLayout.finishTransform();
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        // Second call: getMode runs again and both listeners are set again, replacing the ones set
        // earlier in onCreate.
        getTradeMainFunctions();
        // Refetches with the stored sort. Right after creation these fields hold inputSymbol,
        // descending and an empty search, so this request repeats the first one.
        fetchData(sortColumn, searchText, sortAscending);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before recyclerView.setAdapter and the touch listeners in onCreate, which read
     * these fields.
     */
    private void initForOther() {
        search=findViewById(R.id.search);
        pageNotFound=findViewById(R.id.pageNotFound);
        recyclerView=findViewById(R.id.recyclerView);
        transformationLayout=findViewById(R.id.transformationLayout);
        deleteLayout=findViewById(R.id.transformationLayoutDelete);
        filterdrawer=findViewById(R.id.filterDrawer);
        initializeFilter();
    }
    /**
     * The 13 icons are looked up inside the filter drawer view. Their order matches the keys 1 to
     * 13 in map and the position numbers passed to resetFilterIcons. A new sort column therefore
     * needs an icon here, a map key and a branch in resetFilterIcons.
     */
    private void initializeFilter() {
        inputImg=filterdrawer.findViewById(R.id.inputimg);
        exchangeImg=filterdrawer.findViewById(R.id.exchangeImg);
        instruImg=filterdrawer.findViewById(R.id.instruImg);
        optionImg=filterdrawer.findViewById(R.id.optionImg);
        strikeImg=filterdrawer.findViewById(R.id.strikeImg);
        expiryImg=filterdrawer.findViewById(R.id.expiryImg);
        entryImg=filterdrawer.findViewById(R.id.entryImg);
        exitImg=filterdrawer.findViewById(R.id.exitImg);
        quantityImg=filterdrawer.findViewById(R.id.quantityImg);
        prodImg=filterdrawer.findViewById(R.id.prodImg);
        maxProImg=filterdrawer.findViewById(R.id.maxProImg);
        maxLossImg=filterdrawer.findViewById(R.id.maxLossImg);
        strategyImg=filterdrawer.findViewById(R.id.strategyImg);
    }

    /**
     * Requests page 1 with a page size of Integer.MAX_VALUE, so every matching record arrives in
     * one response and no paging state is kept. orderby is the column name sent to the server,
     * search is the filter text and asec the direction. Retrofit runs these callbacks on the main
     * thread, so they touch the views directly. Requests are not tied to one another, so when
     * several are in flight after fast typing, the list shows whichever response is handled last.
     */
    private void fetchData(String orderby,String search,boolean asec) {
        DataBody body=new DataBody(Integer.MAX_VALUE,1,orderby,asec,search);
        userService.GetWatchlistData(body).enqueue(new Callback<WatchListDataMain>() {
            @Override
            public void onResponse(Call<WatchListDataMain> call, Response<WatchListDataMain> response) {
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    // The empty state is decided by totalRecords, not by the size of the returned
                    // list. With 0, the list is hidden and the adapter keeps its old rows. Those
                    // rows are diffed against the next non-empty result when it arrives.
                    totalRecords=response.body().getTotalRecords();
                    if(totalRecords==0){
                        recyclerView.setVisibility(View.GONE);
                        pageNotFound.setVisibility(View.VISIBLE);
                    }
                    else {
                        pageNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.updateData(response.body().getData());
                        // Only the sort handlers set scrollFlag, so only a sort tap jumps back to
                        // the top; search typing keeps the scroll position. getLayoutManager
                        // returns null when none is set, and the exception that follows falls back
                        // to smoothScrollToPosition. The flag is cleared only after a non-empty
                        // response, so a sort that returns nothing leaves it set for the next
                        // fetch.
                        if (scrollFlag) {
                            try {
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            } catch (Exception e) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                            scrollFlag = false;
                        }
                    }
                }
                else {
                    // An unsuccessful response leaves the list, the empty-state view and
                    // totalRecords as they were; only the progress bar changes.
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<WatchListDataMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Opens the drawer at GravityCompat.END, which onBackPressed closes after checking the START
     * drawer.
     */
    public void filter(View view) {
        drawerLayout.openDrawer(GravityCompat.END);
    }



    /**
     * Does nothing while the delete confirmation is open. Clearing search focus first hides the
     * keyboard before the panel opens. resetEverything clears the form views, and setId(0) makes
     * excecute send a create rather than an update. Other fields of create keep their values from
     * the last edit until the dropdowns or excecute set them again.
     */
    public void fab(View view) {
        if(deleteLayout.isTransformed()){
            return;
        }
        if(search.hasFocus()){
            search.clearFocus();
            hideKeyboard(view);
        }
        resetEverything();
        create.setId(0);
        transformationLayout.startTransform();
    }

    /**
     * Back closes one layer at a time, in this order: form panel, delete confirmation, START
     * drawer, END drawer. Only when none of them is open does the activity handle Back itself.
     */
    @Override
    public void onBackPressed() {
        if (transformationLayout.isTransformed()) {
            transformationLayout.finishTransform();
            return;
        }
        else if(deleteLayout.isTransformed()){
            deleteLayout.finishTransform();
            return;
        }
        else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Puts every column except position back to state 1 with its own icon, so only the tapped
     * column keeps its place in the sort cycle. Passing 0 matches no column and resets all 13. It
     * also sets animFlag and shows the progress bar, so the next list update replays the layout
     * animation and the bar stays up until a response arrives.
     */
    private void resetFilterIcons(int position) {
        animFlag=true;
        progressBar.setVisibility(View.VISIBLE);
        if (position != 1) {
            map.put(1, 1);
            inputImg.setImageResource(R.drawable.inputicon);
        }
        if (position != 2) {
            map.put(2, 1);
            exchangeImg.setImageResource(R.drawable.exchangeicon);
        }
        if (position != 3) {
            map.put(3, 1);
            instruImg.setImageResource(R.drawable.instrumenticon);
        }
        if (position != 4) {
            map.put(4, 1);
            optionImg.setImageResource(R.drawable.optionicon);
        }
        if (position != 5) {
            map.put(5, 1);
            strikeImg.setImageResource(R.drawable.strikeicon);
        }
        if (position != 6) {
            map.put(6, 1);
            expiryImg.setImageResource(R.drawable.expiryicon);
        }
        if (position != 7) {
            map.put(7, 1);
            entryImg.setImageResource(R.drawable.entryicon);
        }
        if (position != 8) {
            map.put(8, 1);
            exitImg.setImageResource(R.drawable.exiticon);
        }
        if (position != 9) {
            map.put(9, 1);
            quantityImg.setImageResource(R.drawable.quantityicon);
        }
        if (position != 10) {
            map.put(10, 1);
            prodImg.setImageResource(R.drawable.prodicon);
        }
        if (position != 11) {
            map.put(11, 1);
            maxProImg.setImageResource(R.drawable.profiticon);
        }
        if (position != 12) {
            map.put(12, 1);
            maxLossImg.setImageResource(R.drawable.lossicon);
        }
        if (position != 13) {
            map.put(13, 1);
            strategyImg.setImageResource(R.drawable.strategyicon);
        }
    }

    /**
     * All 13 sort handlers follow this pattern. They reset the other columns, ask for a scroll to
     * the top, then advance this column's state in map. sortColumn and sortAscending keep the last order
     * requested, and the fetch at the end of onCreate sends them.
     */
    public void inputSymbol(View view) {
        resetFilterIcons(1);
        scrollFlag = true;
        // From state 1, the first tap sends ascending and stores 2. The second tap sends
        // descending and stores 3. The third sends descending again, shows the plain icon and
        // stores 1, so for this column states 2 and 3 send the same request. Each key 1 to 13 is
        // put in map when the field is built, so map.get returns a value for each of them here.
        switch (map.get(1)) {
            case 1:
                sortColumn = "inputSymbol";
                sortAscending = true;
                fetchData("inputSymbol", searchText, true);
                inputImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(1, 2);
                break;
            case 2:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                inputImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(1, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                inputImg.setImageResource(R.drawable.inputicon);
                map.put(1, 1);
        }
    }
    /**
     * For every column but inputSymbol, the third tap returns to inputSymbol descending, the
     * default order the screen opens with, instead of sorting this column again. Example: three
     * taps on exchange send exchangeSymbol ascending, then exchangeSymbol descending, then
     * inputSymbol descending.
     */
    public void exchange(View view) {
        resetFilterIcons(2);
        scrollFlag = true;
        switch (map.get(2)) {
            case 1:
                sortColumn = "exchangeSymbol";
                sortAscending = true;
                fetchData("exchangeSymbol", searchText, true);
                exchangeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(2, 2);
                break;
            case 2:
                sortColumn = "exchangeSymbol";
                sortAscending = false;
                fetchData("exchangeSymbol", searchText, false);
                exchangeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(2, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                exchangeImg.setImageResource(R.drawable.exchangeicon);
                map.put(2, 1);
                break;
        }
    }

    /**
     * Each string placed in sortColumn goes unchanged into the DataBody as orderby, both here and
     * in later refetches that use the stored sort.
     */
    public void instrument(View view) {
        resetFilterIcons(3);
        scrollFlag = true;
        switch (map.get(3)) {
            case 1:
                sortColumn = "instrumentType";
                sortAscending = true;
                fetchData("instrumentType", searchText, true);
                instruImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(3, 2);
                break;
            case 2:
                sortColumn = "instrumentType";
                sortAscending = false;
                fetchData("instrumentType", searchText, false);
                instruImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(3, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                instruImg.setImageResource(R.drawable.instrumenticon);
                map.put(3, 1);
        }
    }

    public void optionType(View view) {
        resetFilterIcons(4);
        scrollFlag = true;
        switch (map.get(4)) {
            case 1:
                sortColumn = "optionType";
                sortAscending = true;
                fetchData("optionType", searchText, true);
                optionImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(4, 2);
                break;
            case 2:
                sortColumn = "optionType";
                sortAscending = false;
                fetchData("optionType", searchText, false);
                optionImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(4, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                optionImg.setImageResource(R.drawable.optionicon);
                map.put(4, 1);
        }
    }

    /**
     * Tapping a different column first resets all the others. After exchange has reached state 3,
     * a tap here puts exchange back to 1 with its plain icon through resetFilterIcons(5). This
     * column's own state is 1 unless it was also the last column tapped, because every other
     * column's tap resets it.
     */
    public void strikeprice(View view) {
        resetFilterIcons(5);
        scrollFlag = true;
        switch (map.get(5)) {
            case 1:
                sortColumn = "strikePrice";
                sortAscending = true;
                fetchData("strikePrice", searchText, true);
                strikeImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(5, 2);
                break;
            case 2:
                sortColumn = "strikePrice";
                sortAscending = false;
                fetchData("strikePrice", searchText, false);
                strikeImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(5, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                strikeImg.setImageResource(R.drawable.strikeicon);
                map.put(5, 1);
        }
    }

    public void expiry(View view) {
        resetFilterIcons(6);
        scrollFlag = true;
        switch (map.get(6)) {
            case 1:
                sortColumn = "expiry";
                sortAscending = true;
                fetchData("expiry", searchText, true);
                expiryImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(6, 2);
                break;
            case 2:
                sortColumn = "expiry";
                sortAscending = false;
                fetchData("expiry", searchText, false);
                expiryImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(6, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                expiryImg.setImageResource(R.drawable.expiryicon);
                map.put(6, 1);
        }
    }

    public void entryOrder(View view) {
        resetFilterIcons(7);
        scrollFlag = true;
        switch (map.get(7)) {
            case 1:
                sortColumn = "entryOrderType";
                sortAscending = true;
                fetchData("entryOrderType", searchText, true);
                entryImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(7, 2);
                break;
            case 2:
                sortColumn = "entryOrderType";
                sortAscending = false;
                fetchData("entryOrderType", searchText, false);
                entryImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(7, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                entryImg.setImageResource(R.drawable.entryicon);
                map.put(7, 1);
        }
    }

    public void exitOrder(View view) {
        resetFilterIcons(8);
        scrollFlag = true;
        switch (map.get(8)) {
            case 1:
                sortColumn = "exitOrderType";
                sortAscending = true;
                fetchData("exitOrderType", searchText, true);
                exitImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(8, 2);
                break;
            case 2:
                sortColumn = "exitOrderType";
                sortAscending = false;
                fetchData("exitOrderType", searchText, false);
                exitImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(8, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                exitImg.setImageResource(R.drawable.exiticon);
                map.put(8, 1);
        }
    }

    public void quantity(View view) {
        resetFilterIcons(9);
        scrollFlag = true;
        switch (map.get(9)) {
            case 1:
                sortColumn = "quantity";
                sortAscending = true;
                fetchData("quantity", searchText, true);
                quantityImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(9, 2);
                break;
            case 2:
                sortColumn = "quantity";
                sortAscending = false;
                fetchData("quantity", searchText, false);
                quantityImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(9, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                quantityImg.setImageResource(R.drawable.quantityicon);
                map.put(9, 1);
        }
    }

    public void prodType(View view) {
        resetFilterIcons(10);
        scrollFlag = true;
        switch (map.get(10)) {
            case 1:
                sortColumn = "productType";
                sortAscending = true;
                fetchData("productType", searchText, true);
                prodImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(10, 2);
                break;
            case 2:
                sortColumn = "productType";
                sortAscending = false;
                fetchData("productType", searchText, false);
                prodImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(10, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                prodImg.setImageResource(R.drawable.prodicon);
                map.put(10, 1);
        }
    }

    public void maxProfit(View view) {
        resetFilterIcons(11);
        scrollFlag = true;
        switch (map.get(11)) {
            case 1:
                sortColumn = "maxProfit";
                sortAscending = true;
                fetchData("maxProfit", searchText, true);
                maxProImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(11, 2);
                break;
            case 2:
                sortColumn = "maxProfit";
                sortAscending = false;
                fetchData("maxProfit", searchText, false);
                maxProImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(11, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                maxProImg.setImageResource(R.drawable.profiticon);
                map.put(11, 1);
        }
    }

    public void maxLoss(View view) {
        resetFilterIcons(12);
        scrollFlag = true;
        switch (map.get(12)) {
            case 1:
                sortColumn = "maxLoss";
                sortAscending = true;
                fetchData("maxLoss", searchText, true);
                maxLossImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(12, 2);
                break;
            case 2:
                sortColumn = "maxLoss";
                sortAscending = false;
                fetchData("maxLoss", searchText, false);
                maxLossImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(12, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                maxLossImg.setImageResource(R.drawable.lossicon);
                map.put(12, 1);
        }
    }

    public void strategy(View view) {
        resetFilterIcons(13);
        scrollFlag = true;
        switch (map.get(13)) {
            case 1:
                sortColumn = "strategy";
                sortAscending = true;
                fetchData("strategy", searchText, true);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(13, 2);
                break;
            case 2:
                sortColumn = "strategy";
                sortAscending = false;
                fetchData("strategy", searchText, false);
                strategyImg.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(13, 3);
                break;
            case 3:
                sortColumn = "inputSymbol";
                sortAscending = false;
                fetchData("inputSymbol", searchText, false);
                strategyImg.setImageResource(R.drawable.strategyicon);
                map.put(13, 1);
        }
    }


    //Delete All Data Functions
    public void dontDelete(View view) {
        // Closes the confirmation without sending anything.
        deleteLayout.finishTransform();
    }

    /**
     * Sends ID 0 with position -1. On success, deleteWatchListData answers -1 by reloading the
     * default list. The panel closes at once, without waiting for the result.
     */
    public void yesDeleteAll(View view) {
        deleteWatchListData(0,-1);
        deleteLayout.finishTransform();
    }
    /**
     * Ignored while the form panel is open. Otherwise it drops search focus and hides the
     * keyboard, then opens the delete confirmation.
     */
    public void deleteAllData(View view) {
        if(transformationLayout.isTransformed()){
            return;
        }
        if(search.hasFocus()){
            search.clearFocus();
            hideKeyboard(view);
        }
        deleteLayout.startTransform();
    }



    //Drawer Related Functions
    private void init() {
        // Runs before anything else in onCreate that touches these views. The trade switch is set
        // from the cached Ids.tradeStaus here, before getTradeMainFunctions attaches its listener,
        // so this first setChecked sends no update.
        progressBar=findViewById(R.id.progress);
        profileName=findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        tradeStatus.setChecked(Ids.tradeStaus);
        initToolbar();
        initNavigationMenu();
    }
    /**
     * This screen is already the watchlist, so its menu entry only closes the drawer instead of
     * redirecting.
     */
    public void watchlist(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }
    public void leads(View view) {
        // Each menu entry hands this activity and its target class to DashBoard.redirectActivity,
        // with the same boolean for every entry.
        DashBoard.redirectActivity(this, Leads.class,true);
    }
    public void orders(View view) {
        DashBoard.redirectActivity(this, Orders.class,true);
    }
    public void trades(View view) {
        DashBoard.redirectActivity(this, Trades.class,true);
    }
    public void netPosition(View view) {
        DashBoard.redirectActivity(this, NetPosition.class,true);
    }
    public void riskManagement(View view) {
        DashBoard.redirectActivity(this, RiskManagement.class,true);
    }
    public void timeManagement(View view) {
        DashBoard.redirectActivity(this, TimeManagement.class,true);
    }
    public void moneyManagement(View view) {
        DashBoard.redirectActivity(this, MoneyManagement.class,true);
    }
    public void orderLogs(View view) {
        DashBoard.redirectActivity(this, OrderLogs.class,true);
    }
    public void tradeSettings(View view) {
        DashBoard.redirectActivity(this, TradeSettings.class,true);
    }
    public void broadcastMessage(View view) {
        DashBoard.redirectActivity(this, BroadCastMessages.class,true);
    }
    public void logOut(View view) {
        // Logging out is delegated to DashBoard, which gets this activity and the drawer.
        DashBoard.logOut(this,drawerLayout);
    }
    public void profile(View view) {
        DashBoard.redirectActivity(this, ProfilePage.class,true);
    }
    private void initToolbar() {
        // The toolbar becomes the support action bar here, before initNavigationMenu passes the
        // same toolbar to the drawer toggle.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }
    private void initNavigationMenu() {
        // The toggle ties the toolbar's navigation button to drawerLayout, and syncState makes its
        // icon match the drawer's current open or closed state. The onDrawerOpened override only
        // calls super.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Yes or NO. Yes closes the drawer and
     * sends the request. On success, WatchListModeCallback stores the mode in Ids.tradeType.
     */
    void uploadMode(final String mode, final int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // The confirmed position before this change, to go back to if the server
                    // refuses it.
                    final int previous = firstModePosition;
                    // The mode is passed into the request twice, through the constructor and again
                    // through setAppMode.
                    UpdateAppMode modeRequest = new UpdateAppMode(mode);
                    modeRequest.setAppMode(mode);
                    userService.UpdateMode(modeRequest).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (response.isSuccessful()) {
                                // Only a message equal to Mode Switch, ignoring case, counts as
                                // accepted. Any other message in a successful response is handled
                                // like a refusal.
                                if (response.body().getMessage().equalsIgnoreCase("Mode Switch")) {
                                    Toast.makeText(getApplicationContext(), mode + " Mode Activated", Toast.LENGTH_SHORT).show();
                                    // The same call and response are handed on to
                                    // WatchListModeCallback after the toast.
                                    new WatchListModeCallback(WatchList.this, mode).onResponse(call, response);
                                } else {
                                    // Worked example: confirmed Auto is position 0, and the user
                                    // moves the toggle to Paper, position 1, and taps Yes, so
                                    // firstModePosition becomes 1 at once. If the server refuses,
                                    // previous is 0. firstModePosition is put back to 0 first,
                                    // then setCheckedTogglePosition(0) fires the toggle listener,
                                    // which finds the position equal to firstModePosition and
                                    // returns without opening the dialog again.
                                    firstModePosition = previous;
                                    tradingType.setCheckedTogglePosition(previous);
                                    Toast.makeText(getApplicationContext(), "Mode Not Update,Try later", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                                Toast.makeText(getApplicationContext(), "Mode Not Update,Try later", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            call.cancel();
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            Toast.makeText(getApplicationContext(), "Mode Not Update,Try later", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The drawer closes as soon as Yes is tapped, before the server answers.
                    DashBoard.closeDrawer(drawerLayout);
                    // Updated as soon as Yes is pressed. A refusal or failure of the request
                    // later puts back the previous position.
                    firstModePosition = pos;
                    dialog.dismiss();
                })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // NO moves the toggle back to the last confirmed position. That position
                    // equals firstModePosition, so the toggle listener returns at once and no
                    // second dialog appears.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Reads the trade-started state and the app mode from the server. By the time this callback
     * runs, getTradeMainFunctions has attached its listeners, because the callback is queued
     * behind onCreate on the main thread. When the server's value differs from the switch,
     * setChecked therefore fires the trade switch listener, which sends that value back through
     * UpdateTradeStatus. The mode string Auto selects position 0 and any other string selects
     * position 1. firstModePosition is set before the toggle moves, so the toggle listener returns
     * on its first check.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats data = response.body().getData();
                    if(data.getTradeStarted()){
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus=true;
                    }
                    else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus=false;
                    }
                    switch (data.getAppMode()) {
                        case "Auto":
                            firstModePosition=0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition=1;
                            tradingType.setCheckedTogglePosition(1);
                            break;
                    }
                    // flag is cleared 600 ms after the toggle has been set, so change events from
                    // that setCheckedTogglePosition still find it true and are ignored. An
                    // unsuccessful response or a failure sets nothing, so it clears flag at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);
                } else {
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
     * Starts getMode, then sets the listeners for the mode toggle and the trade switch. onCreate
     * calls this twice, so each listener is replaced once and two getMode requests are sent.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // The checks run in order. A toggle already at the confirmed position is ignored,
                // so putting it back after NO or a refusal does nothing. While flag is true,
                // server-driven changes are ignored. Otherwise position 0 asks to switch to Auto
                // and any other position asks to switch to Paper.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }
                if (flag) {
                    return;
                } else {
                    if (position != 0) {
                        uploadMode("Paper", position);
                    } else {
                        uploadMode("Auto", position);
                    }
                }
            }
        });
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A refused or failed update sets the switch back without this listener, so
                // nothing more is sent.
                final CompoundButton.OnCheckedChangeListener listener=this;
                // The request carries the switch's new state. On success Ids.tradeStaus takes that
                // state, so the next WatchList created sets its switch from it in init.
                UpdateTradeStatus status=new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if(!response.isSuccessful()){
                            SingleToast.show(getApplicationContext(),"Unable to update trading status");
                            call.cancel();
                            Tools.setCheckedQuietly(compoundButton, !isChecked, listener);
                        }
                        else Ids.tradeStaus=isChecked;
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(),"Unable to update trading status");
                        call.cancel();
                        Tools.setCheckedQuietly(compoundButton, !isChecked, listener);
                    }
                });
            }
        });
    }



    //All Extra codes
    void deleteWatchListData(int deleteId,int pos){
        // The ID goes into the query string. yesDeleteAll passes 0 with position -1. On success,
        // -1 refetches the default list, while any other position keeps the removal already
        // applied to the adapter list and the view. On a failure a single row's list is fetched
        // again, so the row comes back. An unsuccessful response shows a red snackbar; a network
        // failure shows nothing.
        userService.DeleteWatchList("User/DeleteWatchList?ID="+deleteId).enqueue(new Callback<UpdateHeaderRessponse>() {
            @Override
            public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                if(response.isSuccessful()){
                    Snackbar.make(findViewById( R.id.drawer_layout), "Record Deleted", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.yellow_200)).show();
                    // On success with -1, the reload uses the default column and an empty search.
                    // The sort icons, sortColumn, sortAscending and the search box text keep their
                    // previous state.
                    if(pos==-1)fetchData("inputSymbol", "", false);
                }
                else {
                    Snackbar.make(findViewById( R.id.drawer_layout), "Unable To Perform Deletion", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    call.cancel();
                    // Here pos is not used as a list position: any value other than -1 only
                    // decides that the list is reloaded with the stored sort and search.
                    if(pos!=-1)fetchData(sortColumn, searchText, sortAscending);
                }
            }

            @Override
            public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                call.cancel();
                if(pos!=-1)fetchData(sortColumn, searchText, sortAscending);
            }
        });
    }
    /**
     * Finds the form views inside the add-data layout, then disables option type, expiry and
     * strike until an instrument is picked. fetchAddData only starts its request, so the dropdowns
     * have no adapters until it succeeds, and the item listeners check data for null before
     * reading it. resetEverything needs first and second, which are found above it.
     */
    private void initAddDataElements() {
        View view=findViewById(R.id.addDataLayout);
        strikeLayout=view.findViewById(R.id.strikeInputLayout);
        instrumentLaout=view.findViewById(R.id.instrumentInputLayout);
        exchangeLayout=view.findViewById(R.id.exchangeSymbolInputLayout);
        optionLayout=view.findViewById(R.id.optionTypeInputLayout);
        qtyLayout=view.findViewById(R.id.qtyTypeInputLayout);
        entryLayout=view.findViewById(R.id.entryOrderInputLayout);
        exitLayout=view.findViewById(R.id.exitOrderInputLayout);
        prodLayout=view.findViewById(R.id.prodTypeInputLayout);
        strategyLayout=view.findViewById(R.id.strategyInputLayout);
        inputSymbolLayout=view.findViewById(R.id.inputSymbolInputLayout);
        expiryLayout=view.findViewById(R.id.expiryInputLayout);
        strategyLayout=view.findViewById(R.id.strategyInputLayout);
        maxProfitLayout=view.findViewById(R.id.maxProfitInputLayout);
        maxLossLayout=view.findViewById(R.id.maxLossInputLayout);
        actualQuantityLayout=view.findViewById(R.id.quantityLayout);
        roundSlotSizeLayout=view.findViewById(R.id.roundlotsizeLayout);
        exposureLayout=view.findViewById(R.id.exposureLayout);

        second=view.findViewById(R.id.secondOption);
        exposure=view.findViewById(R.id.exposure);
        roundSlotSize=view.findViewById(R.id.roundlotsize);
        first=view.findViewById(R.id.firstOption);
        actualQuantity=view.findViewById(R.id.quantity);

        instrument=view.findViewById(R.id.instrumentInput);
        optionType=view.findViewById(R.id.optionTypeInput);
        qtyType=view.findViewById(R.id.qtyTypeInput);
        entryOrder=view.findViewById(R.id.entryOrderInput);
        exitOrder=view.findViewById(R.id.exitOrderInput);
        prodType=view.findViewById(R.id.prodTypeInput);
        strategy=view.findViewById(R.id.strategyInput);

        inputSymbol=view.findViewById(R.id.inputSymbolInput);
        expiry=view.findViewById(R.id.expiryInput);
        strike=view.findViewById(R.id.strikeInput);
        maxProfit=view.findViewById(R.id.maxProfitInput);
        maxLoss=view.findViewById(R.id.maxLossInput);
        exchangeSymbol=view.findViewById(R.id.exchangeSymbolInput);

        cancel=view.findViewById(R.id.cancelInput);
        reset=view.findViewById(R.id.resetInput);
        save=view.findViewById(R.id.saveInput);

        optionLayout.setEnabled(false);
        expiryLayout.setEnabled(false);
        strikeLayout.setEnabled(false);
        fetchAddData();
        datePicker();
        resetEverything();
        setDropdownListeners();
        setFormButtonListeners();

    }
    /**
     * Each dropdown's item listener copies the picked entry's ID into create. position is used as
     * an index into the matching list of data, the list setAllData built that dropdown's adapter
     * from. While data is still null, only the text changes and create keeps its previous ID.
     */
    private void setDropdownListeners() {
       instrument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                   create.setInstrumentTypeID(data.getInstrumentType().get(position).getId());
               }
               // The instrument's display text decides which of option type, expiry and strike can
               // be used, and which exchange ID and defaults go into create. fillData repeats the
               // same table for an edited row. EQ gets exchange 1; OPTIDX, OPTSTK, FUTIDX and
               // FUTSTK get 2; FUTCOM gets 3; FUTCUR gets 4. Text that matches none of these names
               // leaves the layouts and create as they were.
               switch (instrument.getText().toString()){
                   case "EQ":
                       optionType.setText("");
                       expiry.setText("");
                       strike.setText("");
                       optionLayout.setEnabled(false);
                       expiryLayout.setEnabled(false);
                       strikeLayout.setEnabled(false);
                       create.setOptionTypeID(1);
                       create.setExpiry("");
                       create.setStrikePrice("");
                       create.setExchangeID(1);
                       break;
                   case "OPTIDX":
                   case "OPTSTK":
                       optionLayout.setEnabled(true);
                       expiryLayout.setEnabled(true);
                       strikeLayout.setEnabled(true);
                       create.setExchangeID(2);
                       break;
                   case "FUTIDX":
                   case "FUTSTK":
                       optionType.setText("");
                       optionLayout.setEnabled(false);
                       expiryLayout.setEnabled(true);
                       strike.setText("");
                       strikeLayout.setEnabled(false);
                       create.setStrikePrice("");
                       create.setOptionTypeID(1);
                       create.setExchangeID(2);
                       break;
                   case "FUTCUR":
                       //Choose Option type
                       optionLayout.setEnabled(true);
                       expiryLayout.setEnabled(true);
                       strikeLayout.setEnabled(true);
                       create.setExchangeID(4);
                       break;
                       case "FUTCOM":
                       optionType.setText("");
                       optionLayout.setEnabled(false);
                       expiryLayout.setEnabled(true);
                       strikeLayout.setEnabled(true);
                       create.setOptionTypeID(0);
                       create.setExchangeID(3);
                       break;

               }
           }

       });
        qtyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(data!=null){
                    create.setVarQtyTypeID(data.getVarQtyType().get(position).getId());
                }
                // The quantity type's text decides which inputs show. FIXED shows the quantity
                // group and empties the other two fields. EXPOSURE and SL share the second group
                // and differ only in its hint. NA hides both groups. The hint matters later:
                // excecute sends the second group's value as the risk when the hint is Risk, and
                // as the exposure otherwise.
                switch (qtyType.getText().toString()){
                    case "FIXED":
                        first.setVisibility(View.VISIBLE);
                        second.setVisibility(View.GONE);
                        exposure.setText("");
                        roundSlotSize.setText("");
                        break;
                    case "EXPOSURE":
                        first.setVisibility(View.GONE);
                        second.setVisibility(View.VISIBLE);
                        exposureLayout.setHint("Exposure");
                        exposure.setText("");
                        break;
                    case "SL":
                        first.setVisibility(View.GONE);
                        second.setVisibility(View.VISIBLE);
                        exposureLayout.setHint("Risk");
                        exposure.setText("");
                        break;
                    case "NA":
                        first.setVisibility(View.GONE);
                        second.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
       optionType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                   create.setOptionTypeID(data.getOptionType().get(position).getId());
               }
           }
       });
       entryOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                   create.setEntryOrderTypeID(data.getEntryOrderType().get(position).getId());
               }
           }
       });
       exitOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                   create.setExitOrderTypeID(data.getExitOrderType().get(position).getId());
               }
           }
       });
       prodType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                    create.setProductTypeID(data.getProductType().get(position).getId());
               }
           }
       });
       strategy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               if(data!=null){
                   create.setStrategyID(data.getStrategy().get(position).getId());
               }
           }
       });
       // Every text change starts a symbol search, including the setText calls in resetEverything
       // and fillData, so clearing the form also sends a query with an empty prefix.
       exchangeSymbol.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           }
           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
               getExhangeSymbols(charSequence.toString());
           }
           @Override
           public void afterTextChanged(Editable editable) {

           }
       });
       exchangeSymbol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
               // create takes the text the field shows after the pick; ArrayAdapter fills the
               // field from the item's toString.
               create.setExchangeSymbol(exchangeSymbol.getText().toString());
               // The picked entry comes from the dropdown's own adapter, which holds the symbols
               // shown, and a null entry falls back to token 1.
               GetExchangeSymbolMain.GetExchangeSymbol picked=(GetExchangeSymbolMain.GetExchangeSymbol)exchangeSymbol.getAdapter().getItem(position);
               create.setInstrumentToken(picked==null?1:picked.getInstrumentToken());
           }
       });
    }

    /**
     * The search prefix is the typed text, a dash and the instrument's current text, so typing AB
     * with OPTSTK picked asks for Prefix=AB-OPTSTK. With no instrument picked, the prefix ends in
     * a bare dash. A non-empty result replaces the dropdown's adapter, while an empty, null or
     * failed one keeps the previous suggestions. exchangeData holds the last successful result
     * even when that result is empty.
     */
    void getExhangeSymbols(String query){
        userService.getSymbols("User/SearchSymbol?Prefix="+query +"-"+instrument.getText().toString()).enqueue(new Callback<GetExchangeSymbolMain>() {
            @Override
            public void onResponse(Call<GetExchangeSymbolMain> call, Response<GetExchangeSymbolMain> response) {
                if(response.isSuccessful()){
                    exchangeData=response.body().getData();
                    if(exchangeData!=null&&exchangeData.size()!=0){
                        ArrayAdapter<GetExchangeSymbolMain.GetExchangeSymbol> adapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,exchangeData);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        exchangeSymbol.setAdapter(adapter);
                    }
                }
                else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<GetExchangeSymbolMain> call, Throwable t) {
                call.cancel();
            }
        });
    }
    /**
     * Cancel hides the keyboard, closes the panel and clears the fields. Reset only clears the
     * fields. Save runs excecute, and the panel stays open until a create or update succeeds.
     */
    private void setFormButtonListeners() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                transformationLayout.finishTransform();
                resetEverything();
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               resetEverything();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                excecute();
            }
        });
    }
    /**
     * Fills both the form views and create from one DataAdd, which the row edit button passes as
     * addDataDemo. Names are found at list index ID minus one, so the option lists must hold ID n
     * at index n-1: an entryOrderTypeID of 3 shows the third entry's name. The instrument switch
     * mirrors the one in setDropdownListeners. The expiry is parsed with spf and shown as
     * MM/dd/yy, and text spf cannot parse is shown as it came.
     */
    private void fillData(DataAdd data) {
        create.setId(data.getId());
        create.setExchangeID(data.getExchangeID());
        exchangeSymbol.setText(data.getExchangeSymbol());
        create.setExchangeSymbol(data.getExchangeSymbol());
        create.setInputSymbol(data.getInputSymbol());
        inputSymbol.setText(data.getInputSymbol());
        create.setInstrumentTypeID(data.getInstrumentTypeID());
        String instrumentName=data.getInstrumentType().get(data.getInstrumentTypeID()-1).getName();
        instrument.setText(instrumentName);
        switch (instrumentName){
            case "EQ":
                optionType.setText("");
                expiry.setText("");
                strike.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(false);
                strikeLayout.setEnabled(false);
                create.setOptionTypeID(1);
                create.setExpiry("");
                create.setStrikePrice("");
                create.setExchangeID(1);
               break;
            case "OPTIDX":
            case "OPTSTK":
                optionLayout.setEnabled(true);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                create.setExchangeID(2);
                optionType.setText(data.getOptionType().get(data.getOptionTypeID()-1).getName());
                try {
                    // create keeps the server's expiry string here. excecute later replaces it
                    // with the field text, so a saved edit sends the MM/dd/yy form shown in the
                    // field.
                    Date date=spf.parse(data.getExpiry());
                    SimpleDateFormat outputFormat=new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                create.setOptionTypeID(data.getOptionTypeID());
                break;
            case "FUTIDX":
            case "FUTSTK":
                optionType.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(true);
                strike.setText("");
                strikeLayout.setEnabled(false);
                create.setStrikePrice("");
                create.setOptionTypeID(1);
                create.setExchangeID(2);
                try {
                    Date date=spf.parse(data.getExpiry());
                    SimpleDateFormat outputFormat=new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                create.setExpiry(data.getExpiry());
                break;
            case "FUTCUR":
                //Choose Option type
                optionLayout.setEnabled(true);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                optionType.setText(data.getOptionType().get(data.getOptionTypeID()-1).getName());
                try {
                    Date date=spf.parse(data.getExpiry());
                    SimpleDateFormat outputFormat=new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                create.setOptionTypeID(data.getOptionTypeID());
                create.setExchangeID(4);
                break;
            case "FUTCOM":
                optionType.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                create.setOptionTypeID(0);
                create.setExchangeID(3);
                try {
                    Date date=spf.parse(data.getExpiry());
                    SimpleDateFormat outputFormat=new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(outputFormat.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                break;
        }
        create.setInstrumentToken(data.getInstrumentToken());
        create.setEntryOrderTypeID(data.getEntryOrderTypeID());
        entryOrder.setText(data.getEntryOrderType().get(data.getEntryOrderTypeID()-1).getName());
        create.setExitOrderTypeID(data.getExitOrderTypeID());
        exitOrder.setText(data.getExitOrderType().get(data.getExitOrderTypeID()-1).getName());
        create.setProductTypeID(data.getProductTypeID());
        prodType.setText(data.getProductType().get(data.getProductTypeID()-1).getName());
        create.setVarQtyTypeID(data.getVarQtyTypeID());
        // The quantity type ID decides the form state. 2 is shown as FIXED, 3 as SL with the Risk
        // hint and 4 as EXPOSURE with the Exposure hint. Any other ID shows NA with both groups
        // hidden. The hint set here decides where excecute sends the second group's value.
        switch (data.getVarQtyTypeID()){
            case 2:
                create.setQuantity(data.getQuantity());
                actualQuantity.setText(""+data.getQuantity());
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.GONE);
                qtyType.setText("FIXED");
                break;
            case 3:
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                create.setVarQtyRisk(data.getVarQtyRisk());
                exposure.setText(""+data.getVarQtyRisk());
                create.setVarQtyRoundLotSize(data.getVarQtyRoundLotSize());
                exposureLayout.setHint("Risk");
                roundSlotSize.setText(""+data.getVarQtyRoundLotSize());
                qtyType.setText("SL");
                break;
            case 4:
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                create.setVarQtyExposure(data.getVarQtyExposure());
                exposure.setText(""+data.getVarQtyExposure());
                exposureLayout.setHint("Exposure");
                create.setVarQtyRoundLotSize(data.getVarQtyRoundLotSize());
                roundSlotSize.setText(""+data.getVarQtyRoundLotSize());
                qtyType.setText("EXPOSURE");
                break;
            default:
                qtyType.setText("NA");
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                break;
        }
        create.setMaxProfit(data.getMaxProfit());
        maxProfit.setText(""+data.getMaxProfit());
        create.setMaxLoss(data.getMaxLoss());
        maxLoss.setText(""+data.getMaxLoss());
        create.setStrategyID(data.getStrategyID());
        // Four strategy IDs get a label. Any other ID leaves the strategy field with whatever text
        // it already had, because the edit path does not clear the form before filling it.
        switch (data.getStrategyID()){
            case 15963:
                strategy.setText("PRO1");
                break;
            case 15964:
                strategy.setText("PRO2");
                break;
            case 15965:
                strategy.setText("PRO3");
                break;
            case 15966:
                strategy.setText("PRO4");
                break;
        }
        // setAllData rebuilds the dropdown adapters from this object's option lists. This is the
        // same object as data, so the item listeners index the same lists.
        setAllData(data);
    }
    /**
     * Reads the id first: 0 means create, and any other value means update of that id.
     * checkEverything returns true when a required field is empty, and fills an empty strike,
     * profit and loss with 0 as it goes, so the profit and loss parses below need no empty check.
     * An empty dropdown falls back to ID 1, an empty quantity or lot-size field to 0, and an empty
     * expiry to null. The subscriber, stop-loss and open-position values are sent as 0.
     */
    private void excecute() {
        int id=create.getId();
        if(checkEverything()){
            SingleToast.show(getApplicationContext(),"Mandatory fields can not be empty");
            return;
        }
        create.setSubsUserID(0);
        create.setStopLossPrice(0);
        create.setMaxOpenPosition(0);
        create.setInputSymbol(inputSymbol.getText().toString());
        create.setQuantity(actualQuantity.getText().toString().isEmpty()?0:Integer.parseInt(actualQuantity.getText().toString()));
        create.setStrikePrice(strike.getText().toString());
        if(optionType.getText().toString().length()==0){
            create.setOptionTypeID(1);
        }
        if(exchangeSymbol.getText().toString().length()==0){
            create.setInstrumentToken(1);
            create.setExchangeSymbol("");
        }
        if(entryOrder.getText().toString().length()==0){
            create.setEntryOrderTypeID(1);
        }
        if(exitOrder.getText().toString().length()==0){
            create.setExitOrderTypeID(1);
        }
        if(prodType.getText().toString().length()==0){
            create.setProductTypeID(1);
        }
        create.setExpiry(expiry.getText().toString().length()==0?null:expiry.getText().toString());
        create.setMaxProfit(Integer.parseInt(maxProfit.getText().toString()));
        create.setMaxLoss(Integer.parseInt(maxLoss.getText().toString()));
        if(exposureLayout.getHint().toString().equals("Risk")){
           create.setVarQtyRisk(exposure.getText().toString().isEmpty()?0:Integer.parseInt(exposure.getText().toString()));
        }
        else {
            create.setVarQtyExposure(exposure.getText().toString().isEmpty()?0:Integer.parseInt(exposure.getText().toString()));
        }
        create.setVarQtyRoundLotSize(roundSlotSize.getText().toString().isEmpty()?0:Integer.parseInt(roundSlotSize.getText().toString()));
        // Create and update answer the same way. Retrofit gives a null body for a non-2xx
        // response, and that case shows Validation Failed. The expected message is compared
        // lower-cased. When it matches, the panel closes, the default list is reloaded and all
        // sort icons are reset to match that order. Any other message is shown in red as it came.
        if(id==0){
            //Create Call
            userService.CreateWatchList(create).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    if(response.body()==null){
                        Snackbar.make(findViewById( R.id.drawer_layout), "Validation Failed", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                        return;
                    }
                    String msg=response.body().getMessage();
                    if(msg.toLowerCase().equals("record created.")){
                        transformationLayout.finishTransform();
                        fetchData("inputSymbol", "", false);
                        Snackbar.make(findViewById( R.id.drawer_layout), "New Record Created", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.green_600)).show();
                        // The progress bar this shows stays up until the reload's response, which
                        // is handled after this callback returns.
                        resetFilterIcons(0);
                    }
                    else {
                        Snackbar.make(findViewById( R.id.drawer_layout), msg, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    }
                }
                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    Snackbar.make(findViewById( R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    call.cancel();
                }
            });
        }
        else {
            userService.UpdateWatchList(create).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    if(response.body()==null){
                        Snackbar.make(findViewById( R.id.drawer_layout), "Validation Failed", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                        return;
                    }
                    String msg=response.body().getMessage();
                    if(msg.toLowerCase().equals("record updated.")){
                        transformationLayout.finishTransform();
                        fetchData("inputSymbol", "", false);
                        Snackbar.make(findViewById( R.id.drawer_layout), "Record Updated", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.green_600)).show();
                        resetFilterIcons(0);
                    }
                    else {
                        Snackbar.make(findViewById( R.id.drawer_layout), msg, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    }
                }

                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    Snackbar.make(findViewById( R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    call.cancel();
                }
            });
        }
    }

    /**
     * Returns true when at least one required field is empty. It marks each empty one with an
     * error whose message is a single space and clears the error on each filled one. Required
     * fields are the instrument, input symbol, strategy, the quantity type with the inputs its
     * type needs, and the expiry only while its layout is enabled. Strike, max profit and max loss
     * are never reported; empty ones get 0. The local flag here is unrelated to the static toggle
     * guard.
     */
    private boolean checkEverything() {
        boolean flag=false;
        if(instrument.getText().toString().isEmpty()){
            instrumentLaout.setError(" ");
            flag=true;
        }
        else {
            instrumentLaout.setErrorEnabled(false);
        }
        if(inputSymbol.getText().toString().isEmpty()){
            inputSymbolLayout.setError(" ");
            flag=true;
        }
        else {
            inputSymbolLayout.setErrorEnabled(false);
        }
        if(expiryLayout.isEnabled()&&expiry.getText().toString().isEmpty()){
            expiryLayout.setError(" ");
            flag=true;
        }
        else {
            expiryLayout.setErrorEnabled(false);
        }
        if(strikeLayout.isEnabled()&&strike.getText().toString().isEmpty()){
            strike.setText("0");
        }
        if(qtyType.getText().toString().isEmpty()){
            qtyLayout.setError(" ");
            flag=true;
        }
        else {
            qtyLayout.setErrorEnabled(false);
            // Example: SL with an exposure but no round lot size sets the round-lot error and
            // returns true. NA or any other text needs no extra input.
            switch (qtyType.getText().toString().toUpperCase()){
                case "FIXED":
                    if(actualQuantity.getText().toString().isEmpty()){
                        actualQuantityLayout.setError(" ");
                        flag=true;
                    }
                    else {
                        actualQuantityLayout.setErrorEnabled(false);
                        break;
                    }
                    break;
                case "EXPOSURE":
                case "SL":
                    if(exposure.getText().toString().isEmpty()){
                        exposureLayout.setError(" ");
                        flag=true;
                    }
                    else exposureLayout.setErrorEnabled(false);
                    if(roundSlotSize.getText().toString().isEmpty()){
                        roundSlotSizeLayout.setError(" ");
                        flag=true;
                    }
                    else roundSlotSizeLayout.setErrorEnabled(false);
                    break;
            }
        }
        if(maxProfit.getText().toString().isEmpty())maxProfit.setText("0");
        if(maxLoss.getText().toString().isEmpty())maxLoss.setText("0");
        if(strategy.getText().toString().isEmpty()){
            strategyLayout.setError(" ");
            flag=true;
        }
        else strategyLayout.setErrorEnabled(false);
        return flag;
    }

    /**
     * Clears the text, focus and error state of every form field and hides both quantity groups.
     * The enabled state of option type, expiry and strike, and the values already in create, are
     * left as they are. Clearing exchangeSymbol fires its text watcher, which starts a symbol
     * search.
     */
    private void resetEverything() {
        if(first.getVisibility()==View.VISIBLE) first.setVisibility(View.GONE);
        if(second.getVisibility()==View.VISIBLE) second.setVisibility(View.GONE);
        instrument.setText("");
        instrument.clearFocus();
        instrumentLaout.setErrorEnabled(false);
        optionType.setText("");
        optionType.clearFocus();
        optionLayout.setErrorEnabled(false);
        exchangeSymbol.setText("");
        exchangeSymbol.clearFocus();
        exchangeLayout.setErrorEnabled(false);
        inputSymbol.setText("");
        inputSymbol.clearFocus();
        inputSymbolLayout.setErrorEnabled(false);
        expiry.setText("");
        expiry.clearFocus();
        expiryLayout.setErrorEnabled(false);
        strike.setText("");
        strike.clearFocus();
        strikeLayout.setErrorEnabled(false);
        qtyType.setText("");
        qtyType.clearFocus();
        qtyLayout.setErrorEnabled(false);
        actualQuantity.setText("");
        actualQuantity.clearFocus();
        actualQuantityLayout.setErrorEnabled(false);
        exposure.setText("");
        exposure.clearFocus();
        exposureLayout.setErrorEnabled(false);
        roundSlotSize.setText("");
        roundSlotSize.clearFocus();
        roundSlotSizeLayout.setErrorEnabled(false);
        entryOrder.setText("");
        entryOrder.clearFocus();
        entryLayout.setErrorEnabled(false);
        exitOrder.setText("");
        exitOrder.clearFocus();
        exitLayout.setErrorEnabled(false);
        maxProfit.setText("");
        maxProfit.clearFocus();
        maxProfitLayout.setErrorEnabled(false);
        maxLoss.setText("");
        maxLoss.clearFocus();
        maxLossLayout.setErrorEnabled(false);
        prodType.setText("");
        prodType.clearFocus();
        prodLayout.setErrorEnabled(false);
        strategy.setText("");
        strategy.clearFocus();
        strategyLayout.setErrorEnabled(false);
    }

    /**
     * Holds the last date picked, starting at the current date, so the picker reopens on it.
     * Clearing the form does not reset it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private void updateLabel() {
        // Uses the same pattern as fillData's display format, so a picked date and an edited row
        // look alike. This string is what excecute sends as the expiry.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
        expiry.setText(sdf.format(myCalendar.getTime()));
    }
    private void datePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar and DatePicker both count months from 0, so monthOfYear goes into the
                // calendar unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        expiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(WatchList.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }
    /**
     * ID 0 asks only for the option lists. data and addDataDemo end up as the same object, so
     * addAllDataToObject's writes to addDataDemo also change data, although the lists the
     * dropdowns read are not touched by those writes. A failed request leaves both fields as they
     * were, null unless an earlier instance set these static fields.
     */
    private void fetchAddData() {
        userService.GetAllOptions("User/GetWatchListData?ID="+0).enqueue(new Callback<DataAddMain>() {
            @Override
            public void onResponse(Call<DataAddMain> call, Response<DataAddMain> response) {
                if(response.isSuccessful()){
                    data=response.body().getData();
                    addDataDemo=data;
                    setAllData(data);
                }
                else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<DataAddMain> call, Throwable t) {
                call.cancel();
            }
        });
    }
    /**
     * Builds one ArrayAdapter per dropdown. ArrayAdapter shows each element's toString, so the
     * model types decide the text seen, and the switches on instrument and quantity type match
     * that text. Positions in these adapters are the indexes the item listeners read from data.
     */
    private void setAllData(DataAdd data) {
        if(data==null||getApplicationContext()==null)return;
        //SET instrumet type data
        List<WatchListDataInstrumentType> instrumentType=data.getInstrumentType();
        ArrayAdapter<WatchListDataInstrumentType> instrumentAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,instrumentType);
        instrumentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrument.setAdapter(instrumentAdapter);

        //Set OptionType
        List<WatchListDataOptionType> optionType=data.getOptionType();
        ArrayAdapter<WatchListDataOptionType> optionTypeAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,optionType);
        optionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.optionType.setAdapter(optionTypeAdapter);

        List<WatchListDataVarQtyType> qtyTypeList=data.getVarQtyType();
        ArrayAdapter<WatchListDataVarQtyType> qtyTypeAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,qtyTypeList);
        qtyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        qtyType.setAdapter(qtyTypeAdapter);

        //SET Add Entry
        List<WatchListDataEntryOrderType> entryOrderTypes=data.getEntryOrderType();
        ArrayAdapter<WatchListDataEntryOrderType> entryOrderAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,entryOrderTypes);
        entryOrderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        entryOrder.setAdapter(entryOrderAdapter);

       //SET EXIT ORDER
        List<WatchListDataExitOrderType> exitOrderTypes=data.getExitOrderType();
        ArrayAdapter<WatchListDataExitOrderType> exitOrderAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,exitOrderTypes);
        exitOrderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        exitOrder.setAdapter(exitOrderAdapter);

        //SET PROD TYPE
        List<WatchListDataProductType> productTypeList=data.getProductType();
        ArrayAdapter<WatchListDataProductType> productTypeAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,productTypeList);
        productTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prodType.setAdapter(productTypeAdapter);

        //SET STRGETY TYPE
        List<WatchListDataStrategy> strategyList=data.getStrategy();
        ArrayAdapter<WatchListDataStrategy> strategyAdapter=new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview,strategyList);
        strategyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strategy.setAdapter(strategyAdapter);
    }



    /**
     * Static, so it is shared by all instances and by the adapter's order calls; onCreate assigns
     * it.
     */
    private static UserService userService;

    TransformationLayout transformationLayout,deleteLayout;
    /**
     * The form's request model, static and reused for every create and update. fab and the row
     * edit path set its id, the dropdowns and fillData set its IDs, and excecute fills the rest
     * from the views just before sending.
     */
    private static CreateWatchlistData create=new CreateWatchlistData();
    /**
     * The option lists from fetchAddData, with addDataDemo pointing at the same object to carry a
     * tapped row into fillData. Inside Adapter, the name data means the adapter's own row list
     * instead.
     */
    private static DataAdd data,addDataDemo;
    /**
     * Parses expiries in yyyy-MM-dd form in fillData, using the default locale.
     */
    private static SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The count from the last successful list response; 0 shows the empty-state view.
     */
    private static int totalRecords;
    /**
     * The last search box text. Sort taps and refetches after a failed single delete send it.
     */
    private String searchText="";
    /**
     * Starts true so the first list shown animates; updateData clears it after one animation.
     */
    private boolean animFlag=true;
    List<GetExchangeSymbolMain.GetExchangeSymbol> exchangeData;

    private Adapter adapter;
    ProgressBar progressBar;
    AppCompatEditText search;
    RecyclerView recyclerView;
    TextView profileName;
    View pageNotFound;

    private ImageView inputImg;
    private ImageView exchangeImg;
    private ImageView instruImg;
    private ImageView optionImg;
    private ImageView strikeImg;
    private ImageView expiryImg;
    private ImageView entryImg;
    private ImageView exitImg;
    private ImageView quantityImg;
    private ImageView prodImg;
    private ImageView maxProImg;
    private ImageView maxLossImg;
    private ImageView strategyImg;

    /**
     * The last sort requested, starting at the default order the screen opens with. A failed
     * single delete refetches with these two fields and searchText.
     */
    private String sortColumn = "inputSymbol";
    private boolean sortAscending = false;
    /**
     * Sort state for each column key from 1 to 13: 1 is unsorted, 2 shows ascending and 3 shows
     * descending. The keys match the positions resetFilterIcons takes.
     */
    private Map<Integer,Integer> map = new HashMap<Integer, Integer>(){{
        put(1,1);put(2,1);put(3,1);put(4,1);put(5,1);put(6,1);put(7,1);put(8,1);put(9,1);put(10,1);put(11,1);put(12,1);put(13,1);
    }};
    /**
     * Set by each sort tap and cleared by the next non-empty list response, which scrolls the list
     * to the top.
     */
    private boolean scrollFlag = false;

    View filterdrawer;
    ToggleSwitch tradingType;
    /**
     * The toggle position last confirmed for the app mode: 0 for Auto, 1 for any other mode. It is
     * static, so all instances share it, and the toggle listener compares against it.
     */
    static int firstModePosition;

    TextInputEditText exposure,roundSlotSize,actualQuantity;
    TextInputEditText inputSymbol,expiry,strike,maxProfit,maxLoss;
    MaterialAutoCompleteTextView exchangeSymbol,instrument, optionType, qtyType,entryOrder,exitOrder,prodType,strategy;


    MaterialRippleLayout cancel,reset,save;
    /**
     * first holds the fixed quantity input, and second holds the exposure or risk input together
     * with the round lot size.
     */
    LinearLayout first,second;
    TextInputLayout instrumentLaout,inputSymbolLayout,expiryLayout,strikeLayout,qtyLayout,exposureLayout,roundSlotSizeLayout,actualQuantityLayout,entryLayout,exitLayout,prodLayout,maxProfitLayout,maxLossLayout,strategyLayout,optionLayout,exchangeLayout;


    /**
     * Caches one row's text views so binding does not search the view tree again; card is the
     * row's tap target.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView inputSymbol,exchangeSymbol,instrument, expiry, strike, optionType, prodType,strategy,entryOrder,exitOrder;
        LinearLayout card;
        public ViewHolder(View itemView) {
            super(itemView);
            inputSymbol=itemView.findViewById(R.id.inputSymbol);
            exchangeSymbol=itemView.findViewById(R.id.exchangeSymbol);
            instrument=itemView.findViewById(R.id.instrument);
            expiry=itemView.findViewById(R.id.expiry);
            strike=itemView.findViewById(R.id.strike);
            optionType=itemView.findViewById(R.id.optionType);
            prodType=itemView.findViewById(R.id.prodType);
            strategy=itemView.findViewById(R.id.strategy);
            entryOrder=itemView.findViewById(R.id.entryOrder);
            exitOrder=itemView.findViewById(R.id.exitOrder);
            card=itemView.findViewById(R.id.rippleButton);
        }
    }

    /**
     * Inner class that reads activity fields (recyclerView, animFlag, both panels) directly.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Created with the adapter on the main thread. It closes the sheet 500 ms after an order
         * slide completes.
         */
        private Handler handler=new Handler();
        /**
         * Only one sheet is kept; opening another cancels the one showing.
         */
        private BottomSheetDialog bottomSheetDialog;
        private View bottomSheetView;
        /**
         * The rows shown. updateData replaces them in place, and the delete button removes one.
         */
        private List<WatchListData> data=new ArrayList<>();
        /**
         * These refer to the sheet opened most recently, as writeAllData assigns them again each
         * time a sheet opens.
         */
        private MaterialTextView sheetOptionType,sheetStrike,sheetInstrument,sheetExpiry,sheetEntryOrder,sheetExitOrder,sheetQuantity,sheetProdType,sheetMaxProfit,sheetMaxLoss,sheetStrategy,sheetInputSymbol,sheetExchangeSymbol;
        private SlideToActView buy,shot;
        private BuyOption buyOption;
        /**
         * The diff is computed against the old contents before they are replaced, then dispatched,
         * so RecyclerView animates only the changed rows. animFlag makes the first update after a
         * search or sort replay the layout animation once.
         */
        public void updateData(List<WatchListData> viewModels) {
            if(data==null)data=new ArrayList<>();
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new WatchListUtil(data, viewModels));
            data.clear();
            data.addAll(viewModels);
            result.dispatchUpdatesTo(this);
            if(animFlag){
                recyclerView.scheduleLayoutAnimation();
                animFlag=false;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Rows are inflated with attachToRoot false, because RecyclerView adds the view
            // itself.
            return new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.watchlist_data_view, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WatchListData d=data.get(position);
            assign(d,holder);
            // d is captured at bind time and used by the sheet's buttons.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing while the delete confirmation is open, and it closes the
                    // form panel if that is open.
                    if(deleteLayout.isTransformed())return;
                    if(transformationLayout.isTransformed())transformationLayout.finishTransform();
                    if(bottomSheetDialog!=null&&bottomSheetDialog.isShowing()){
                        bottomSheetDialog.cancel();
                    }
                    // A new dialog and content view are made on each tap. setPeekHeight takes
                    // pixels, so 600 is a different physical height on screens of different
                    // density.
                    bottomSheetDialog=new BottomSheetDialog(WatchList.this,R.style.BottomSheetDialogTheme);
                    bottomSheetView= LayoutInflater.from(WatchList.this.getApplicationContext()).inflate(R.layout.watchlist_sheet_datadef, findViewById(R.id.sheetContainer), false);
                    bottomSheetDialog.getBehavior().setPeekHeight(600, true);
                    bottomSheetDialog.setContentView(bottomSheetView);
                    bottomSheetDialog.show();
                    // The sheet is filled first, then the row is copied into addDataDemo for the
                    // edit button.
                    writeAllData(d,bottomSheetView);
                    addAllDataToObject(d);
                    bottomSheetView.findViewById(R.id.deleteData).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row leaves the adapter list and the view together before the
                            // request, at its current position (earlier removals shift it).
                            // deleteWatchListData refetches the list if the deletion fails.
                            int pos=holder.getAdapterPosition();
                            data.remove(pos);
                            notifyItemRemoved(pos);
                            bottomSheetDialog.cancel();
                            deleteWatchListData(d.getId(),pos);
                        }
                    });
                    bottomSheetView.findViewById(R.id.editData).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // addDataDemo holds this row, copied when the sheet opened, so the
                            // form opens filled with it. create takes the row's id, so saving
                            // updates the record instead of creating one. Until the options have
                            // arrived there is nothing to fill the form with.
                            if(addDataDemo==null)return;
                            fillData(addDataDemo);
                            bottomSheetDialog.cancel();
                            transformationLayout.startTransform();
                        }
                    });

                }
            });

        }

        /**
         * Fills the sheet's fields from the row and wires its two sliders. Completing either slide
         * sends the order for this row's id and closes the sheet 500 ms later, whatever the
         * result. The red warning state set in the callback is therefore only seen if the answer
         * arrives within that time.
         */
        private void writeAllData(WatchListData d, View bottomSheetView) {
            buy=bottomSheetView.findViewById(R.id.buy);
            shot=bottomSheetView.findViewById(R.id.short__);
            sheetOptionType = bottomSheetView.findViewById(R.id.optionType);sheetOptionType.setText(d.getOptionType());
            sheetStrike =bottomSheetView.findViewById(R.id.strike);sheetStrike.setText(d.getStrikePrice());
            sheetExpiry = bottomSheetView.findViewById(R.id.expiry);sheetExpiry.setText(d.getExpiry());
            sheetEntryOrder =bottomSheetView.findViewById(R.id.entryOrder);
            sheetEntryOrder.setText(d.getEntryOrderType());
            sheetExitOrder = bottomSheetView.findViewById(R.id.exitOrder);
            sheetExitOrder.setText(d.getExitOrderType());
            sheetQuantity =bottomSheetView.findViewById(R.id.quantity);
            sheetQuantity.setText(""+d.getQuantity());
            sheetProdType = bottomSheetView.findViewById(R.id.prodType);
            sheetProdType.setText(d.getProductType());
            sheetMaxProfit = bottomSheetView.findViewById(R.id.maxProfit);
            sheetMaxProfit.setText(""+d.getMaxProfit());
            sheetMaxLoss = bottomSheetView.findViewById(R.id.maxLoss);
            sheetMaxLoss.setText(""+d.getMaxLoss());
            sheetStrategy =bottomSheetView.findViewById(R.id.strategy);
            sheetStrategy.setText(d.getStrategy());
            sheetInputSymbol =bottomSheetView.findViewById(R.id.inputSymbol);
            sheetInputSymbol.setText(d.getInputSymbol());
            sheetExchangeSymbol =bottomSheetView.findViewById(R.id.exchangeSymbol);
            sheetExchangeSymbol.setText(d.getExchangeSymbol());
            sheetInstrument = bottomSheetView.findViewById(R.id.instrument);sheetInstrument.setText(d.getInstrumentType());
            buy.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView slideToActView) {
                    buyItem(d.getId());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetDialog.cancel();
                        }
                    },500);
                }
            });
            shot.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
                @Override
                public void onSlideComplete(SlideToActView slideToActView) {
                    shortItem(d.getId());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetDialog.cancel();
                        }
                    },500);
                }
            });
        }

        /**
         * Sends SHORT with the row id as text and Ids.tradingKey. A non-2xx answer and a network
         * failure both turn the slider red with a warning icon and vibrate for 50 ms. A failure
         * shows the exception message, and a successful answer shows the server's message in
         * green. shot is an adapter field, so the slider changed is the one in the sheet opened
         * most recently.
         */
        private void shortItem(int id) {
            buyOption=new BuyOption("SHORT",""+id,Ids.tradingKey);
            userService.BuyOption(buyOption).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    if(!response.isSuccessful()){
                        call.cancel();
                        Snackbar.make(findViewById( R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                        Vibration.vibrate(50);
                        shot.setInnerColor(Color.RED);
                        shot.setCompleteIcon(R.drawable.ic_baseline_warning_24);
                    }
                    else {
                        Vibration.vibrate(50);
                        Snackbar.make(findViewById( R.id.drawer_layout),response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.green_600)).show();
                    }
                }

                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    shot.setInnerColor(Color.RED);
                    Vibration.vibrate(50);
                    shot.setCompleteIcon(R.drawable.ic_baseline_warning_24);
                    Snackbar.make(findViewById( R.id.drawer_layout), t.getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    call.cancel();
                }
            });
        }

        /**
         * Same flow as shortItem, sending BUY and updating the buy slider.
         */
        private void buyItem(int id) {
            buyOption=new BuyOption("BUY",""+id,Ids.tradingKey);
            userService.BuyOption(buyOption).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    if(!response.isSuccessful()){
                        call.cancel();
                        Snackbar.make(findViewById( R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                        Vibration.vibrate(50);
                        buy.setInnerColor(Color.RED);
                        buy.setCompleteIcon(R.drawable.ic_baseline_warning_24);
                    }
                    else {
                        Vibration.vibrate(50);
                        Snackbar.make(findViewById( R.id.drawer_layout),response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.green_600)).show();
                    }
                }

                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    buy.setInnerColor(Color.RED);
                    Vibration.vibrate(50);
                    buy.setCompleteIcon(R.drawable.ic_baseline_warning_24);
                    Snackbar.make(findViewById( R.id.drawer_layout), t.getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(WatchList.this,R.color.red_600)).show();
                    call.cancel();
                }
            });
        }

        /**
         * Copies the tapped row into addDataDemo so the edit button can call fillData with it. The
         * option lists on that object are kept, and fillData needs them to turn IDs into names.
         * Does nothing until fetchAddData has succeeded, because addDataDemo is null before that.
         */
        private void addAllDataToObject(WatchListData d) {
            if(d==null||addDataDemo==null)return;
            addDataDemo.setId(d.getId());
            addDataDemo.setInstrumentTypeID(d.getInstrumentTypeID());
            addDataDemo.setInstrumentToken(d.getInstrumentToken());
            addDataDemo.setEntryOrderTypeID(d.getEntryOrderTypeID());
            addDataDemo.setExitOrderTypeID(d.getExitOrderTypeID());
            addDataDemo.setProductTypeID(d.getProductTypeID());
            addDataDemo.setQuantity(d.getQuantity());
            addDataDemo.setOptionTypeID(d.getOptionTypeID());
            addDataDemo.setStrategyID(d.getStrategyID());
            addDataDemo.setMaxProfit(d.getMaxProfit());
            addDataDemo.setMaxLoss(d.getMaxLoss());
            addDataDemo.setMaxOpenPosition(d.getMaxOpenPosition());
            addDataDemo.setCurrencyID(d.getCurrencyID());
            addDataDemo.setVarQtyTypeID(d.getVarQtyTypeID());
            addDataDemo.setVarQtyRisk(d.getVarQtyRisk());
            addDataDemo.setVarQtyExposure(d.getVarQtyExposure());
            addDataDemo.setVarQtyRoundLotSize(d.getVarQtyRoundLotSize());
            addDataDemo.setInputSymbol(d.getInputSymbol());
            addDataDemo.setExchangeSymbol(d.getExchangeSymbol());
            addDataDemo.setStrikePrice(d.getStrikePrice());
            addDataDemo.setExpiry(d.getExpiry());
        }

        /**
         * Views are recycled, so every optional field is set back to VISIBLE as well as to GONE;
         * without that, a field hidden for one row would stay hidden for the next row bound to the
         * same holder. Fields that are null, empty or NA are hidden, but the option type is hidden
         * only for null or NA. A strike of 0 is also hidden, which covers the 0 that
         * checkEverything puts in for an empty strike.
         */
        private void assign(WatchListData d, ViewHolder holder) {
            holder.inputSymbol.setText(d.getInputSymbol());
            holder.exchangeSymbol.setText(d.getExchangeSymbol());
            holder.instrument.setText(d.getInstrumentType());
            if(d.getExpiry()==null||d.getExpiry().length()==0){
                holder.expiry.setVisibility(View.GONE);
            }
            else {
                holder.expiry.setVisibility(View.VISIBLE);
                holder.expiry.setText(d.getExpiry());
            }
            if(d.getStrikePrice()==null||d.getStrikePrice().length()==0||d.getStrikePrice().equals("0")){
                holder.strike.setVisibility(View.GONE);
            }
            else {
                holder.strike.setVisibility(View.VISIBLE);
                holder.strike.setText(d.getStrikePrice());
            }
            if(d.getOptionType()==null||d.getOptionType().equals("NA")){
                holder.optionType.setVisibility(View.GONE);
            }
            else {
                holder.optionType.setVisibility(View.VISIBLE);
                holder.optionType.setText(d.getOptionType());
            }
            if(d.getProductType()==null||d.getProductType().length()==0||d.getProductType().equals("NA")){
                holder.prodType.setVisibility(View.GONE);
            }
            else {
                holder.prodType.setVisibility(View.VISIBLE);
                holder.prodType.setText(d.getProductType());
            }
            holder.strategy.setText(d.getStrategy());
            if(d.getEntryOrderType()==null||d.getEntryOrderType().length()==0||d.getEntryOrderType().equals("NA")){
                holder.entryOrder.setVisibility(View.GONE);
            }
            else {
                holder.entryOrder.setVisibility(View.VISIBLE);
                // The trailing space on the entry order and the leading dash on the exit order
                // make the two read as entry - exit when both are shown.
                holder.entryOrder.setText(d.getEntryOrderType()+" ");
            }
            if(d.getExitOrderType()==null||d.getExitOrderType().length()==0||d.getExitOrderType().equals("NA")){
                holder.exitOrder.setVisibility(View.GONE);
            }
            else {
                holder.exitOrder.setVisibility(View.VISIBLE);
                holder.exitOrder.setText("- "+d.getExitOrderType());
            }
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list, not the totalRecords value the server reported.
            return data.size();
        }
    }
}
