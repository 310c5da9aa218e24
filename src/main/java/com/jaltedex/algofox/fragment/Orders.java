/*
 * Shows the user's orders as a paged, sortable table with status, symbol, strategy and date-range
 * filters, and with columns chosen by flags the server returns. Every filter, page, sort or date
 * change edits the one static OrderRequest and calls fetchData, whose Retrofit callback refills
 * Adapter and resizes the page picker from the record count. Column flags arrive through
 * getFilterData into loadFilter, which ticks the checkboxes and builds the ordered label list
 * Adapter uses as columns; the checkbox rows post changed flags through updateFilter and then
 * reload them. onCreate must run before onCreateView, which uses the request, adapter and service
 * it builds.
 */
package com.jaltedex.algofox.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cleveroad.adaptivetablelayout.AdaptiveTableLayout;
import com.cleveroad.adaptivetablelayout.BaseDataAdaptiveTableLayoutAdapter;
import com.cleveroad.adaptivetablelayout.OnItemClickListener;
import com.cleveroad.adaptivetablelayout.ViewHolderImpl;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.activity.CalanderRangePicker;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.OrderListFilter;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.HeaderForOrders;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.HeadersOrders;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderDropDownFilterData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.Stat;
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
 * State built in onCreate (service, adapter, request) is kept on the instance, while views are
 * looked up again by init on each onCreateView that finds a network.
 */
public class Orders extends Fragment {

    /**
     * Read once in onCreate through getMode; the adapter's colours and the choice of popup menu
     * resource use this cached value rather than asking again.
     */
    boolean isNightMode;
    /**
     * Request column name for the header clicked last; set in onColumnHeaderClick and read when an
     * item of the sort menu is picked.
     */
    String sortColumn = "";

    /**
     * True when the night bits of the current configuration equal UI_MODE_NIGHT_YES; getContext()
     * is dereferenced directly, so the fragment must be attached.
     */
    boolean getMode() {
        return (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private AdaptiveTableLayout tableLayout;
    Adapter adapter;
    private MaterialCardView date;
    private MaterialTextView calanderText;
    private TextInputLayout dateLayout;
    private MaterialTextView totalPage;
    /**
     * Static, so the value carries over to a newly created instance; onCreateView shows it in
     * totalPage before the first reply, and fetchData overwrites it when records are found.
     */
    private static int totalPageNumber;
    private NumberPicker numberPicker;
    private CheckBox symbolBox, instrumentBox, typeBox, optionTypeBox, prodTypeBox, priceBox, orderqtyBox, tradeQtyBox, orderIdBox, statusBox, strategyBox, dateCreatedBox, dateUpdatedBox, messageBox;
    private LinearLayout symbolButton, instrumentButton, typeButton, optionTypeButton, prodTypeButton, priceButton, orderqtyButton, tradeQtyButton, orderIdButton, statusButton, strategyButton, dateCreatedButton, dateUpdatedButton, messageButton;
    private UserService userService;
    /**
     * Page number starting at 1, kept in step with the picker; fetchData's empty-reply branch
     * moves it back by one.
     */
    private int pageNumber = 1;
    /**
     * Static record count from the last successful fetch; the filter label shows it whenever the
     * panel opens or closes.
     */
    private static int totalRecords;
    private Context context;
    String rec = "Records: ";
    private MaterialAutoCompleteTextView statusfilter, symbolFilter, strategyFilter;
    /**
     * Static and shared: onCreate replaces it each time a fragment is created, and every listener
     * edits this one object in place before calling fetchData.
     */
    private static OrderRequest orderRequest;
    private HeadersOrders headersOrders;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String statusF = null, strategyF = null, scripsF = null;
    /**
     * Single-entry list that the adapter uses as its headers until loadFilter supplies the real
     * labels.
     */
    private static final List<String> dummyHead = new ArrayList() {{
        add("");
    }};

    /**
     * Placeholder row shown when there are no results. The -1 numbers and empty strings render as
     * blank cells. The adapter's data list starts as a copy of it, which updateAdapter clears
     * and refills in place.
     */
    private static final List<OrderData.OrderRawData> dummy = new ArrayList() {{
        add(new OrderData.OrderRawData(Ids.id, Ids.subid, -1, -1, -1, true, true, -1, -1, "", "", "", "", "", "", "", "", "", "", ""));
    }};

    /**
     * Choices for the status dropdown, in the same order as the positions its item listener
     * receives; the first entry clears the status filter.
     */
    private static final List<String> stat = new ArrayList() {{
        add("");
        add("Open");
        add("Filled");
        add("Complete");
        add("Rejected");
        add("Cancelled");
    }};
    int count = 1;

    /**
     * Replaced by the server lists in fillStrategy and fillScripts; the dropdown listeners index
     * into these lists by position, so they must match what the dropdowns show.
     */
    List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies = new ArrayList<>();
    List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols = new ArrayList<>();

    private MaterialTextView filterTextView;

    private MaterialCardView filter, filterLayout;

    public Orders() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreate copies them back into mParam1 and mParam2.
     */
    public static Orders newInstance(String param1, String param2) {
        Orders fragment = new Orders();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The mode, context, adapter and Retrofit service are set up here, before any view exists,
        // so that onCreateView and the network callbacks can use them.
        isNightMode = getMode();
        context = getContext();
        adapter = new Adapter(context);
        userService = new RetrofitClient().getClient(context).create(UserService.class);


        // Resets the shared date range to its default and clears TimeLists.flag before the request
        // is built from startDate and endDate.
        TimeLists.assignDefault();
        TimeLists.flag = false;
        // Page size is 15, matching the page arithmetic in fetchData. The sort column and
        // direction given here are replaced by every fetchData call before the request is sent.
        orderRequest = new OrderRequest(null, null, TimeLists.startDate, TimeLists.endDate, null, "dateCreated", true, pageNumber, 15);
        orderRequest.setPageNumber(1);

    }

    /**
     * Maps a column index to the header holder bound last at that index; onColumnHeaderClick reads
     * the label from here, so only columns that have been bound can be resolved.
     */
    Map<Integer, ColHeaderViewHolder> map = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.orders, container, false);

        // With no network the bare layout is returned: init, the adapter and every listener are
        // skipped, and the dialog's only button leaves the screen through onBackPressed.
        if (!isNetworkConnected()) {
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
            return view;
        }


        // init must run first, because every line below uses the views it binds.
        init(view);
        // Shows the static page total left by an earlier load until this fragment's own reply
        // arrives.
        totalPage.setText(totalPageNumber + "");
        tableLayout.setAdapter(adapter);
        // The first load sorts by DateCreated descending. The header and dropdown requests below
        // run alongside it, so rows may be drawn under the placeholder header before the real
        // labels arrive.
        fetchData("DateCreated", false);


        // Dropdown positions equal indexes into stat, which the status listener relies on.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.dropdown_textview, stat);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusfilter.setAdapter(arrayAdapter);


        getFilterData();
        getDropDownData();

        clicks();


        // Toggles the filter panel; the icon shows filter while the panel is closed and done while
        // it is open, and the label is refreshed with the static record count either way.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText(rec + totalRecords);
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterTextView.setText(rec + totalRecords);
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.done, 0, 0, 0);
                }
            }
        });

        symbolFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The position indexes filterSymbols, whose first entry fillScripts made empty;
                // picking it sends null instead of a name. The current page number is kept on the
                // request.
                String symbol = filterSymbols.get(pos).getName();

                if (symbol.length() == 0) {
                    orderRequest.setSymbol(null);
                } else {
                    orderRequest.setSymbol(symbol);
                }
                fetchData("DateCreated", false);
            }
        });

        strategyFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Same rule as the symbol dropdown: the empty first entry added by fillStrategy
                // becomes null on the request.
                String strategy = filterStrategies.get(pos).getName();

                if (strategy.length() == 0) {
                    orderRequest.setStrategy(null);
                } else {
                    orderRequest.setStrategy(strategy);
                }
                fetchData("DateCreated", false);
            }
        });

        statusfilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 holds the empty entry and clears the status; any other position sends
                // its label, for example position 2 sends Filled.
                String status = stat.get(pos);

                if ("".equals(status)) {
                    orderRequest.setStatus(null);
                } else {
                    orderRequest.setStatus(status);
                }
                fetchData("DateCreated", false);
            }
        });


        // Every reported change sets the page and fetches again, because fromUser is not checked.
        numberPicker.setNumberPickerChangeListener(new NumberPicker.OnNumberPickerChangeListener() {
            @Override
            public void onProgressChanged(@NonNull NumberPicker picker, int newVal, boolean fromUser) {
                pageNumber = picker.getProgress();
                orderRequest.setPageNumber(pageNumber);
                fetchData("DateCreated", false);
            }

            @Override
            public void onStartTrackingTouch(@NonNull NumberPicker picker) {

            }

            @Override
            public void onStopTrackingTouch(@NonNull NumberPicker picker) {

            }
        });


        // Closes the filter panel when the table is touched; returning false leaves the event
        // unconsumed, so the table still receives it.
        tableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText(rec + totalRecords);
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                }
                return false;
            }
        });

        // Only column header clicks do anything: each opens an ascending or descending sort menu
        // for that column.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int row, int col) {

            }

            @Override
            public void onColumnHeaderClick(int col) {
                Vibration.vibrate(50);

                // trim removes the two leading spaces that onBindHeaderColumnViewHolder puts
                // before Symbol, so that header matches as Symbol.
                String clicked = map.get(col).textView.getText().toString().trim();

                // Turns display labels into request column names by dropping spaces; "Trade Qty"
                // becomes "TradedQty". Labels not listed here are sent as the header shows them,
                // without the leading indent.
                switch (clicked) {
                    case "Date Created":
                        sortColumn = "DateCreated";
                        break;

                    case "Date Updated":
                        sortColumn = "DateUpdated";
                        break;

                    case "Order Type":
                        sortColumn = "OrderType";
                        break;

                    case "Product Type":
                        sortColumn = "ProductType";
                        break;

                    case "Order Qty":
                        sortColumn = "OrderQty";
                        break;

                    case "Trade Qty":
                        sortColumn = "TradedQty";
                        break;

                    case "Order ID":
                        sortColumn = "OrderID";
                        break;

                    default:
                        sortColumn = clicked;
                }


                // sortColumn is a field so the menu listener below sorts on the column whose header
                // was clicked last.
                PopupMenu popupMenu = new PopupMenu(context, map.get(col).textView);

                // The menu resource follows the night-mode flag cached in onCreate.
                if (isNightMode) {
                    popupMenu.inflate(R.menu.table_menu);
                } else {
                    popupMenu.inflate(R.menu.table_menu_light);
                }


                // The menu is shown through MenuPopupHelper with forced icons, anchored to the
                // clicked header's text.
                MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popupMenu.getMenu(), map.get(col).textView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();

                        // asec sorts ascending and desc descending, both on the column name
                        // captured above; returning false reports the click as not handled.
                        if (id == R.id.asec) {
                            fetchData(sortColumn, true);
                        } else if (id == R.id.desc) {
                            fetchData(sortColumn, false);
                        }
                        return false;
                    }
                });

            }

            @Override
            public void onRowHeaderClick(int row) {

            }

            @Override
            public void onLeftTopHeaderClick() {

            }
        });


        return view;
    }

    /**
     * Sets the sort column and direction on the shared request and posts it; filters, dates and
     * page are already on the request from the listeners. A non-success reply or a failure only
     * cancels the call, so the table keeps its last rows.
     */
    private void fetchData(String col, boolean asec) {

        orderRequest.setOrderByCol(col);
        orderRequest.setOrderByAsc(asec);


        userService.GetOrderData(orderRequest).enqueue(new Callback<OrderData>() {
            @Override
            public void onResponse(Call<OrderData> call, Response<OrderData> response) {
                if (!response.isSuccessful()) {
                    call.cancel();
                } else {
                    // A successful reply must carry a body. The count is also copied to
                    // OrderListFilter.records.
                    totalRecords = response.body().getTotalRecords();
                    filterTextView.setText(rec + totalRecords);

                    OrderListFilter.records = totalRecords;
                    if (totalRecords != 0) {
                        adapter.updateAdapter(response.body().getData());

                        numberPicker.setEnabled(true);

                        // Ceiling of totalRecords / 15: 31 records give 31 / 15 = 2 with remainder
                        // 1, so 3 pages, while 30 records give exactly 2.
                        int pages = totalRecords / 15;

                        if (totalRecords % 15 != 0) {
                            pages += 1;
                        }

                        // The picker range becomes 1 to pages, and totalPage shows the same count.
                        numberPicker.setMinValue(1);
                        totalPageNumber = pages;
                        numberPicker.setMaxValue(totalPageNumber);
                        totalPage.setText(pages + "");
                    } else {
                        // No rows: the placeholder row is shown. Past page 1 the page steps back
                        // by one; on page 1 the picker is disabled with range 0 to 1 and the total
                        // shows 0.
                        adapter.updateAdapter(dummy);
                        if (pageNumber != 1) {
                            pageNumber--;
                            // If the picker reports this change, its listener fetches the previous
                            // page; an empty page 4, for example, leads to a request for page 3.
                            numberPicker.setProgress(pageNumber);
                        } else {
                            numberPicker.setMaxValue(1);
                            numberPicker.setMinValue(0);
                            numberPicker.setEnabled(false);
                            totalPage.setText("0");
                        }
                    }

                }


            }

            @Override
            public void onFailure(Call<OrderData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Loads the symbol and strategy choices; on success both lists come from the same reply body,
     * symbols first. Failures leave the dropdowns without items.
     */
    private void getDropDownData() {
        userService.GetOrderDropdown().enqueue(new Callback<OrderDropDownFilterData>() {
            @Override
            public void onResponse(Call<OrderDropDownFilterData> call, Response<OrderDropDownFilterData> response) {
                if (!response.isSuccessful()) {
                    call.cancel();
                } else {
                    fillScripts(response.body().getData().getFilterSymbols());
                    fillStrategy(response.body().getData().getFilterStrategies());
                }
            }

            @Override
            public void onFailure(Call<OrderDropDownFilterData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Keeps the server list itself as filterStrategies and inserts an empty entry at index 0, so
     * that dropdown positions equal list indexes and position 0 means no strategy. The list is
     * changed in place, not copied.
     */
    private void fillStrategy(List<OrderDropDownFilterData.RawData.FilterStrategies> data) {

        this.filterStrategies = data;

        data.add(0, new OrderDropDownFilterData.RawData.FilterStrategies(0, ""));

        ArrayAdapter<OrderDropDownFilterData.RawData.FilterStrategies> arrayAdapter = new ArrayAdapter<>(context, R.layout.dropdown_textview, data);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The strategy list is shown in strategyFilter.
        strategyFilter.setAdapter(arrayAdapter);
    }

    /**
     * Same as fillStrategy, but for symbols. The list is shown in symbolFilter.
     */
    private void fillScripts(List<OrderDropDownFilterData.RawData.FilterSymbols> data) {

        // The empty entry at index 0 lets the symbol listener clear the filter by position.
        this.filterSymbols = data;

        data.add(0, new OrderDropDownFilterData.RawData.FilterSymbols(""));

        ArrayAdapter<OrderDropDownFilterData.RawData.FilterSymbols> arrayAdapter = new ArrayAdapter<>(context, R.layout.dropdown_textview, data);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolFilter.setAdapter(arrayAdapter);
    }

    /**
     * Wires the date card and the fourteen column rows. Each row sends the opposite of its
     * checkbox state; the box is not toggled here but set again by loadFilter after the server
     * confirms and getFilterData reloads, so after a failed update the box keeps its old state
     * while headersOrders already holds the new flag.
     */
    private void clicks() {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterTextView.setText(rec + totalRecords);
                    filterTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter, 0, 0, 0);
                }
                // Sets the picker's static id to 4 before launching it; updateCaladerFilter later
                // reads the chosen range from TimeLists.
                CalanderRangePicker.id = 4;
                startActivity(new Intent(getActivity(), CalanderRangePicker.class));
            }
        });

        symbolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with symbolBox checked, the symbol flag becomes false, and the Symbol
                // column goes away once the reloaded flags reach loadFilter.
                headersOrders.setSymbol(!symbolBox.isChecked());

                updateFilter();
            }
        });

        instrumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setInstrument(!instrumentBox.isChecked());

                updateFilter();
            }
        });

        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setType(!typeBox.isChecked());

                updateFilter();
            }
        });

        optionTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setOrderType(!optionTypeBox.isChecked());
                updateFilter();

            }
        });

        prodTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setProductType(!prodTypeBox.isChecked());
                updateFilter();

            }
        });

        priceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setPrice(!priceBox.isChecked());
                updateFilter();

            }
        });

        orderqtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setOrderQty(!orderqtyBox.isChecked());
                updateFilter();

            }
        });

        tradeQtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setTradedQty(!tradeQtyBox.isChecked());
                updateFilter();

            }
        });

        orderIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setOrderID(!orderIdBox.isChecked());
                updateFilter();

            }
        });

        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setStatus(!statusBox.isChecked());
                updateFilter();

            }
        });

        strategyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setStrategy(!strategyBox.isChecked());
                updateFilter();

            }
        });

        dateCreatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setDateCreated(!dateCreatedBox.isChecked());
                updateFilter();

            }
        });

        dateUpdatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setDateUpdated(!dateUpdatedBox.isChecked());
                updateFilter();

            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headersOrders.setMessage(!messageBox.isChecked());
                updateFilter();

            }
        });
    }

    /**
     * headersOrders stays null until the first getFilterData reply, and a save in that window only
     * shows the toast. On success the flags are fetched again rather than applied locally, so the
     * table shows what the server stored.
     */
    private void updateFilter() {
        if (headersOrders == null) {
            SingleToast.show(context, "Try after sometime");
            return;
        }
        userService.UpdateOrderHeader(headersOrders).enqueue(new Callback<Stat>() {
            @Override
            public void onResponse(Call<Stat> call, Response<Stat> response) {
                if (!response.isSuccessful()) {
                    call.cancel();
                } else {
                    getFilterData();
                }
            }

            @Override
            public void onFailure(Call<Stat> call, Throwable t) {
                call.cancel();
                // Only call failures show a message; a non-success HTTP reply is cancelled without
                // one.
                SingleToast.show(context, t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the column flags; runs at start-up and after each successful updateFilter, and each
     * successful reply goes to loadFilter.
     */
    private void getFilterData() {
        userService.GetOrderHeaders().enqueue(new Callback<HeaderForOrders>() {
            @Override
            public void onResponse(Call<HeaderForOrders> call, Response<HeaderForOrders> response) {
                if (!response.isSuccessful()) {
                    call.cancel();
                } else {
                    loadFilter(response.body().getData());
                }

            }

            @Override
            public void onFailure(Call<HeaderForOrders> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Static scratch list rebuilt by loadFilter; updateHeader copies its contents into the
     * adapter's headers.
     */
    private static List<String> labels = new ArrayList<>();

    /**
     * Sets the fourteen checkboxes from the flags, then lists the label of each enabled column.
     * The fixed order of the checks sets the column order from left to right, and these exact
     * strings are the keys that assignValue, getColumnWidth and onColumnHeaderClick switch on.
     */
    private void loadFilter(HeadersOrders data) {
        // Cleared first so that a reload does not append to the previous labels.
        labels.clear();

        headersOrders = data;

        symbolBox.setChecked(data.isSymbol());
        instrumentBox.setChecked(data.isInstrument());
        typeBox.setChecked(data.isType());
        optionTypeBox.setChecked(data.isOrderType());
        prodTypeBox.setChecked(data.isProductType());
        priceBox.setChecked(data.isPrice());
        orderqtyBox.setChecked(data.isOrderQty());
        tradeQtyBox.setChecked(data.isTradedQty());
        orderIdBox.setChecked(data.isOrderID());
        statusBox.setChecked(data.isStatus());
        strategyBox.setChecked(data.isStrategy());
        dateCreatedBox.setChecked(data.isDateCreated());
        dateUpdatedBox.setChecked(data.isDateUpdated());
        messageBox.setChecked(data.isMessage());

        // Example: with only Symbol, Price and Status enabled, labels become Symbol, Price,
        // Status, and the table shows those three columns in that order.
        if (data.isSymbol()) {
            labels.add("Symbol");
        }

        if (data.isInstrument()) {
            labels.add("Instrument");
        }

        if (data.isType()) {
            labels.add("Type");
        }

        if (data.isOrderType()) {
            labels.add("Order Type");
        }

        if (data.isProductType()) {
            labels.add("Product Type");
        }

        if (data.isPrice()) {
            labels.add("Price");
        }

        if (data.isOrderQty()) {
            labels.add("Order Qty");
        }

        if (data.isTradedQty()) {
            labels.add("Trade Qty");
        }

        if (data.isOrderID()) {
            labels.add("Order ID");
        }

        if (data.isStatus()) {
            labels.add("Status");
        }

        if (data.isStrategy()) {
            labels.add("Strategy");
        }

        if (data.isDateCreated()) {
            labels.add("Date Created");
        }

        if (data.isDateUpdated()) {
            labels.add("Date Updated");
        }

        if (data.isMessage()) {
            labels.add("Message");
        }

        adapter.updateHeader(labels);
    }

    /**
     * Counts as connected only when an active network exists and reports itself connected; with no
     * active network the result is false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Takes the label from TimeLists' printable strings and the request dates from its raw dates,
     * so TimeLists must already hold the new range; then reloads sorted by DateCreated descending.
     */
    public void updateCaladerFilter() {
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);

        orderRequest.setStartDate(TimeLists.startDate);
        orderRequest.setEndDate(TimeLists.endDate);

        fetchData("DateCreated", false);
    }

    /**
     * Binds every view from the inflated layout and shows the current TimeLists range, first
     * building its printable strings with getPrintableString.
     */
    private void init(View view) {
        tableLayout = view.findViewById(R.id.tableLayout);
        tableLayout.setSolidRowHeader(false);
        totalPage = view.findViewById(R.id.totalCount);
        numberPicker = view.findViewById(R.id.number_picker);
        calanderText = view.findViewById(R.id.calanderText);
        TimeLists.getPrintableString();
        calanderText.setText(TimeLists.printStart + " - " + TimeLists.printEnd);
        date = view.findViewById(R.id.calander);

        symbolBox = view.findViewById(R.id.symbolBox);
        instrumentBox = view.findViewById(R.id.instrumentBox);
        typeBox = view.findViewById(R.id.typeBox);
        optionTypeBox = view.findViewById(R.id.optionTypeBox);
        prodTypeBox = view.findViewById(R.id.prodTypeBox);
        priceBox = view.findViewById(R.id.priceBox);
        orderqtyBox = view.findViewById(R.id.orderqtyBox);
        tradeQtyBox = view.findViewById(R.id.tradeQtyBox);
        orderIdBox = view.findViewById(R.id.orderIdBox);
        statusBox = view.findViewById(R.id.statusBox);
        strategyBox = view.findViewById(R.id.strategyBox);
        dateCreatedBox = view.findViewById(R.id.dateCreatedBox);
        dateUpdatedBox = view.findViewById(R.id.dateUpdatedBox);
        messageBox = view.findViewById(R.id.messageBox);

        symbolButton = view.findViewById(R.id.symbolButton);
        instrumentButton = view.findViewById(R.id.instrumentButton);
        typeButton = view.findViewById(R.id.typeButton);
        optionTypeButton = view.findViewById(R.id.optionTypeButton);
        prodTypeButton = view.findViewById(R.id.prodTypeButton);
        priceButton = view.findViewById(R.id.priceButton);
        orderqtyButton = view.findViewById(R.id.orderqtyButton);
        tradeQtyButton = view.findViewById(R.id.tradeQtyButton);
        orderIdButton = view.findViewById(R.id.orderIdButton);
        statusButton = view.findViewById(R.id.statusButton);
        strategyButton = view.findViewById(R.id.strategyButton);
        dateCreatedButton = view.findViewById(R.id.dateCreatedButton);
        dateUpdatedButton = view.findViewById(R.id.dateUpdatedButton);
        messageButton = view.findViewById(R.id.messageButton);

        // strategyFilter is the view with id scripsFilter and symbolFilter the one with id
        // allstrategy; fillStrategy and fillScripts fill them by these field names.
        strategyFilter = view.findViewById(R.id.scripsFilter);
        statusfilter = view.findViewById(R.id.allstatusfilter);
        symbolFilter = view.findViewById(R.id.allstrategy);

        filterTextView = view.findViewById(R.id.filterText);
        filterLayout = view.findViewById(R.id.filterLayout);
        filter = view.findViewById(R.id.filter);

        // The panel views are also stored in OrderListFilter's static fields.
        OrderListFilter.filterLayout = filterLayout;
        OrderListFilter.filterTextView = filterTextView;
        OrderListFilter.filter = filter;
    }

    /**
     * Feeds AdaptiveTableLayout from two lists: header labels give the columns and OrderRawData
     * rows give the cells, each cell filled by matching its column's label in assignValue.
     */
    public class Adapter extends BaseDataAdaptiveTableLayoutAdapter<ViewHolderImpl> {

        private LayoutInflater inflater;
        private final int mColumnWidth;
        private final int mRowHeight;
        private final int mHeaderHeight;
        private final int mHeaderWidth;
        /**
         * Measures header labels for getColumnWidth; the constructor sets it to the default
         * typeface at text size 25, and bounds receives each measurement.
         */
        Paint paint = new Paint();
        Rect bounds = new Rect();

        /**
         * Data starts as a copy of the placeholder and headers as the shared static placeholder.
         * Both are changed in place, never replaced.
         */
        private List<OrderData.OrderRawData> data = new ArrayList<>(dummy);
        private List<String> headers = dummyHead;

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
         * Reads the row and header sizes in pixels from dimension resources.
         */
        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
            final Resources resources = context.getResources();
            mColumnWidth = resources.getDimensionPixelSize(R.dimen.column_width);
            mRowHeight = resources.getDimensionPixelSize(R.dimen.row_height);
            mHeaderHeight = resources.getDimensionPixelSize(R.dimen.column_header_height);
            mHeaderWidth = resources.getDimensionPixelSize(R.dimen.row_header_width);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(25f);
        }

        /**
         * Copies the labels into the shared headers list, then sets this adapter on the table
         * again and notifies it.
         */
        public void updateHeader(List<String> d) {
            headers.clear();
            headers.addAll(d);
            tableLayout.setAdapter(adapter);
            tableLayout.notifyDataSetChanged();
        }

        /**
         * Same in-place replacement for rows; passing dummy shows one placeholder row. d must not
         * be data itself, since clearing first would empty it.
         */
        public void updateAdapter(List<OrderData.OrderRawData> d) {
            data.clear();
            data.addAll(d);
            tableLayout.setAdapter(adapter);
            tableLayout.notifyDataSetChanged();
        }

        @Override
        public void onBindLeftTopHeaderViewHolder(ViewHolderImpl holder) {

        }

        /**
         * One more than the data rows; assignValue reads data.get(row), so only row indexes below
         * data.size() may reach it.
         */
        @Override
        public int getRowCount() {
            return data.size() + 1;
        }

        @Override
        public int getColumnCount() {
            // One more than the labels; the bind methods ignore any column index outside headers.
            return headers.size() + 1;
        }

        @Override
        public ViewHolderImpl onCreateItemViewHolder(ViewGroup parent) {
            return new ItemViewHolder(inflater.inflate(R.layout.table_item_order, parent, false));
        }

        @Override
        public ViewHolderImpl onCreateColumnHeaderViewHolder(ViewGroup parent) {
            return new ColHeaderViewHolder(inflater.inflate(R.layout.table_col_order, parent, false));
        }

        @Override
        public ViewHolderImpl onCreateRowHeaderViewHolder(ViewGroup parent) {
            return new RowHeaderViewHolder(inflater.inflate(R.layout.blank, parent, false));
        }

        @Override
        public ViewHolderImpl onCreateLeftTopHeaderViewHolder(ViewGroup parent) {
            return new CornerViewHolder(inflater.inflate(R.layout.blank, parent, false));
        }

        /**
         * Skips columns beyond the labels; in night mode the cell's boundary view is painted
         * white.
         */
        @Override
        public void onBindViewHolder(ViewHolderImpl viewHolder, int row, int column) {
            if (column < 0 || column >= headers.size())
                return;
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            assignValue(holder.textView, headers.get(column), row);

            if (isNightMode) {
                holder.view.setBackgroundColor(Color.WHITE);
            }
        }

        /**
         * Sets the default text colour for the theme, then picks the row's field by the column
         * label; Type and Status set their own colour. Placeholder numbers of -1 print as empty
         * text.
         */
        private void assignValue(MaterialTextView textView, String header, int row) {

            if (isNightMode) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.whi));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.bla));
            }

            OrderData.OrderRawData rawData = data.get(row);

            switch (header) {


                case "Order ID":
                    long orderId = rawData.getOrderID();
                    textView.setText(orderId != -1 ? orderId + "" : "");
                    break;

                case "Type":
                    String type = rawData.getSignalType();

                    // Only the exact string BUY is green; any other value is red.
                    if (type.equals("BUY")) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.green_600));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.red_400));
                    }
                    textView.setText(type);
                    break;

                case "Status":
                    textView.setText(rawData.getStatus());

                    // Matched in lower case, so Filled and FILLED both show green_600; statuses
                    // not listed use AlgoFoxThemeDark.
                    switch (rawData.getStatus().toLowerCase()) {
                        case "rejected":
                            textView.setTextColor(ContextCompat.getColor(context, R.color.red_500));
                            break;

                        case "filled":
                            textView.setTextColor(ContextCompat.getColor(context, R.color.green_600));
                            break;

                        case "cancelled":
                            textView.setTextColor(ContextCompat.getColor(context, R.color.orange_400));
                            break;

                        case "complete":
                            textView.setTextColor(ContextCompat.getColor(context, R.color.green_800));
                            break;

                        default:
                            textView.setTextColor(ContextCompat.getColor(context, R.color.AlgoFoxThemeDark));


                    }
                    break;


                case "Instrument":
                    textView.setText(rawData.getInstrument());
                    break;

                case "Symbol":
                    // The two leading spaces line up with the indented Symbol header drawn in
                    // onBindHeaderColumnViewHolder.
                    textView.setText("  " + rawData.getSymbol());
                    break;

                case "Strategy":
                    textView.setText(rawData.getStrategy());
                    break;

                case "Date Updated":
                    textView.setText(rawData.getDateUpdated());
                    break;

                case "Date Created":
                    textView.setText(rawData.getDateCreated());
                    break;

                case "Price":
                    // Whole prices print without decimals: 12.0 gives 12 while 12.5 stays 12.5.
                    // The -1 placeholder has no fraction, so it takes the second branch and prints
                    // empty.
                    double price = rawData.getPrice();
                    int priceInt = (int) price;
                    if ((price - priceInt) != 0f) {
                        textView.setText(price != -1 ? price + "" : "");
                    } else {
                        textView.setText(price != -1 ? priceInt + "" : "");
                    }
                    break;

                case "Order Qty":
                    int qty = rawData.getOrderQty();
                    textView.setText(qty != -1 ? qty + "" : "");
                    break;

                case "Trade Qty":
                    int tradeQty = rawData.getTradedQty();
                    textView.setText(tradeQty != -1 ? tradeQty + "" : "");
                    break;

                case "Product Type":
                    textView.setText(rawData.getProductType());
                    break;

                case "Order Type":
                    textView.setText(rawData.getOrderType());
                    break;

                case "Message":
                    textView.setText(rawData.getMessage());
            }
        }

        @Override
        public void onBindHeaderRowViewHolder(ViewHolderImpl viewHolder, int row) {
        }

        /**
         * Draws the label and records the holder in the fragment's map so that a header click can
         * read the text back.
         */
        @Override
        public void onBindHeaderColumnViewHolder(ViewHolderImpl viewHolder, int column) {
            if (column < 0 || column >= headers.size())
                return;
            ColHeaderViewHolder holder = (ColHeaderViewHolder) viewHolder;

            if (headers.get(column).equals("Symbol")) {
                holder.textView.setText("  " + headers.get(column));
            } else {
                holder.textView.setText(headers.get(column));
            }

            map.put(column, holder);
        }

        /**
         * Width is the label's measured pixel width plus an allowance per character and an offset
         * set for each label. Date Updated, 12 characters, gets its text width plus 35 × 12 − 25 =
         * 395; any label not listed, such as Instrument, gets text width plus 10 × 10 + 30 = 130.
         * column must index headers, as it is not range-checked.
         */
        @Override
        public int getColumnWidth(int column) {
            String label = headers.get(column);
            switch (label) {
                case "Symbol":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    // Symbol has 6 characters: text width + 20 × 6 + 100, that is text width +
                    // 220.
                    return bounds.width() + 20 * (label.length()) + 100;

                case "Date Created":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 40 * (label.length()) + 100;

                case "Date Updated":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 35 * (label.length()) - 25;

                case "Status":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 20 * (label.length()) + 15;

                case "Order ID":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 35 * (label.length()) + 50;

                case "Price":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 20 * (label.length()) + 25;

                case "Message":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    // Message, 7 characters, gets the widest column: text width + 150 × 7 + 200,
                    // that is text width + 1250.
                    return bounds.width() + 150 * (label.length()) + 200;

                case "Type":
                    paint.getTextBounds(label, 0, label.length(), bounds);
                    return bounds.width() + 15 * (label.length()) + 35;

            }
            paint.getTextBounds(label, 0, label.length(), bounds);
            return bounds.width() + 10 * (label.length()) + 30;
        }

        /**
         * A width of zero leaves the row-header column no space; its cells are inflated from the
         * blank layout and never bound.
         */
        @Override
        public int getHeaderRowWidth() {
            return 0;
        }

        @Override
        public int getHeaderColumnHeight() {
            // Header height is the resource size reduced by 30 pixels.
            return mHeaderHeight - 30;
        }

        @Override
        public int getRowHeight(int row) {
            // Every body row has the same height, the resource size less 35 pixels; row is not
            // used.
            return mRowHeight - 35;
        }

        /**
         * Nothing is saved or restored here; the table's contents come only from the lists above.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onRestoreInstanceState(Bundle state) {
        }
    }

    /**
     * Holds the top-left cell, inflated from the blank layout; onBindLeftTopHeaderViewHolder does
     * not bind it.
     */
    public static class CornerViewHolder extends ViewHolderImpl {
        MaterialTextView textView;

        public CornerViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
        }
    }

    public static class RowHeaderViewHolder extends ViewHolderImpl {
        public RowHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header cell; onColumnHeaderClick reads its textView back through the fragment's map.
     */
    public static class ColHeaderViewHolder extends ViewHolderImpl {

        MaterialTextView textView;

        public ColHeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tableText);
        }
    }

    /**
     * Body cell: textView shows the value, and view is the boundary painted white in night mode.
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
}
