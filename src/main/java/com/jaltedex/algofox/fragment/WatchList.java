/*
 * Shows the user's watch list as a scrollable table whose rows come from the remote service in
 * pages of 15, with search, per-column sorting, column show/hide toggles, and per-row buy, short,
 * edit and delete actions. onCreate builds the animations, the Retrofit service and the table
 * Adapter. onCreateView first checks the network, then binds views, starts getHeaders and
 * fetchData, and wires every listener. getHeaders turns the server's column flags into checkbox
 * states, a headerBody copy and an ordered label list for Adapter.updateHeader. Toggle buttons
 * flip one flag in headerBody and send it through updateHeaders, which fetches the headers again
 * on success. fetchData loads rows into allData and the Adapter and recomputes the page picker,
 * while the static pageNumber, pageNumberTotal and clicked fields keep their values across
 * instances of this fragment.
 */
package com.jaltedex.algofox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cleveroad.adaptivetablelayout.AdaptiveTableLayout;
import com.cleveroad.adaptivetablelayout.BaseDataAdaptiveTableLayoutAdapter;
import com.cleveroad.adaptivetablelayout.OnItemClickListener;
import com.cleveroad.adaptivetablelayout.OnItemLongClickListener;
import com.cleveroad.adaptivetablelayout.ViewHolderImpl;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.classes.singleton.WatchListFilterButton;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.BuyOption;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.HeaderBody;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.KeyValuePair;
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

/**
 * A fragment whose apply callback from CustomDialogWatchList has an empty body, so closing that
 * dialog does not reload the table from here.
 */
public class WatchList extends Fragment implements CustomDialogWatchList.DialogListner {
    public WatchList() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument bundle; onCreate copies them back into mParam1 and
     * mParam2 when arguments are present.
     */
    public static WatchList newInstance(String param1, String param2) {
        WatchList fragment = new WatchList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Whether the extra floating buttons (refresh and delete all) are currently shown. It is
     * static, so its value outlives this fragment instance and is shared with any other instance.
     */
    private static boolean clicked;
    private MaterialCardView filter, filterLayout;
    private MaterialTextView totalCount, filterTextView;
    private InputMethodManager imm;
    private Animation rotate, rotateOpen, rotateClose, fromTop, fromDown;
    private CheckBox prodTypeBox, optionTypeBox, strategyBox, qtyBox, exitOrderBox, entryOrderBox, inputSymbolBox,
            exchangeSymbolBox, expiryBox, strikeBox, maxProfitBox, maxLossBox, maxOpenPositionBox, exchangeBox, instrumentTypeBox;
    private LinearLayout prodTypeButton, optionTypeButton, strategyButton, qtyButton, exitOrderButton, entryOrderButton,
            inputSymbolButton, exchangeSymbolButton, expiryButton, strikeButton, maxProfitButton, maxLossButton,
            maxOpenPositionButton, exchangeButton, instrumentTypeButton;
    FloatingActionButton moreOptions,addData,refreshList,deleteDataList;
    AdaptiveTableLayout tableLayout;
    private AppCompatEditText search;
    private NumberPicker numberPicker;
    int totalRecords;
    Adapter adapter;
    List<WatchListData> allData;

    /**
     * Static, so the last page count and requested page survive view recreation. init shows
     * pageNumberTotal in totalCount before the first response arrives, which is 0 on first use
     * because a static int starts at 0.
     */
    private static int pageNumberTotal, pageNumber = 1;
    /**
     * Local copy of the column visibility flags. getHeaderList overwrites it from each server
     * response, the toggle buttons flip single flags in it, and updateHeaders sends it whole.
     */
    private HeaderBody headerBody = new HeaderBody();
    private String mParam1;
    private String mParam2;

    boolean flag = true;
    boolean isNightMode;
    private Context context;
    private UserService userService;
    /**
     * Column index to the header holder last bound at that index, filled in
     * onBindHeaderColumnViewHolder; onColumnHeaderClick reads both the label and the popup anchor
     * from it. items does the same for cells, keyed by "row,col".
     */
    Map<Integer, ColHeaderViewHolder> map = new HashMap<>();
    Map<String,ItemViewHolder> items= new HashMap<>();

    /**
     * Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES gives true, while NIGHT_NO and
     * NIGHT_UNDEFINED give false. The result is cached once in isNightMode by onCreate and drives
     * text colours, cell backgrounds and the header popup menu.
     */
    boolean getMode(){
        int nightModeFlags =
                getContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // getMode calls getContext(), which needs the fragment to be attached; onCreate runs after
        // attachment, so the call is made here rather than in a field initializer.
        isNightMode = getMode();
        context = getContext();
        rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        rotateOpen = AnimationUtils.loadAnimation(context, R.anim.rotate_open_anim);
        rotateClose = AnimationUtils.loadAnimation(context, R.anim.rotate_close_anim);
        fromTop = AnimationUtils.loadAnimation(context, R.anim.from_top);
        fromDown = AnimationUtils.loadAnimation(context, R.anim.from_bottom);
        // One service instance per fragment; every network call below (headers, data, buy/short,
        // delete) goes through it.
        userService = new RetrofitClient().getClient(context).create(UserService.class);
        // The Adapter is built before any view exists; its update methods call tableLayout, so
        // they are only reached from network callbacks started after init has bound tableLayout.
        adapter = new Adapter(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);



    }

    /**
     * Binds every view by id and must run before clicks() and the listeners in onCreateView, which
     * dereference these fields. It also stores the filter card, filter panel and filter text into
     * static fields of WatchListFilterButton.
     */
    void init(View view) {
        search = view.findViewById(R.id.search);
        numberPicker = view.findViewById(R.id.number_picker);
        totalCount = view.findViewById(R.id.totalCount);
        moreOptions= view.findViewById(R.id.moreOptions);
        refreshList= view.findViewById(R.id.refresh);
        deleteDataList= view.findViewById(R.id.deleteAllEntries);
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
        maxLossBox = view.findViewById(R.id.maxLossBox);
        maxOpenPositionBox = view.findViewById(R.id.maxOpenPositionBox);
        exchangeBox = view.findViewById(R.id.exchangeBox);
        instrumentTypeBox = view.findViewById(R.id.instrumentTypeBox);
        filter = view.findViewById(R.id.filter);
        WatchListFilterButton.filterLayout = filterLayout;
        WatchListFilterButton.filterTextView = filterTextView;
        WatchListFilterButton.filter = filter;
        tableLayout.setSolidRowHeader(false);
        // Shows the stored page count from the static field; fetchData replaces it when data
        // arrives.
        totalCount.setText(pageNumberTotal + "");
    }

    /**
     * Opens the add/edit dialog without an id; the edit action on a row sets the id on its own
     * dialog before showing it.
     */
    private void openDialog() {
        CustomDialogWatchList dialog = new CustomDialogWatchList();
        dialog.show(getActivity().getSupportFragmentManager(), "Add Data");
    }

    /**
     * Wires the column toggle buttons. Each handler flips one flag in headerBody and posts the
     * whole body; the checkboxes are not changed here, only when getHeaders later calls
     * getHeaderList. Example: with Expiry on, a tap sets expiry false, UpdateHeader succeeds,
     * getHeaders returns expiry false, and "Expiry" drops from the header labels while expiryBox
     * becomes unchecked.
     */
    void clicks() {
       addData.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The rotate animation plays on the add button while the dialog opens.
               addData.startAnimation(rotate);
               openDialog();

           }
       });


        inputSymbolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setInputSymbol(!headerBody.isInputSymbol());
                updateHeaders();

            }
        });

        exchangeSymbolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setExchangeSymbol(!headerBody.isExchangeSymbol());
                updateHeaders();

            }
        });

        expiryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setExpiry(!headerBody.isExpiry());
                updateHeaders();

            }
        });

        strikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setStrike(!headerBody.isStrike());
                updateHeaders();

            }
        });

        maxProfitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setMaxProfit(!headerBody.isMaxProfit());
                updateHeaders();

            }
        });

        maxLossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setMaxLoss(!headerBody.isMaxLoss());
                updateHeaders();

            }
        });

        maxOpenPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setMaxOpenPosition(!headerBody.isMaxOpenPosition());
                updateHeaders();

            }
        });

        // Exchange, like max open position above, has a flag and a checkbox but no label in
        // getHeaderList, so toggling it changes the stored flag and box only, never a visible
        // column.
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setExchange(!headerBody.isExchange());
                updateHeaders();
            }
        });
        instrumentTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setInstrumentType(!headerBody.isInstrumentType());
                updateHeaders();
            }
        });
        entryOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setEntryOrder(!headerBody.isEntryOrder());
                updateHeaders();
            }
        });
        exitOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setExitOrder(!headerBody.isExitOrder());
                updateHeaders();
            }
        });
        qtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setQty(!headerBody.isQty());
                updateHeaders();
            }
        });
        strategyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setStrategy(!headerBody.isStrategy());
                updateHeaders();
            }
        });
        optionTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setOptionType(!headerBody.isOptionType());
                updateHeaders();
            }
        });
        prodTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBody.setProdType(!headerBody.isProdType());
                updateHeaders();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.watch_list, container, false);
        // The connectivity check happens before init, so when offline the inflated layout is
        // returned with no views bound, no fetch started and no listener wired. The dialog cannot
        // be cancelled, and its only button leaves the screen through onBackPressed.
        if(!isNetworkConnected()){
            new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Network Error")
                    .setCancelable(false)
                    .setMessage("No active internet connection detected")
                    .addButton("Okay", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.DEFAULT, CFAlertDialog.CFAlertActionAlignment.CENTER, (dialog, which) -> {
                        getActivity().onBackPressed();
                        dialog.dismiss();
                    })
                    .show();
        return v;
        }
        // Order matters: init binds tableLayout before the adapter is attached, and both requests
        // are asynchronous, so their responses arrive after clicks() and the listeners below are
        // in place.
        init(v);
        tableLayout.setAdapter(adapter);

        getHeaders();
        // First load: page 1 of 15 rows ordered by "dateCreated" with sort false and no search
        // text, the same request refresh() sends.
        fetchData(15, 1, "dateCreated", false,"");
        clicks();

        // Toggles the filter panel. Any focus on the search box is cleared and the keyboard hidden
        // first, and the icon switches between the done mark while the panel is open and the
        // filter mark while it is closed.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (search.hasFocus()) {
                    search.clearFocus();
                    hideKeyboard(view);
                }

                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.done, 0, 0, 0);
                }
            }
        });
        // Any touch on the table closes the filter panel and drops search focus. It returns false
        // so the table still receives the event for scrolling and clicks.
        tableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (search.hasFocus()) {
                    search.clearFocus();
                    hideKeyboard(view);
                }

                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText("");
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                }

                return false;
            }
        });

        // Gaining focus on the search box closes the filter panel, so the panel and the keyboard
        // are never open together through this path.
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (filterLayout.getVisibility() == View.VISIBLE) {
                        filterLayout.setVisibility(View.GONE);
                        filterTextView.setText("");
                        filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                    }
                }
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // Every character change sends its own request for page 1 with the full current
                // text, returning to the default order.
                fetchData(15, 1, "dateCreated", false,text.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        numberPicker.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(NumberPicker view, int progress, boolean fromUser) {
                // fetchData also stores its page argument in WatchList.pageNumber. Paging always
                // sends the default order and an empty search text.
                pageNumber = progress;
                fetchData(15, progress, "dateCreated", false,"");
            }

            @Override
            public void onStartTrackingTouch(NumberPicker view) {

            }

            @Override
            public void onStopTrackingTouch(NumberPicker view) {

            }
        });

        // Only column header clicks do anything; cell, corner and row header clicks are empty.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int row, int col) {
            }
            @Override
            public void onColumnHeaderClick(int col) {

                Vibration.vibrate(50);
                // The sort key is looked up from the label currently shown in the header, without
                // the padding added at bind time.
                String columnName= map.get(col).textView.getText().toString().trim();
                // The popup is anchored to the header's own text view, and the menu resource
                // matches the cached night mode setting.
                PopupMenu popup = new PopupMenu(context,map.get(col).textView);
                if(isNightMode)
                    popup.inflate(R.menu.table_menu);
                else
                    popup.inflate(R.menu.table_menu_light);
                // menuHelper displays popup's own menu with icons forced visible, and the
                // selection is handled by the listener set on popup below.
                MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), map.get(col).textView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.asec:
                                // KeyValuePair.getString maps the header label to the order field
                                // sent to the server. Ascending sends sort true and descending
                                // sends false; either way the table returns to page 1 and the
                                // search text is not carried over.
                                fetchData(15, 1, KeyValuePair.getString(columnName), true,"");
                                break;
                            case R.id.desc:
                                fetchData(15, 1, KeyValuePair.getString(columnName), false,"");
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onLeftTopHeaderClick() {

            }

            @Override
            public void onRowHeaderClick(int i) {

            }
        });
        // A long press on a cell opens a popup of row actions anchored at that cell, where row
        // both finds the holder and indexes allData.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int row, int col) {


                Vibration.vibrate(50);
                // The key is the row and column numbers joined with a comma, the same way
                // onBindViewHolder stores it.
                ItemViewHolder holder = items.get(row + "," + col);


                PopupMenu popup = new PopupMenu(context, holder.textView);
                popup.inflate(R.menu.row_col_popup);



                MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), holder.textView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.buy_:
                                // Sends a "BUY" request with the row's id as text and the stored
                                // trading key. A successful response shows the server's message on
                                // a green snackbar; an HTTP error or a failure shows a red one.
                                userService.BuyOption(new BuyOption("BUY", ""+allData.get(row).getId(), Ids.tradingKey)).enqueue(new Callback<CreateWatchlistResponse>() {
                                    @Override
                                    public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                                        // The response may arrive after the fragment has left its
                                        // activity; without an activity there is no drawer_layout
                                        // to attach the snackbar to, so the callback returns.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if(!response.isSuccessful()){
                                            call.cancel();
                                            Snackbar.make(getActivity().findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                                            return;
                                        }
                                        Snackbar.make(getActivity().findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.green_600)).show();

                                    }

                                    @Override
                                    public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        Snackbar.make(getActivity().findViewById(R.id.drawer_layout), t.getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                                        call.cancel();
                                    }
                                });
                                break;

                            case R.id.short_:
                                // The same request as the buy action, with "SHORT" as the action
                                // name.
                                userService.BuyOption(new BuyOption("SHORT", ""+allData.get(row).getId(), Ids.tradingKey)).enqueue(new Callback<CreateWatchlistResponse>() {
                                    @Override
                                    public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        if(!response.isSuccessful()){
                                            call.cancel();
                                            Snackbar.make(getActivity().findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                                            return;
                                        }
                                        Snackbar.make(getActivity().findViewById(R.id.drawer_layout),response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.green_600)).show();

                                    }

                                    @Override
                                    public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        Snackbar.make(getActivity().findViewById(R.id.drawer_layout),t.getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context, R.color.red_600)).show();
                                        call.cancel();
                                    }
                                });
                                break;

                            case R.id.del:
                                // Deletes only this row by its id; deleteWatchListData reloads
                                // page 1 after the response.
                                deleteWatchListData(allData.get(row).getId());
                                break;


                            case R.id.edit:
                                // Editing reuses the add dialog with the row's id set before it is
                                // shown.
                                CustomDialogWatchList dialog=new CustomDialogWatchList();
                                dialog.setId(allData.get(row).getId());
                                dialog.show(getActivity().getSupportFragmentManager(), "Add Data");

                                break;
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onLeftTopHeaderLongClick() {

            }
        });

        // Closes the floating button menu, then asks for confirmation in a dialog that cannot be
        // cancelled by tapping outside. Yes sends id 0, the value this screen uses for deleting
        // every entry.
        deleteDataList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
                new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Confirm Deletion")
                        .setCancelable(false)
                        .setMessage("Are you sure you want to delete_ all scrips? Warning: This option cannot be reversed in future!?")
                        .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                            deleteWatchListData(0);
                            dialog.dismiss();
                        })
                        .addButton("No", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        });
        moreOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
            }
        });
        // Collapses the button menu and reloads page 1. The toast appears at once, before the
        // response arrives.
        refreshList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked();
                refresh();
                SingleToast.show(context,"Refreshed");
            }
        });
        return v;
    }

    public void hideKeyboard(View view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * setVisibility and setAnimation both read clicked before it flips, so the order of these
     * three calls is required. Example: with clicked false, the two buttons become visible, slide
     * in with fromDown while moreOptions rotates open, then clicked becomes true; the next tap
     * hides them with fromTop and rotateClose.
     */
    private void onButtonClicked() {
        setVisibility();
        setAnimation();
        clicked = !clicked;
    }
    private void setAnimation() {
        if (!clicked) {
            refreshList.startAnimation(fromDown);
            deleteDataList.startAnimation(fromDown);
            moreOptions.startAnimation(rotateOpen);
        } else {
            refreshList.startAnimation(fromTop);
            deleteDataList.startAnimation(fromTop);
            moreOptions.startAnimation(rotateClose);
        }
    }
    private void setVisibility() {
        if (!clicked) {
            deleteDataList.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.VISIBLE);
        } else {
            deleteDataList.setVisibility(View.GONE);
            refreshList.setVisibility(View.GONE);
        }
    }

    /**
     * The id goes into the request path as the ID query value. Any HTTP response, successful or
     * not, reloads page 1, and the toast appears only on success. A network failure cancels the
     * call without reloading.
     */
    void deleteWatchListData(int id)
    {
        userService.DeleteWatchList("User/DeleteWatchList?ID="+id).enqueue(new Callback<UpdateHeaderRessponse>() {
            @Override
            public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                if(response.isSuccessful())
                    SingleToast.show(getContext(),"Record deleted");
                refresh();
            }

            @Override
            public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
              call.cancel();
            }
        });
    }

    /**
     * Copies each of the 15 server flags into its checkbox and into headerBody, so later toggles
     * start from the server's state. It then builds the label list in a fixed order that does not
     * depend on the order of the flags. Example: with only strike and input symbol set, the result
     * is ["Input Symbol", "Strike"].
     */
    public List<String> getHeaderList(WatchListGetHeaders bd) {
        List<String> data = new ArrayList<>();
        data.clear();

        inputSymbolBox.setChecked(bd.isInputSymbol());
        headerBody.setInputSymbol(bd.isInputSymbol());
        exchangeSymbolBox.setChecked(bd.isExchangeSymbol());
        headerBody.setExchangeSymbol(bd.isExchangeSymbol());
        expiryBox.setChecked(bd.isExpiry());
        headerBody.setExpiry(bd.isExpiry());
        strikeBox.setChecked(bd.isStrike());
        headerBody.setStrike(bd.isStrike());
        maxProfitBox.setChecked(bd.isMaxProfit());
        headerBody.setMaxProfit(bd.isMaxProfit());
        maxLossBox.setChecked(bd.isMaxLoss());
        headerBody.setMaxLoss(bd.isMaxLoss());
        maxOpenPositionBox.setChecked(bd.isMaxOpenPosition());
        headerBody.setMaxOpenPosition(bd.isMaxOpenPosition());
        exchangeBox.setChecked(bd.isExchange());
        headerBody.setExchange(bd.isExchange());
        instrumentTypeBox.setChecked(bd.isInstrumentType());
        headerBody.setInstrumentType(bd.isInstrumentType());
        entryOrderBox.setChecked(bd.isEntryOrder());
        headerBody.setEntryOrder(bd.isEntryOrder());
        exitOrderBox.setChecked(bd.isExitOrder());
        headerBody.setExitOrder(bd.isExitOrder());
        qtyBox.setChecked(bd.isQty());
        headerBody.setQty(bd.isQty());
        strategyBox.setChecked(bd.isStrategy());
        headerBody.setStrategy(bd.isStrategy());
        optionTypeBox.setChecked(bd.isOptionType());
        headerBody.setOptionType(bd.isOptionType());
        prodTypeBox.setChecked(bd.isProdType());
        headerBody.setProdType(bd.isProdType());


        // Each label must match a case in assignValue, and the labels "Input Symbol" and "Expiry"
        // must also match cases in getColumnWidth; a label with no matching case in assignValue
        // leaves the cell's text as it was.
        if (bd.isInputSymbol())
            data.add("Input Symbol");
        if (bd.isExchangeSymbol())
            data.add("Exchange Symbol");
        if (bd.isInstrumentType())
            data.add("Instrument Type");
        if (bd.isOptionType())
            data.add("Option Type");
        if (bd.isStrike())
            data.add("Strike");
        if (bd.isExpiry())
            data.add("Expiry");
        if (bd.isEntryOrder())
            data.add("Entry Order");
        if (bd.isExitOrder())
            data.add("Exit Order");
        if (bd.isQty())
            data.add("Quantity");
        if (bd.isProdType())
            data.add("Product Type");
        if (bd.isMaxProfit())
            data.add("Max Profit");
        if (bd.isMaxLoss())
            data.add("Max Loss");
        if (bd.isStrategy())
            data.add("Strategy");


        return data;

    }

    //getting headers
    private void getHeaders() {
        // On success the labels from getHeaderList replace the adapter's headers and rebuild the
        // table. Because getHeaderList also sets the checkboxes and headerBody, this response is
        // the point where all three agree.
        userService.GetWatchListHeaders().enqueue(new Callback<WatchListGetHeadersMain>() {
            @Override
            public void onResponse(Call<WatchListGetHeadersMain> call, Response<WatchListGetHeadersMain> response) {
                if (response.isSuccessful()) {
                    adapter.updateHeader(getHeaderList(response.body().getData()));
                } else
                    call.cancel();
            }

            @Override
            public void onFailure(Call<WatchListGetHeadersMain> call, Throwable t) {
                call.cancel();
            }
        });

    }


    //updating header
    private void updateHeaders() {
        // Posts the whole headerBody, not only the changed flag. A successful response triggers
        // getHeaders so the table and checkboxes follow the server. On an HTTP error or failure
        // nothing is fetched again, so headerBody keeps the flipped value until the next
        // getHeaders response overwrites it.
        userService.UpdateHeader(headerBody).enqueue(new Callback<UpdateHeaderRessponse>() {
            @Override
            public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                if (response.isSuccessful()) {
                    getHeaders();
                } else
                    call.cancel();

            }

            @Override
            public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                call.cancel();
            }
        });

    }

    // placeholder row shown when the list is empty
    private static final List<WatchListData> dummy = new ArrayList<WatchListData>() {
        {
            // Every text field is empty and every number is -1; assignValue prints -1 as blank, so
            // this row shows as empty cells.
            add(new WatchListData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1));
        }
    };

    /**
     * One empty label gives the table a single column before real headers arrive. Its width takes
     * the default case: 0 measured px + 0 × 10 + 10 = 10 px.
     */
    private static final List<String> dummyHead = new ArrayList<String>() {
        {
            add("");
        }
    };

    // the page sent is the pageNumber argument, which is kept as the current page
    private void fetchData(int pageSize, int pageNumber, String order, boolean sort,String searchText) {
        // The requested page is stored in the static field, which the empty-result branch below
        // steps back from. The pageSize argument is not read. The body always asks for 15 rows.
        WatchList.pageNumber = pageNumber;
        // The order and sort values come straight from the caller: the default loads send
        // "dateCreated" with false, and header sorting sends the KeyValuePair field with true or
        // false.
        DataBody body = new DataBody(15, WatchList.pageNumber, order, sort,searchText);
        userService.GetWatchlistData(body).enqueue(new Callback<WatchListDataMain>() {
            @Override
            public void onResponse(Call<WatchListDataMain> call, Response<WatchListDataMain> response) {
                if (response.isSuccessful()) {
                    // totalRecords counts every matching record on the server, not just those on
                    // this page, which is why it drives the page count below.
                    totalRecords=response.body().getTotalRecords();
                    // With no records, the placeholder row is shown, and allData points to the
                    // same list so the long-press actions still find a row at index 0.
                    if (totalRecords != 0) {
                        allData=response.body().getData();
                        adapter.updateAdapter(response.body().getData());
                    }
                    else {
                        allData=dummy;
                        adapter.updateAdapter(dummy);
                    }

                    if (totalRecords != 0) {
                        numberPicker.setEnabled(true);
                        // Ceiling division by the page size of 15. Example: 31 records give 31 /
                        // 15 = 2 with remainder 1, so 3 pages; 30 records give exactly 2.
                        int pages = totalRecords / 15;
                        if (totalRecords % 15 != 0) ++pages;
                        pageNumberTotal = pages;
                        numberPicker.setMinValue(1);
                        numberPicker.setMaxValue(pages);
                        totalCount.setText(pages + "");

                    } else {
                        // An empty result on a later page, for example after deleting the last row
                        // on page 3, steps back one page and moves the picker to it. On page 1 the
                        // picker is disabled with a 0..1 range and the total shows 0.
                        if (WatchList.pageNumber != 1) {
                            WatchList.pageNumber--;
                            numberPicker.setProgress(WatchList.pageNumber);

                        } else {
                            numberPicker.setMaxValue(1);
                            numberPicker.setMinValue(0);
                            numberPicker.setEnabled(false);
                            totalCount.setText("0");
                        }
                    }
                } else
                    call.cancel();

            }

            @Override
            public void onFailure(Call<WatchListDataMain> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which the first check
     * handles before isConnected is called. It uses the context captured in onCreate.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Reloads page 1 with the default order and no search text.
     */
    public void refresh(){
        fetchData(15, 1, "dateCreated", false,"");
    }
    /**
     * A table adapter that keeps its own row and header lists and binds cells by header label
     * instead of using the base class's item arrays. Row and column counts are one above the data
     * and header sizes, leaving room for the header row and column.
     */
    class Adapter extends BaseDataAdaptiveTableLayoutAdapter<ViewHolderImpl> {
        private final int mColumnWidth;
        private final int mRowHeight;
        private final int mHeaderHeight;
        private final int mHeaderWidth;

        /**
         * data starts as a copy of the placeholder list and headers as the shared static
         * placeholder list; neither is reassigned. updateAdapter and updateHeader replace their
         * contents in place, so the static header list ends up holding the live headers.
         */
        private List<WatchListData> data = new ArrayList<>(dummy);
        private List<String> headers = dummyHead;


        /**
         * Shared measuring tools for getColumnWidth: a default typeface at 25 px, with bounds
         * reused for each measurement.
         */
        Paint paint = new Paint();
        Rect bounds = new Rect();
        private LayoutInflater inflater;

        /**
         * Reads the size dimensions once. The height getters below subtract fixed pixel amounts
         * from the header and row heights.
         */
        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);

            Resources resources = context.getResources();
            mColumnWidth = resources.getDimensionPixelSize(R.dimen.column_width);
            mRowHeight = resources.getDimensionPixelSize(R.dimen.row_height);
            mHeaderHeight = resources.getDimensionPixelSize(R.dimen.column_header_height);
            mHeaderWidth = resources.getDimensionPixelSize(R.dimen.row_header_width);

            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(25);
        }

        /**
         * Replaces the contents of the current header list and reattaches the adapter before
         * notifying, so column counts and widths are read again from the new labels.
         */
        public void updateHeader(List<String> headers) {
            this.headers.clear();
            this.headers.addAll(headers);
            tableLayout.setAdapter(adapter);
            tableLayout.notifyDataSetChanged();
        }

        /**
         * Copies the rows into the adapter's own list, so later changes to the caller's list do
         * not reach the table until the next call.
         */
        public void updateAdapter(List<WatchListData> data) {
            this.data.clear();
            this.data.addAll(data);
            tableLayout.setAdapter(adapter);
            tableLayout.notifyDataSetChanged();

        }

        @Override
        public int getRowCount() {
            return data.size() + 1;
        }

        @Override
        public int getColumnCount() {
            return headers.size() + 1;
        }

        /**
         * The row header column gets zero width; its cells inflate the blank layout and are never
         * bound.
         */
        @Override
        public int getHeaderRowWidth() {
            return 0;
        }

        @Override
        public int getHeaderColumnHeight() {
            return mHeaderHeight - 30;
        }

        @Override
        public int getRowHeight(int i) {
            return mRowHeight - 35;
        }

        /**
         * Width is the label's measured pixel width plus a padding per character. Example for a
         * measured width w: "Strike" gives w + 6 × 10 + 10 = w + 70; "Expiry" gives w + 6 × 30 +
         * 10 = w + 190; "Input Symbol" gives w + 12 × 15 − 10 = w + 170. Case order in the switch
         * does not change which branch runs.
         */
        @Override
        public int getColumnWidth(int i) {

            String header = headers.get(i);
            int width;
            switch (header) {
                case "Input Symbol":
                    paint.getTextBounds(header, 0, header.length(), bounds);
                    width = bounds.width() + header.length() * 15 - 10;
                    break;

                default:
                    paint.getTextBounds(header, 0, header.length(), bounds);
                    width = bounds.width() + header.length() * 10 + 10;
                    break;

                case "Expiry":
                    paint.getTextBounds(header, 0, header.length(), bounds);
                    width = bounds.width() + header.length() * 30 + 10;
                    break;
            }
            return width;
        }

        @Override
        public ViewHolderImpl onCreateItemViewHolder(ViewGroup viewGroup) {
            return new ItemViewHolder(inflater.inflate(R.layout.table_item_order, viewGroup, false));
        }

        @Override
        public ViewHolderImpl onCreateColumnHeaderViewHolder(ViewGroup viewGroup) {
            return new ColHeaderViewHolder(inflater.inflate(R.layout.table_col_order, viewGroup, false));
        }

        @Override
        public ViewHolderImpl onCreateRowHeaderViewHolder(ViewGroup viewGroup) {
            return new RowHeaderViewHolder(inflater.inflate(R.layout.blank, viewGroup, false));
        }


        @Override
        public ViewHolderImpl onCreateLeftTopHeaderViewHolder(ViewGroup viewGroup) {
            return new CornerViewHolder(inflater.inflate(R.layout.blank, viewGroup, false));
        }

        /**
         * Only columns within the header list are bound. Each bound holder is remembered under
         * "row,col" so onItemLongClick can anchor its popup at that cell, and in night mode the
         * cell's boundary view gets a white background.
         */
        @Override
        public void onBindViewHolder(ViewHolderImpl viewHolder, int row, int col) {
            if (col >= 0 && col < headers.size()) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                assignValue(itemViewHolder.textView, headers.get(col), row);

                if(isNightMode)
                    itemViewHolder.view.setBackgroundColor(Color.WHITE);
                items.put(row + "," + col,itemViewHolder);

            }

        }

        /**
         * Text colour follows the cached night mode. Text fields are shown as returned, and
         * numeric fields print -1 as blank. Example: a quantity of 50 shows "50", while -1 shows
         * nothing.
         */
        @SuppressLint("SetTextI18n")
        private void assignValue(MaterialTextView textView, String header, int row) {
            int number;
           if(isNightMode)
            textView.setTextColor(ContextCompat.getColor(context,R.color.whi));
           else
               textView.setTextColor(ContextCompat.getColor(context,R.color.bla));

            flag = false;
            switch (header) {

                case "Input Symbol":

                    // The two leading spaces match the padding onBindHeaderColumnViewHolder adds
                    // to the "Input Symbol" header, so the cell text lines up under it.
                    textView.setText("  " + data.get(row).getInputSymbol());
                    break;

                case "Exchange Symbol":

                    textView.setText(data.get(row).getExchangeSymbol());
                    break;
                case "Instrument Type":

                    textView.setText(data.get(row).getInstrumentType());
                    break;

                case "Option Type":

                    textView.setText(data.get(row).getOptionType());
                    break;

                case "Strike":

                    textView.setText(data.get(row).getStrikePrice());
                    break;

                case "Expiry":

                    textView.setText(data.get(row).getExpiry());
                    break;

                case "Entry Order":

                    textView.setText(data.get(row).getEntryOrderType());
                    break;

                case "Exit Order":

                    textView.setText(data.get(row).getExitOrderType());
                    break;

                case "Quantity":
                     number = data.get(row).getQuantity() ;
                    textView.setText(number==-1?"": ""+ number);
                    break;

                case "Product Type":

                    textView.setText(data.get(row).getProductType());
                    break;

                case "Max Profit":
                     number = data.get(row).getMaxProfit() ;
                    textView.setText(number==-1?"": ""+ number);
                    break;


                case "Max Loss":
                     number = data.get(row).getMaxLoss() ;
                    textView.setText(number==-1?"": ""+ number);
                    break;


                case "Strategy":

                    textView.setText(data.get(row).getStrategy());
                    break;


            }

        }

        @Override
        public void onBindHeaderRowViewHolder(ViewHolderImpl viewHolder, int column) {

        }

        /**
         * Binds the header label, padding "Input Symbol" with two spaces, and records the holder
         * per column for onColumnHeaderClick, which trims the padding back off before looking up
         * the sort field.
         */
        @Override
        public void onBindHeaderColumnViewHolder(ViewHolderImpl viewHolder, int col) {
            if (col >= 0 && col < headers.size()) {
                ColHeaderViewHolder holder = (ColHeaderViewHolder) viewHolder;
                if (headers.get(col).equals("Input Symbol"))
                    holder.textView.setText("  " + headers.get(col));
                else
                    holder.textView.setText(headers.get(col));
                map.put(col,holder);

            }



        }

        @Override
        public void onBindLeftTopHeaderViewHolder(ViewHolderImpl viewHolder) {

        }

        /**
         * The adapter serves cells from its own data and headers lists, so these base class item
         * arrays are left null.
         */
        @Override
        protected Object[][] getItems() {
            return null;
        }

        @Override
        protected Object[] getRowHeaders() {
            return null;
        }

        @Override
        protected Object[] getColumnHeaders() {
            return null;
        }

        /**
         * Nothing is written to or read from the bundle; the table content comes back only through
         * a new fetch.
         */
        @Override
        public void onSaveInstanceState(Bundle bundle) {

        }

        @Override
        public void onRestoreInstanceState(Bundle bundle) {

        }
    }

    /**
     * Holder for the top-left corner, looking up tableText inside the blank layout;
     * onBindLeftTopHeaderViewHolder never sets its text.
     */
    public static class CornerViewHolder extends ViewHolderImpl {
        MaterialTextView textView;

        public CornerViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tableText);
        }
    }

    /**
     * Header cell holder whose textView is both the label written at bind time and the anchor for
     * the sort popup.
     */
    public static class ColHeaderViewHolder extends ViewHolderImpl {

        MaterialTextView textView;

        public ColHeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
        }
    }

    /**
     * Holds no views; the row header column has zero width and nothing is bound into it.
     */
    public static class RowHeaderViewHolder extends ViewHolderImpl {

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * textView receives the cell value, and view is the boundary element whose background turns
     * white in night mode.
     */
    public static class ItemViewHolder extends ViewHolderImpl {
        MaterialTextView textView;
        View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
            view = itemView.findViewById(R.id.boundary);
        }
    }

    /**
     * Callback from CustomDialogWatchList; the body is empty, so the table changes only through
     * refresh, sorting, paging or search.
     */
    @Override
    public void apply() {


    }
}
