/*
 * Shows a paged, searchable watchlist table loaded from a server and lets the user choose which
 * columns appear. onCreateView checks connectivity, binds views in init, then starts two
 * independent requests: getHeaders turns the server's column flags into columnNames and mirrors
 * them into the checkboxes and headerBody, while fetchData loads one page of rows into allData.
 * Whichever answer arrives second lets bindTable build the grid. A column button flips one flag in
 * headerBody and sends it with updateHeaders, whose success refetches the headers and rebuilds the
 * table. Search text, the page picker, refresh and delete-all all lead to fetchData, which also
 * sizes the page picker.
 */
package com.jaltedex.algofox.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.HeaderBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListGetHeaders;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListGetHeadersMain;
import com.jaltedex.algofox.retrofit.Services.UserService;

import it.sephiroth.android.library.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchList_Mark2 extends Fragment {

    /**
     * False while the refresh and delete buttons are hidden; onButtonClicked reads it to choose
     * show or hide and the matching animations, then flips it. Being static, its value carries
     * over to any later instance of this fragment.
     */
    private static boolean clicked = false;

    /**
     * Static and shared across instances. Every fetchData call stores the page it asks for here,
     * and the empty-page step-back reads and lowers it.
     */
    private static int pageNumber = 1;

    /**
     * Record total from the last successful data response; zero selects the placeholder row and
     * the disabled picker.
     */
    int totalRecords;

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // Placeholder row used when the watchlist has no records
    private static final WatchListData dummyData = new WatchListData("","","","","","","","","","","","","","","",-1 ,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1);

    private String mParam1;
    private String mParam2;

    /**
     * Obtained once in onCreate; hideKeyboard uses it when a filter tap or a table touch takes
     * focus from the search box.
     */
    private InputMethodManager imm;

    /**
     * Created in onCreate, which runs before onCreateView issues the first requests; the header,
     * header-update, data and delete calls all go through it.
     */
    private UserService userService;

    /**
     * Loaded in onCreate; rotate spins the add button, and setAnimation picks between fromDown
     * with rotateOpen and fromTop with rotateClose according to clicked.
     */
    private Animation fromTop, fromDown, rotateOpen, rotateClose, rotate;

    /**
     * The column flags sent by updateHeaders. getHeaderList overwrites every flag from the
     * server's answer and each column button flips one flag before sending, so a toggle starts
     * from the last headers received plus any toggles sent since then.
     */
    private HeaderBody headerBody = new HeaderBody();

    private MaterialTextView filterTextView, totalCount;
    private AppCompatEditText search;
    private NumberPicker numberPicker;
    /**
     * One clickable row per column; clicks wires each to flip its matching headerBody flag.
     */
    private LinearLayout  prodTypeButton,optionTypeButton,strategyButton,qtyButton, exitOrderButton, entryOrderButton, inputSymbolButton,instrumentTypeButton,exchangeButton, exchangeSymbolButton, expiryButton, strikeButton, maxProfitButton, maxLossButton, maxOpenPositionButton;
    private MaterialCardView filter, filterLayout;
    /**
     * Show the flag state; only getHeaderList sets them, from the server answer, not the click
     * handlers.
     */
    private CheckBox prodTypeBox,optionTypeBox,strategyBox,qtyBox,exitOrderBox, entryOrderBox, inputSymbolBox,instrumentTypeBox, exchangeBox, exchangeSymbolBox, expiryBox, strikeBox, maxProfitBox, maxLossBox, maxOpenPositionBox;
    /**
     * addData opens the add dialog; moreOptions shows or hides deleteDataList and refreshList.
     */
    FloatingActionButton addData, deleteDataList, moreOptions, refreshList;

    /**
     * Grid RecyclerView holding header cells and data cells; bindTable gives it a new layout
     * manager and adapter each time it draws.
     */
    RecyclerView tableLayout;

    private Context context;

    /**
     * Visible column names in display order, set by getHeaders; null until the first headers
     * answer, which keeps bindTable from drawing.
     */
    List<String> columnNames;

    /**
     * Set to false by the first successful data response and never set back to true in this class.
     */
    boolean awaitingRows = true;
    /**
     * Rows of the current page, or the dummy list when the server reports no records; null until
     * the first successful data response.
     */
    List<WatchListData> allData;

    /**
     * Reused list for the placeholder case; fetchData clears and refills it each time, so it holds
     * exactly one entry after every refill.
     */
    List<WatchListData> dummy = new ArrayList<>();

    Map<Integer, WatchList.ColHeaderViewHolder> map = new HashMap<>();

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment;
     * arguments go through newInstance.
     */
    public WatchList_Mark2() {

    }

    /**
     * Stores the two strings in the argument bundle, where they survive recreation and are read
     * back in onCreate.
     */
    public static WatchList_Mark2 newInstance(String param1, String param2) {
        WatchList_Mark2 fragment = new WatchList_Mark2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the animations and creates the service and input manager before any view exists,
     * because onCreateView sends requests at once and the click handlers start these animations.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        context = getContext();
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate );
        rotateOpen = AnimationUtils.loadAnimation(context, R.anim.rotate_open_anim);
        rotateClose = AnimationUtils.loadAnimation(context, R.anim.rotate_close_anim);
        fromTop = AnimationUtils.loadAnimation(context, R.anim.from_top);
        fromDown= AnimationUtils.loadAnimation(context, R.anim.from_bottom);
        userService = new RetrofitClient().getClient(context).create(UserService.class);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Looks up every view from the inflated layout and must run before clicks, getHeaderList or
     * any handler touches them. It also stores the filter views in static fields of
     * WatchListFilterButton, replacing whatever an earlier instance put there, so code outside
     * this fragment can reach them.
     */
    void init(View view){
        search = view.findViewById(R.id.search);
        numberPicker = view.findViewById(R.id.number_picker);
        totalCount = view.findViewById(R.id.totalCount);
        moreOptions = view.findViewById(R.id.moreOptions);
        refreshList = view.findViewById(R.id.refresh);
        deleteDataList = view.findViewById(R.id.deleteAllEntries);
        addData = view.findViewById(R.id.addData);
        tableLayout = view.findViewById(R.id.tableLayout);
        filterTextView = view.findViewById(R.id.filterText);
        filterLayout = view.findViewById(R.id.filterLayout);
        prodTypeButton = view.findViewById(R.id.prodTypeButton);
        optionTypeButton = view.findViewById(R.id.optionTypeButton);
        qtyButton = view.findViewById(R.id.qtyButton);
        exitOrderButton = view.findViewById(R.id.exitOrderButton);
        entryOrderButton = view.findViewById(R.id.entryOrderButton);
        inputSymbolButton = view.findViewById(R.id.inputSymbolButton);
        exchangeSymbolButton = view.findViewById(R.id.exchangeSymbolButton);
        expiryButton = view.findViewById(R.id.expiryButton);
        strikeButton = view.findViewById(R.id.strikeButton);
        maxProfitButton = view.findViewById(R.id.maxProfitButton);
        maxLossButton = view.findViewById(R.id.maxLossButton);
        maxOpenPositionButton = view.findViewById(R.id.maxOpenPositionButton);
        exchangeButton = view.findViewById(R.id.exchangeButton);
        instrumentTypeButton = view.findViewById(R.id.instrumentTypeButton);
        strategyButton = view.findViewById(R.id.strategyButton);
        prodTypeBox = view.findViewById(R.id.prodTypeBox);
        optionTypeBox = view.findViewById(R.id.optionTypeBox);
        strategyBox = view.findViewById(R.id.strategyBox);
        qtyBox = view.findViewById(R.id.qtyBox);
        exitOrderBox = view.findViewById(R.id.exitOrderBox);
        entryOrderBox = view.findViewById(R.id.entryOrderBox);
        inputSymbolBox = view.findViewById(R.id.inputSymbolBox);
        exchangeSymbolBox = view.findViewById(R.id.exchangeSymbolBox);
        expiryBox = view.findViewById(R.id.expiryBox);
        strikeBox = view.findViewById(R.id.strikeBox);
        maxProfitBox = view.findViewById(R.id.maxProfitBox);
        maxLossBox  = view.findViewById(R.id.maxLossBox);
        maxOpenPositionBox = view.findViewById(R.id.maxOpenPositionBox);
        exchangeBox = view.findViewById(R.id.exchangeBox);
        instrumentTypeBox = view.findViewById(R.id.instrumentTypeBox);
        filter = view.findViewById(R.id.filter);

        WatchListFilterButton.filterLayout = filterLayout;
        WatchListFilterButton.filterTextView = filterTextView;
        WatchListFilterButton.filter = filter;
    }

    /**
     * Shows CustomDialogWatchList on the activity's fragment manager under the tag "Add Data", so
     * it needs the fragment to be attached to an activity.
     */
    private void openDialog() {
        CustomDialogWatchList customDialog = new CustomDialogWatchList();
        customDialog.show(getActivity().getSupportFragmentManager(),"Add Data");
    }
    /**
     * Wires the add button and every column button. Each column handler inverts one headerBody
     * flag and sends the whole body; the grid changes only after that request succeeds and
     * getHeaders answers, so a failed update leaves the grid as it was while the local flag stays
     * flipped until the next successful headers answer.
     */
    void clicks(){

        addData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addData.startAnimation(rotate);
                openDialog();
            }
        });
        inputSymbolButton.setOnClickListener(view -> {
            headerBody.setInputSymbol(!headerBody.isInputSymbol());
            updateHeaders();
        });
        exchangeSymbolButton.setOnClickListener(view -> {
            headerBody.setExchangeSymbol(!headerBody.isExchangeSymbol());
            updateHeaders();
        });
        expiryButton.setOnClickListener(view -> {
            headerBody.setExpiry(!headerBody.isExpiry());
            updateHeaders();
        });
        strikeButton.setOnClickListener(view -> {
            headerBody.setStrike(!headerBody.isStrike());
            updateHeaders();
        });
        maxProfitButton.setOnClickListener(view -> {
            headerBody.setMaxProfit(!headerBody.isMaxProfit());
            updateHeaders();
        });
        maxLossButton.setOnClickListener(view -> {
            headerBody.setMaxLoss(!headerBody.isMaxLoss());
            updateHeaders();
        });
        maxOpenPositionButton.setOnClickListener(view -> {
            headerBody.setMaxOpenPosition(!headerBody.isMaxOpenPosition());
            updateHeaders();
        });
        exchangeButton.setOnClickListener(view -> {
            headerBody.setExchange(!headerBody.isExchange());
            updateHeaders();
        });
        instrumentTypeButton.setOnClickListener(view -> {
            headerBody.setInstrumentType(!headerBody.isInstrumentType());
            updateHeaders();
        });
        entryOrderButton.setOnClickListener(view -> {
            headerBody.setEntryOrder(!headerBody.isEntryOrder());
            updateHeaders();
        });
        exitOrderButton.setOnClickListener(view -> {
            headerBody.setExitOrder(!headerBody.isExitOrder());
            updateHeaders();
        });
        qtyButton.setOnClickListener(view -> {
            headerBody.setQty(!headerBody.isQty());
            updateHeaders( );
        });
        strategyButton.setOnClickListener(view -> {
            headerBody.setStrategy(!headerBody.isStrategy());
            updateHeaders();
        });
        optionTypeButton.setOnClickListener(view -> {
            headerBody.setOptionType(!headerBody.isOptionType());
            updateHeaders();
        });
        prodTypeButton.setOnClickListener(view -> {
            headerBody.setProdType(!headerBody.isProdType());
            updateHeaders();
        });

    }
    /**
     * Without a network connection it shows a blocking dialog and returns the layout before init,
     * so no views are bound, no handlers are set and no requests are sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_watch_list__mark2, container, false);

        if (!isNetworkConnected()) {
            new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Network Error")
                    .setCancelable(false)
                    .setMessage("No active internet connection detected")
                    .addButton(
                            "Okay",
                            -1,
                            Color.GREEN,
                            CFAlertDialog.CFAlertActionStyle.DEFAULT,
                            CFAlertDialog.CFAlertActionAlignment.CENTER,
                            (dialog, which) -> {
                                // The dialog is not cancelable, so this button is the only way
                                // out, and it sends the activity back before dismissing.
                                getActivity().onBackPressed();
                                dialog.dismiss();
                            }
                    )
                    .show();
            return view;
        }

        // init must come first since the handlers and the request callbacks use the bound views;
        // getHeaders and fetchData run concurrently and bindTable waits until both columnNames and
        // allData are set.
        init(view);
        getHeaders();
        // First page of 15 rows sorted by dateCreated ascending with no search text, the same
        // request refresh sends.
        fetchData(15,1,"dateCreated",true,"");
        clicks();

        // Toggles the filter panel, swapping the icon between filter when closed and done when
        // open, after first dropping focus from search so the keyboard closes.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(search.hasFocus()){
                    search.clearFocus();
                    hideKeyboard(view);
                }
                if (filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter,0,0,0);
                }else{
                    filterLayout.setVisibility(View.VISIBLE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.done,0,0,0);
                }
            }
        });

        // Once rows have arrived, a touch closes the keyboard and the filter panel, and returning
        // false lets the RecyclerView still handle the touch itself.
        tableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Until the first rows arrive awaitingRows is true, every touch on the table is
                // consumed here and the focus and filter handling below does not run.
                if (awaitingRows){
                    return true;
                }
                if(search.hasFocus()){
                    search.clearFocus();
                    hideKeyboard(view);
                }
                if (filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter,0,0,0);
                }
                return false;
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the text asks for page 1 with the whole current text; every
                // successful answer redraws the grid, so the table shows whichever response
                // arrives last.
                fetchData(15,1,"dateCreated",true,s.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Fetches the chosen page of 15; progress is the 1-based page number, bounded by the
        // minimum and maximum that fetchData sets.
        numberPicker.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(NumberPicker numberPicker, int progress, boolean fromUser) {
                // fetchData stores the page it asks for in pageNumber as well.
                pageNumber = progress;
                fetchData(15,progress,"dateCreated",true,"");
            }

            @Override
            public void onStartTrackingTouch(NumberPicker numberPicker) {

            }

            @Override
            public void onStopTrackingTouch(NumberPicker numberPicker) {

            }
        });

        // Collapses the option buttons, then asks for confirmation; only Yes sends the delete
        // request with ID 0, and No just closes the dialog.
        deleteDataList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClicked();
                    new CFAlertDialog.Builder(context)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                            .setTitle("Confirm Deletion")
                            .setCancelable(false)
                            .setMessage("Are you sure you want to delete_ all scrips? Warning: This option cannot be reversed in future!?")
                            .addButton(
                                    "Yes",
                                    -1,
                                    Color.GREEN,
                                    CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    (dialog, which) -> {
                                        deleteWatchListData( 0);
                                        dialog.dismiss();
                                    })
                            .addButton(
                                    "No",
                                    -1,
                                    Color.RED,
                                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                    (dialog, which) ->
                                            dialog.dismiss())
                            .show();
                }
            }
        );

        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
            }
        });

        // Collapses the options, reloads page 1 and shows the toast at once, before the request
        // answers.
        refreshList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
                refresh();
                SingleToast.show(context,"Refreshed");
            }
        });

        return view;
    }

    /**
     * Any view in the fragment's window works here, since only its window token is used.
     */
    public void hideKeyboard(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * setVisibility and setAnimation read clicked before it is flipped, so both act on the old
     * state: false shows the buttons and plays fromDown with rotateOpen, true hides them and plays
     * fromTop with rotateClose.
     */
    private void onButtonClicked(){
        setVisibility();
        setAnimation();
        clicked = !clicked;
    }

    /**
     * Runs after setVisibility inside onButtonClicked, with clicked still holding the value from
     * before this toggle.
     */
    private void setAnimation() {

        if(!clicked){
            refreshList.startAnimation(fromDown);
            deleteDataList.startAnimation(fromDown);
            moreOptions.startAnimation(rotateOpen);

        }
        else{
            refreshList.startAnimation(fromTop);
            deleteDataList.startAnimation(fromTop);
            moreOptions.startAnimation(rotateClose);
        }
    }

    /**
     * clicked false means the buttons are hidden so far, so they become visible; true hides them.
     */
    private void setVisibility() {
        if(!clicked){
            deleteDataList.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.VISIBLE);
        }
        else{
            deleteDataList.setVisibility(View.GONE);
            refreshList.setVisibility(View.GONE);

        }
    }

    /**
     * Sends the ID in the query string. Any HTTP answer, success or not, reloads page 1, and only
     * success shows the toast; a network failure neither reloads nor shows anything.
     */
    void deleteWatchListData(int id){
        userService.DeleteWatchList("User/DeleteWatchList?ID="+id).enqueue(new Callback<UpdateHeaderRessponse>() {
            @Override
            public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                if(response.isSuccessful()) {
                    SingleToast.show(getContext(), "Record deleted");
                }
                refresh();
            }
            @Override
            public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Does two jobs from one server answer: sets every checkbox and headerBody flag to it, then
     * lists column names for the set flags. Of the fifteen flags, thirteen produce a column;
     * maxOpenPosition and exchange only set their checkbox and flag. Example: with only
     * inputSymbol, strike and qty set the result is InputSymbol, Strike, Quantity.
     */
    public List<String> getHeaderList(WatchListGetHeaders headers){

        List<String> names = new ArrayList<>();
        names.clear();

        inputSymbolBox.setChecked(headers.isInputSymbol());
        headerBody.setInputSymbol(headers.isInputSymbol());
        exchangeSymbolBox.setChecked(headers.isExchangeSymbol());
        headerBody.setExchangeSymbol(headers.isExchangeSymbol());
        expiryBox.setChecked(headers.isExpiry());
        headerBody.setExpiry(headers.isExpiry());
        strikeBox.setChecked(headers.isStrike());
        headerBody.setStrike(headers.isStrike());
        maxProfitBox.setChecked(headers.isMaxProfit());
        headerBody.setMaxProfit(headers.isMaxProfit());
        maxLossBox.setChecked(headers.isMaxLoss());
        headerBody.setMaxLoss(headers.isMaxLoss());
        maxOpenPositionBox.setChecked(headers.isMaxOpenPosition());
        headerBody.setMaxOpenPosition(headers.isMaxOpenPosition());
        exchangeBox.setChecked(headers.isExchange());
        headerBody.setExchange(headers.isExchange());
        instrumentTypeBox.setChecked(headers.isInstrumentType());
        headerBody.setInstrumentType(headers.isInstrumentType());
        entryOrderBox.setChecked(headers.isEntryOrder());
        headerBody.setEntryOrder(headers.isEntryOrder());
        exitOrderBox.setChecked(headers.isExitOrder());
        headerBody.setExitOrder(headers.isExitOrder());
        qtyBox.setChecked(headers.isQty());
        headerBody.setQty(headers.isQty());
        strategyBox.setChecked(headers.isStrategy());
        headerBody.setStrategy(headers.isStrategy());
        optionTypeBox.setChecked(headers.isOptionType());
        headerBody.setOptionType(headers.isOptionType());
        prodTypeBox.setChecked(headers.isProdType());
        headerBody.setProdType(headers.isProdType());


        // This order, not the order of the flags above, decides the column order in the grid; each
        // name must match a case in cellText, otherwise its cells come out empty.
        if(headers.isInputSymbol()){
            names.add("InputSymbol");
        }
        if(headers.isExchangeSymbol()){
            names.add("ExchangeSymbol");
        }
        if(headers.isInstrumentType()){
            names.add("InstrumentType");
        }
        if (headers.isOptionType()){
            names.add("OptionType");
        }
        if(headers.isStrike()){
            names.add("Strike");
        }
        if(headers.isExpiry()){
            names.add("Expiry");
        }
        if(headers.isEntryOrder()){
            names.add("EntryOrder");
        }
        if(headers.isExitOrder()){
            names.add("ExitOrder");
        }
        if(headers.isQty()){
            names.add("Quantity");
        }
        if(headers.isProdType()){
            names.add("ProductType");
        }
        if(headers.isMaxProfit()){
            names.add("MaxProfit");
        }
        if(headers.isMaxLoss()){
            names.add("MaxLoss");
        }
        if(headers.isStrategy()){
            names.add("Strategy");
        }

        return names;
    }

    /**
     * Runs at start and after every successful updateHeaders. On success it replaces columnNames
     * and calls bindTable, which draws only if rows have also arrived; any other answer keeps the
     * previous columns.
     */
    private void getHeaders(){
        userService.GetWatchListHeaders().enqueue(new Callback<WatchListGetHeadersMain>() {
            @Override
            public void onResponse(Call<WatchListGetHeadersMain> call, Response<WatchListGetHeadersMain> response) {
                if(response.isSuccessful()) {
                     columnNames = getHeaderList(response.body().getData());
                     bindTable();
                }
                else{
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<WatchListGetHeadersMain> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Sends the whole headerBody, not only the changed flag; on success it reloads the headers, so
     * columns and checkboxes follow what the server returns rather than the local toggle.
     */
    private void updateHeaders( ){
         userService.UpdateHeader(headerBody).enqueue(new Callback<UpdateHeaderRessponse>() {
                @Override
                public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                    if(response.isSuccessful()) {
                        getHeaders();
                    }
                    else{
                        call.cancel();
                    }
                }

                @Override
                public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                    call.cancel();
                }
            });
    }
    /**
     * On success it stores the rows and total, clears awaitingRows, redraws the grid and sizes the
     * page picker; a non-success answer or a failure leaves the table and picker as they were. The
     * picker uses 15 per page whatever pageSize is, and every caller passes 15.
     */
    private void fetchData(int pageSize, int pageIndex, String sortProperty, boolean ascending, String searchText) {

        // The page asked for is kept in the static pageNumber, so an empty answer steps back from
        // that page.
        pageNumber = pageIndex;
        DataBody dataBody = new DataBody(pageSize,pageIndex,sortProperty,ascending,searchText);
        userService.GetWatchlistData(dataBody).enqueue(new Callback<WatchListDataMain>() {
            @Override
            public void onResponse(Call<WatchListDataMain> call, Response<WatchListDataMain> response) {
                if (response.isSuccessful()) {


                    totalRecords = response.body().getTotalRecords();
                    // A zero total swaps in the placeholder row, whose texts are empty and numbers
                    // -1, so the grid shows the header row above one row of empty cells.
                    if (totalRecords != 0){
                        allData = response.body().getData();
                    }
                    else{
                        // allData points at dummy before it is cleared and refilled; it is the
                        // same list object, so the refill shows through allData.
                        allData = dummy;
                        dummy.clear();
                        dummy.add(dummyData);
                    }
                    // bindTable returns early here if the headers have not arrived yet; getHeaders
                    // draws the grid later.
                    awaitingRows = false;
                    bindTable();

                    if (totalRecords != 0) {
                        numberPicker.setEnabled(true);
                        // Page count is the total divided by 15, rounded up: 31 records gives 31 /
                        // 15 = 2 with remainder 1, so 3 pages; 30 records gives exactly 2.
                        int totalPageNumbers = totalRecords / 15;
                        if (totalRecords % 15 != 0) {
                            totalPageNumbers++;
                        }
                        numberPicker.setMinValue(1);
                        numberPicker.setMaxValue(totalPageNumbers);
                        // totalCount shows the number of pages, not the number of records.
                        totalCount.setText("" + totalPageNumbers);
                    } else{
                        // An empty page past page 1 steps pageNumber back by one and moves the
                        // picker to it.
                        if(pageNumber != 1) {
                            // Example: a request for page 3 that comes back empty lowers
                            // pageNumber to 2 and moves the picker to 2.
                            pageNumber--;
                            numberPicker.setProgress(pageNumber);
                        }
                        else{
                            // No records at all: the picker stays disabled and the count reads 0
                            // until a later fetch finds records and enables it again.
                            numberPicker.setMaxValue(1);
                            numberPicker.setMinValue(0);
                            numberPicker.setEnabled(false);
                            totalCount.setText("0");
                        }
                    }
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<WatchListDataMain> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * True only when an active network exists and reports connected; it checks the link, not
     * whether the server answers. It reads context, so it runs only after onCreate has set it.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reloads page 1 of 15 by dateCreated ascending with an empty search, whatever the search box
     * and the picker hold.
     */
    public void refresh(){
        fetchData(15,1,"dateCreated",true,"");
    }

    /**
     * Shows columnNames as the first row of tableLayout and each entry of allData as a row below
     * it, one cell a column. Until both have arrived the table stays empty.
     */
    private void bindTable() {
        // Both lists are needed: the grid's span count is the column count, and a
        // GridLayoutManager needs at least one span.
        if (columnNames == null || columnNames.isEmpty() || allData == null) {
            return;
        }
        // A new manager and adapter each time keep the span count equal to the current number of
        // columns.
        tableLayout.setLayoutManager(new GridLayoutManager(context, columnNames.size()));
        tableLayout.setAdapter(new TableAdapter(columnNames, allData));
    }

    /**
     * The text of one column of an entry. -1, the placeholder row's number, shows as an empty cell.
     */
    private static String cellText(WatchListData row, String column) {
        // Only the three numeric columns break out of the switch to reach the -1 check; every text
        // column returns its field directly.
        int number;
        switch (column) {
            case "InputSymbol":
                return row.getInputSymbol();
            case "ExchangeSymbol":
                return row.getExchangeSymbol();
            case "InstrumentType":
                return row.getInstrumentType();
            case "OptionType":
                return row.getOptionType();
            case "Strike":
                return row.getStrikePrice();
            case "Expiry":
                return row.getExpiry();
            case "EntryOrder":
                return row.getEntryOrderType();
            case "ExitOrder":
                return row.getExitOrderType();
            case "ProductType":
                return row.getProductType();
            case "Strategy":
                return row.getStrategy();
            case "Quantity":
                number = row.getQuantity();
                break;
            case "MaxProfit":
                number = row.getMaxProfit();
                break;
            case "MaxLoss":
                number = row.getMaxLoss();
                break;
            // A column name with no case here gives an empty cell.
            default:
                return "";
        }
        // Example: a quantity of 25 gives "25", while the placeholder's -1 gives "".
        return number == -1 ? "" : "" + number;
    }

    /**
     * Column names first, then the rows, cell by cell, in a grid as wide as the column list.
     */
    class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> columns;
        private final List<WatchListData> rows;

        TableAdapter(List<String> columns, List<WatchListData> rows) {
            this.columns = columns;
            this.rows = rows;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 columns, positions 0 to 2 are header cells of type 0 and every later position
            // is a data cell of type 1.
            return position < columns.size() ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the header cell layout and type 1 the data cell layout; both keep
            // their text in R.id.tableText.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.table_col_order : R.layout.table_item_order, parent, false);
            // The cell layouts fill their parent's height, so each cell is given the row height.
            view.getLayoutParams().height = parent.getResources().getDimensionPixelSize(R.dimen.row_height);
            return viewType == 0 ? new HeaderViewHolder(view) : new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Data positions map back by division, and the minus one skips the header row: with 3
            // columns, position 5 is entry 5 / 3 - 1 = 0 and column 5 % 3 = 2.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).textView.setText(columns.get(position));
            } else {
                ((ItemViewHolder) holder).textView.setText(cellText(rows.get(position / columns.size() - 1), columns.get(position % columns.size())));
            }
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per entry: 3 columns and 2 entries give 3 × 3 = 9 cells,
            // and the placeholder case gives two rows.
            return columns.size() * (rows.size() + 1);
        }
    }

    /**
     * Keeps the tableText view of a data cell so binding only sets its text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView textView;
        RelativeLayout relativeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
        }


    }

    /**
     * Same lookup as ItemViewHolder; the separate type lets onBindViewHolder tell header cells
     * from data cells with instanceof.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        MaterialTextView textView;
        MaterialCardView cardView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
        }
    }
}
