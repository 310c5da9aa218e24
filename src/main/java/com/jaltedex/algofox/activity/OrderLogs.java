/*
 * Shows order log records in a list that the server filters and sorts, with a date range, symbol
 * and strategy filters, and thirteen sortable columns. Every query goes through one shared
 * OrderRequest. The date picker, the two drop-downs and the column buttons each change its fields
 * and then call fetchData, which sets the sort and enqueues a request. Its answer replaces the
 * adapter's rows through DiffUtil. The views, the request, the service and the adapter are static,
 * so the static calanderFilter and fetchData can use them, and onCreate must assign them before
 * either runs. Tapping a row opens a bottom sheet with all of its fields, and the header carries a
 * trading on/off switch and an Auto/Paper mode toggle whose changes are sent to the server and set
 * back on refusal or failure.
 */
package com.jaltedex.algofox.activity;

import android.annotation.SuppressLint;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.jaltedex.algofox.classes.OrderLogsUtil;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.OrderLogs.OrderLogsData;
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
import java.util.concurrent.TimeUnit;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderLogs extends AppCompatActivity {

    /**
     * Static, like the other views below, so the static calanderFilter and fetchData can reach it.
     * Each onCreate overwrites these, so they point at the most recently created OrderLogs.
     */
    public static ProgressBar progressBar;
    /**
     * Only page 1 is ever requested; nothing in this class changes it.
     */
    private static final int pageNumber=1;
    /**
     * Application context, used for colours and drawables in the adapter. It is not an activity,
     * so openSheet builds its dialog with OrderLogs.this instead.
     */
    private static Context context;
    /**
     * Sort buttons found in initializeFilter. resetFilterIcons and the sort handlers swap their
     * images between each column's own icon and an up or down arrow.
     */
    private ImageView id,type,symbol,orderType,tagPrice, price,prodQty, instrument,strategy,source,mode,message,dateCreated;

    /**
     * date opens the range picker, and filter opens the drawer on the END side.
     */
    private MaterialCardView date, filter;
    /**
     * Container the sort buttons are looked up in; it must be found before initializeFilter runs.
     */
    View filterdrawer;
    /**
     * strategyFilter is bound to the view with id scripsFilter, and symbolFilter to the one with
     * id allstrategy. Their adapters and pick handlers follow the fields, not the ids.
     */
    private MaterialAutoCompleteTextView symbolFilter, strategyFilter;
    /**
     * Prefix for the total shown in totalRecordsView, giving for example "Records: 42".
     */
    private static final String rec="Records: ";
    private static MaterialTextView calanderText,totalRecordsView;
    private static RecyclerView recyclerView;
    /**
     * Shown in place of the list when the server reports zero records.
     */
    private static View pageNotFound;
    private static Adapter adapter;
    /**
     * The single request object that every filter writes into. Each fetch reuses it, so a symbol
     * or strategy picked earlier stays applied after a sort or date change.
     */
    private static OrderRequest orderRequest;
    /**
     * Last sort set by a column button or the date card. Symbol and strategy picks reuse it, so
     * changing a filter keeps the sort.
     */
    private String sortColumn="dateCreated";
    private boolean sortAscending=false;

    private SwitchMaterial tradeStatus;
    /**
     * Toggle position taken as the server's mode: 0 for Auto, 1 otherwise. The toggle listener
     * ignores a change to this position, which lets code move the toggle back without starting a
     * new upload.
     */
    static int firstModePosition;
    /**
     * Only this initialiser sets it true; every other assignment sets it false. After the first
     * getMode finishes, it stays false for later instances in the same process.
     */
    static boolean flag=true;
    ToggleSwitch tradingType;

    DrawerLayout drawerLayout;
    TextView profileName;
    /**
     * Built in onCreate from RetrofitClient with the application context; every request in this
     * class goes through it.
     */
    private static UserService userService;
    private static ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logs);

        DashBoard.checkInternetSpeed(this);

        // Must exist before initSecondary attaches it to recyclerView and before any fetch can
        // answer.
        adapter=new Adapter();
        clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        Vibration.setContext(getApplicationContext());
        // Created before init and the first request, since getTradeMainFunctions and initSecondary
        // both send calls through it.
        userService=new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        context=getApplicationContext();
        // Runs before orderRequest is built, because the request takes TimeLists.startDate and
        // endDate.
        TimeLists.assignDefault();
        TimeLists.flag=false;
        // init finds tradingType, tradeStatus, drawerLayout and progressBar, which
        // getTradeMainFunctions and fetchData use, so it has to come first.
        init();
        AvatarView imageView =findViewById(R.id.image);
        imageView.bind(Ids.imageDisplayName,Ids.imageURL);
        profileName.setSelected(true);
        // The sort column and direction given here never reach the server as they are, because
        // fetchData overwrites both before each call.
        orderRequest=new OrderRequest(null,null,TimeLists.startDate,TimeLists.endDate,null,"dateCreated",true,1,Integer.MAX_VALUE);
        orderRequest.setPageNumber(pageNumber);
        // First of two calls. It asks for the current mode and trading status and installs the
        // listeners on the toggle and the switch.
        getTradeMainFunctions();
        // initSecondary finds the list, the empty view, the records label and the filter inputs.
        // fetchData's callback and clicks() need these, so it runs before both.
        initSecondary();
        fetchData("dateCreated",false);
        // Needs date, symbolFilter and strategyFilter, which initSecondary has just found.
        clicks();
        filterdrawer = findViewById(R.id.filterDrawer);
        initializeFilter();

        // Touching the list takes focus away from both filter inputs. Returning false lets the
        // list still receive and scroll with the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(strategyFilter.hasFocus())
                {
                    strategyFilter.clearFocus();
                }
                if(symbolFilter.hasFocus())
                    symbolFilter.clearFocus();
                return false;
            }
        });

        // onBackPressed closes this END drawer only when the START drawer is not open.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });
        // Sends a second GetTradeStatus request. The switch listener set here replaces the one set
        // by the first call.
        getTradeMainFunctions();

        // sortColumn and sortAscending still hold their initial values here, so this sends the
        // same dateCreated-descending query as the earlier call.
        fetchData(sortColumn, sortAscending);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the thirteen sort buttons inside filterdrawer. resetFilterIcons and every sort
     * handler use them, so this must run in onCreate before any of them can be tapped.
     */
    private void initializeFilter()
    {
        id = filterdrawer.findViewById(R.id.id);
        type = filterdrawer.findViewById(R.id.type);
        symbol = filterdrawer.findViewById(R.id.symbol);
        orderType = filterdrawer.findViewById(R.id.orderType);
        tagPrice = filterdrawer.findViewById(R.id.priceTag);
        price = filterdrawer.findViewById(R.id.price);
        prodQty = filterdrawer.findViewById(R.id.priceQty);
        instrument = filterdrawer.findViewById(R.id.instrument);
        strategy = filterdrawer.findViewById(R.id.strategyImg);
        source = filterdrawer.findViewById(R.id.sourceImg);
        mode = filterdrawer.findViewById(R.id.modeImg);
        message = filterdrawer.findViewById(R.id.messageImg);
        dateCreated = filterdrawer.findViewById(R.id.dateCreated);
    }
    /**
     * Applies the range last stored in TimeLists: shows it in calanderText, copies the start and
     * end dates into orderRequest and fetches again, newest first. Because it only uses statics,
     * it needs no OrderLogs instance, but it must not run before an onCreate has set them.
     */
    @SuppressLint("SetTextI18n")
    public static void calanderFilter()
    {
        calanderText.setText(TimeLists.printStart +" - "+TimeLists.printEnd);
        orderRequest.setStartDate(TimeLists.startDate);
        orderRequest.setEndDate(TimeLists.endDate);
        progressBar.setVisibility(View.VISIBLE);
        // The symbol and strategy already held in orderRequest are still sent with this query.
        fetchData("dateCreated",false);
    }

    /**
     * Wires the date card and the two filter inputs' pick handlers.
     */
    private void clicks()
    {
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before startActivity, because the picker is created after this call and the
                // value must already be in place.
                CalanderRangePicker.id=3;
                startActivity(new Intent(OrderLogs.this,CalanderRangePicker.class));
                // 25 matches none of the column numbers 1 to 13, so every sort button returns to
                // its own icon and every state in map goes to 1. It also sets scrollFlag, so the
                // next load scrolls to the top.
                resetFilterIcons(25);
                // Later filter picks use the default sort that calanderFilter applies, and no
                // spinner shows until it fetches (Cancel fetches nothing).
                sortColumn="dateCreated";
                sortAscending=false;
                progressBar.setVisibility(View.GONE);
            }
        });
        // symbolFilter is filled with symbols in fillScripts, so a pick here sets the symbol
        // filter. The pick is read from the adapter, whose entries are those the drop-down shows
        // (narrowed by the typed text). The blank first entry clears it to null. The current sort column and direction
        // are kept.
        symbolFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String name=((OrderDropDownFilterData.RawData.FilterSymbols)symbolFilter.getAdapter().getItem(position)).getName();
                if(name.length()==0)
                    orderRequest.setSymbol(null);
                else
                    orderRequest.setSymbol(name);
                // scrollFlag is not touched here, so the list keeps its scroll position while
                // DiffUtil applies the new rows.
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });
        // strategyFilter is filled with strategies in fillStrategy, so a pick here sets the strategy
        // filter. The blank first entry clears it.
        strategyFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The cast matches the FilterStrategies adapter set in fillStrategy. Each input
                // must keep its matching adapter, or these casts throw.
                String name=((OrderDropDownFilterData.RawData.FilterStrategies)strategyFilter.getAdapter().getItem(position)).getName();
                if(name.length()==0)
                    orderRequest.setStrategy(null);
                else
                    orderRequest.setStrategy(name);
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });

    }
    /**
     * Finds the list views and filter inputs, shows the current range and starts the drop-down
     * request.
     */
    private void initSecondary()
    {
        calanderText = findViewById(R.id.calanderText);
        // Runs before the label reads printStart and printEnd on the next line.
        TimeLists.getPrintableString();
        calanderText.setText(TimeLists.printStart +" - "+TimeLists.printEnd);

        date=findViewById(R.id.calander);
        strategyFilter=findViewById(R.id.scripsFilter);
        symbolFilter=findViewById(R.id.allstrategy);
        totalRecordsView=findViewById(R.id.filterText);
        filter=findViewById(R.id.filter);
        recyclerView=findViewById(R.id.recyclerView);
        // The adapter is attached here, before any response, so fetchData's callback only has to
        // swap the data in.
        recyclerView.setAdapter(adapter);
        pageNotFound=findViewById(R.id.nothingFound);
        // The drop-downs stay empty until this answer arrives. A pick is only possible after
        // fillScripts and fillStrategy have set adapters.
        getDropDownData();

    }
    /**
     * Sets the sort on the shared orderRequest and enqueues it. Retrofit on Android delivers
     * callbacks on the main thread, so the callback updates views directly. A new request does not
     * cancel an earlier one, so with several in flight, whichever answers last decides the list.
     */
    private static void fetchData(String orderBy,boolean asec)
    {
        orderRequest.setOrderByCol(orderBy);
        orderRequest.setOrderByAsc(asec);
        userService.GetOrderLogData(orderRequest).enqueue(new Callback<OrderLogsData>() {
            @Override
            public void onResponse(Call<OrderLogsData> call, Response<OrderLogsData> response) {
                // Hidden in both callbacks, so every finished request takes the spinner down.
                progressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    // A total of zero hides the list but leaves the adapter's old rows in place.
                    // The next non-empty result is diffed against those rows.
                    if(response.body().getTotalRecords()==0){
                        pageNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    else {
                        pageNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.updateData(response.body().getData());
                    }
                    // Set in both branches, so an empty result shows "Records: 0".
                    totalRecordsView.setText(rec+response.body().getTotalRecords());
                }
                else
                    call.cancel();
            }
            @Override
            public void onFailure(Call<OrderLogsData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }
    /**
     * Hold the drop-down lists last received. Each has a blank entry at index 0 once its fill
     * method has run.
     */
    List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies = new ArrayList<>();
    List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols=new ArrayList<>();
    private void getDropDownData()
    {
        userService.GetOrderDropdown().enqueue(new Callback<OrderDropDownFilterData>() {
            @Override
            public void onResponse(Call<OrderDropDownFilterData> call, Response<OrderDropDownFilterData> response) {
                // Needs a successful status and a non-null body and data. Anything else disables
                // both inputs, so no filter can be picked.
                if(response.isSuccessful()&&response.body()!=null&&response.body().getData()!=null) {
                    fillScripts(response.body().getData().getFilterSymbols());
                    fillStrategy(response.body().getData().getFilterStrategies());
                }
                else {
                    symbolFilter.setEnabled(false);
                    strategyFilter.setEnabled(false);
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<OrderDropDownFilterData> call, Throwable t) {
                // After a network failure both inputs stay enabled, but this call sets no adapter
                // on them.
                call.cancel();
            }
        });
    }
    /**
     * Stores the list, puts a blank entry (id 0, empty name) at the front and binds the list to
     * strategyFilter. The insert changes the received list itself. ArrayAdapter shows and filters
     * each entry by its toString(), so what the input displays depends on
     * FilterStrategies.toString().
     */
    private void fillStrategy(List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies)
    {
        this.filterStrategies = filterStrategies;
        filterStrategies.add(0,new OrderDropDownFilterData.RawData.FilterStrategies(0,""));
        // This local adapter hides the static list adapter, but only inside this method.
        ArrayAdapter<OrderDropDownFilterData.RawData.FilterStrategies> adapter =
                new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview, filterStrategies);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strategyFilter.setAdapter(adapter);
    }
    /**
     * Works like fillStrategy for symbols: it inserts a blank FilterSymbols at the front and feeds
     * symbolFilter.
     */
    private void fillScripts(List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols)
    {
        this.filterSymbols = filterSymbols;
        filterSymbols.add(0,new OrderDropDownFilterData.RawData.FilterSymbols(""));
        ArrayAdapter<OrderDropDownFilterData.RawData.FilterSymbols> adapter =
                new ArrayAdapter<>(getApplicationContext(), R.layout.dropdown_textview, filterSymbols);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolFilter.setAdapter(adapter);
    }

    /**
     * Holds one order_log_item row's views. orderQry and tradedQty show the trigger price and are
     * hidden together when there is none. card carries the app-mode background, and button opens
     * the detail sheet.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout button,buysell,card;
        MaterialTextView expiry,type,orderQry,tradedQty,status,symbol,instrument,price,strategy,prodType,orderType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            button=itemView.findViewById(R.id.button);
            expiry=itemView.findViewById(R.id.expiryDate);
            buysell=itemView.findViewById(R.id.buyshot);
            type=itemView.findViewById(R.id.type);
            orderQry=itemView.findViewById(R.id.orderQry);
            tradedQty=itemView.findViewById(R.id.tradedQty);
            status=itemView.findViewById(R.id.status);
            symbol=itemView.findViewById(R.id.symbol);
            instrument=itemView.findViewById(R.id.instrument);
            price=itemView.findViewById(R.id.price);
            strategy=itemView.findViewById(R.id.strategy);
            prodType=itemView.findViewById(R.id.prodType);
            orderType=itemView.findViewById(R.id.orderType);
            card=itemView.findViewById(R.id.statusCard);
        }
    }
    /**
     * Column that each sort button falls back to on its third tap; calanderFilter also uses this
     * column.
     */
    private static final String defaultSortColumn="dateCreated";
    /**
     * Non-static inner class, because it needs the activity for getApplicationContext,
     * findViewById, scrollFlag and OrderLogs.this in openSheet.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder>{

        /**
         * MMMM uses full English month names, the names dateCreated comes with from the server,
         * whatever the device's language.
         */
        private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);

        /**
         * Owned by the adapter and only replaced in place by updateData, so OrderLogsUtil can be
         * handed it as the current list.
         */
        private List<OrderLogsData.OrderLogRaw> data=new ArrayList<>();
        public Adapter() {
        }
        /**
         * Computes the diff while this.data still holds the old rows, then swaps the list and
         * dispatches the updates; in the reverse order the new rows would be compared with an
         * empty list. The argument must not be this.data itself, since clear() would empty it
         * before addAll.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<OrderLogsData.OrderLogRaw> data)
        {
            final DiffUtil.DiffResult diffUtil=DiffUtil.calculateDiff(new OrderLogsUtil(data,this.data));
            this.data.clear();
            this.data.addAll(data);
            diffUtil.dispatchUpdatesTo(this);
            // True at start and after every sort or date tap. The first load after such a tap
            // replays the layout animation and jumps to the top, then the flag is cleared so later
            // filter picks keep the scroll position.
            if(scrollFlag)
            {
                recyclerView.scheduleLayoutAnimation();
                scrollFlag=false;
                recyclerView.scrollToPosition(0);
            }
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.order_log_item,parent,false));
        }
        /**
         * Reused by getDate on each call.
         */
        Calendar cal;

        /**
         * Today's date formatted with sdf, which drops the time of day, so parsing the result back
         * gives local midnight.
         */
        String getDate()
        {
            cal = Calendar.getInstance();
            return sdf.format(cal.getTime());
        }
        /**
         * Whole days between today and the date at the start of FinalDate.
         * SimpleDateFormat.parse(String) stops after the pattern and ignores the rest, so any time
         * after the date is dropped and both values are midnights. The difference is absolute, so
         * a date after today also counts as positive. A string that does not begin with such a
         * date returns -1.
         */
        long getDiff(String FinalDate)
        {
            String dateStart=getDate();
            long diff;
            try {
                Date date1 = sdf.parse(dateStart);
                Date date2 = sdf.parse(FinalDate);
                diff=Math.abs(date1.getTime()-date2.getTime());
                // convert truncates toward zero, so for example 36 hours become 1 day.
                diff= TimeUnit.DAYS.convert(diff,TimeUnit.MILLISECONDS);
            } catch (ParseException e) {
                e.printStackTrace();
                diff=-1;
            }
            return diff;
        }
        /**
         * Last two characters of the timestamp, which is the AM/PM marker when the timestamp ends
         * with one. A null value or a string shorter than two characters gives an empty string.
         */
        String getampm(String FinalDate)
        {
            try{
                return FinalDate.substring(FinalDate.length()-2);
            }catch (Exception e){return "";}
        }

        /**
         * Fills one row. A creation time from 0 to 30 days old becomes a relative label, an older
         * one shows as a full date, and any failure while formatting shows the raw string.
         */
        @SuppressLint({"SetTextI18n", "ResourceAsColor", "UseCompatLoadingForDrawables"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            OrderLogsData.OrderLogRaw orderLogRaw=data.get(position);
            try{
                String src=orderLogRaw.getDateCreated();
                String ampm=getampm(src);
                // days is -1 when the date part could not be parsed; index is set on the next
                // lines.
                int index,days=(int) getDiff(orderLogRaw.getDateCreated());
                // index ends three characters before the first '.', at the ':' before the seconds.
                // For a value ending in "10:15:30.123 PM", substring(0,index) ends in "10:15". A
                // value without '.' gives index -4, and the substring throws into the catch.
                index=src.indexOf('.');
                index-=3;
                // Used for more than 30 days, or for -1 from a parse failure: shows the date and
                // the time to the minute plus the marker, for example "... 10:15 PM".
                if(days>30||days<0)
                    holder.expiry.setText(""+src.substring(0,index)+" "+ampm);
                else{
                    // The five characters before index are hh:mm, so this yields " at 10:15 PM".
                    String time=""+" at "+src.substring(index-5,index)+" "+ampm;
                    // 0 days gives "Today at ...", 1 gives "Yesterday at ...", and 2 to 30 give
                    // for example "5 days ago at ...".
                    switch (days){
                        case 0: holder.expiry.setText("Today"+time); break;
                        case 1: holder.expiry.setText("Yesterday"+time);break;
                        default: holder.expiry.setText(days+" days ago"+time);
                    }

                }
            }catch (Exception e){
                holder.expiry.setText(orderLogRaw.getDateCreated());
            }
            holder.symbol.setText(orderLogRaw.getSymbol());
            holder.orderType.setText(orderLogRaw.getOrderType());
            holder.strategy.setText(orderLogRaw.getStrategy());
            holder.instrument.setText(orderLogRaw.getInstrumentName());
            holder.price.setText(orderLogRaw.getPrice());
            // The trigger price shows only when it is non-null, non-empty and not exactly "0".
            // orderQry is shown and hidden together with it.
            if(orderLogRaw.getTrigPrice()!=null&&orderLogRaw.getTrigPrice().length()!=0&&!orderLogRaw.getTrigPrice().equals("0")) {
                holder.orderQry.setVisibility(View.VISIBLE);
                holder.tradedQty.setVisibility(View.VISIBLE);
                holder.tradedQty.setText(orderLogRaw.getTrigPrice());
            }
            else { holder.tradedQty.setVisibility(View.GONE);
                holder.orderQry.setVisibility(View.GONE);}
            holder.type.setText(orderLogRaw.getType());
            holder.type.setTextColor(ContextCompat.getColor(context,R.color.slidetoact_white));

            // Lower-cased so "Buy" and "BUY" both match. Any type other than buy, cover or short
            // gets the order_def_sell background.
            String temp=orderLogRaw.getType().toLowerCase();

            switch (temp){
                case "buy": holder.buysell.setBackground(ContextCompat.getDrawable(context,R.drawable.buy_order_backgorund)); break;
                case "cover": holder.buysell.setBackground(ContextCompat.getDrawable(context,R.drawable.order_cover)); break;
                case "short": holder.buysell.setBackground(ContextCompat.getDrawable(context,R.drawable.order_sell)); break;
                default: holder.buysell.setBackground(ContextCompat.getDrawable(context,R.drawable.order_def_sell));
            }
            holder.status.setText(orderLogRaw.getAppMode());
            // Matched the same way: live, paper, or the brown default for any other mode.
            temp=orderLogRaw.getAppMode().toLowerCase();
            switch (temp) {
                case "live":
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.cfdialog_button_white_text_color));
                    holder.card.setBackground(ContextCompat.getDrawable(context, R.drawable.buy_order_backgorund));
                    break;
                case "paper":
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.cfdialog_button_black_text_color));
                    holder.card.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_background));
                    break;
                default:
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.cfdialog_button_black_text_color));
                    holder.card.setBackground(ContextCompat.getDrawable(context, R.drawable.brown_back));
            }
            // Captures this row's record, so the sheet shows the data the row was bound with. A
            // new listener is set on every bind because holders are recycled.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSheet(view,orderLogRaw);
                }
            });
        }

        /**
         * Only one sheet is kept; openSheet closes a showing one before building the next.
         */
        private BottomSheetDialog bottomSheetDialog;
        private View bottomSheetView;
        /**
         * Inside Adapter these names (mode, source, message, dateCreated, strategy, orderType, id,
         * symbol, instrument, type) refer to these sheet text views. They hide the activity's
         * sort-button ImageViews of the same names.
         */
        private MaterialTextView mode,source,message,dateCreated,strategy,orderType,id,tagprice,strikeprice,tradevsorderqty,symbol,instrument,type;
        private LinearLayout modeBackground,background;
        /**
         * Builds a fresh bottom sheet for one record and fills every field. The dialog takes
         * OrderLogs.this because a dialog needs an activity window. The layout is inflated against
         * sheetContainer only for its layout parameters and is not attached to it.
         */
        @SuppressLint("SetTextI18n")
        private void openSheet(View view,OrderLogsData.OrderLogRaw orderRawData)
        {
            if(bottomSheetDialog!=null&&bottomSheetDialog.isShowing())
                bottomSheetDialog.cancel();
            bottomSheetDialog=new BottomSheetDialog(OrderLogs.this,R.style.BottomSheetDialogTheme);
            LayoutInflater layoutInflater=LayoutInflater.from(getApplicationContext());
            ConstraintLayout constraintLayout=findViewById(R.id.sheetContainer);
            bottomSheetView=layoutInflater.inflate(R.layout.order_log_sheet,constraintLayout,false);
            bottomSheetDialog.setContentView(bottomSheetView);
            // Shown before its views are filled; the text set below appears on the open sheet.
            bottomSheetDialog.show();

            modeBackground=bottomSheetView.findViewById(R.id.modeBackground);
            mode=bottomSheetView.findViewById(R.id.mode);
            mode.setText(orderRawData.getAppMode());
            // The sheet uses its own backgrounds for paper and for other modes, unlike the row,
            // and white text for every mode except paper.
            String temp=orderRawData.getAppMode().toLowerCase();
            switch (temp) {
                case "live":
                    mode.setTextColor(Color.WHITE);
                    modeBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.buy_order_backgorund));
                    break;
                case "paper":
                    mode.setTextColor(Color.BLACK);
                    modeBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.order_log_paper));
                    break;
                default:
                    mode.setTextColor(Color.WHITE);
                    modeBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.order_log_def));
            }
            source=bottomSheetView.findViewById(R.id.source);
            source.setText(orderRawData.getSource());
            message=bottomSheetView.findViewById(R.id.message);
            message.setText(orderRawData.getMessage());
            dateCreated=bottomSheetView.findViewById(R.id.dateCreated);
            dateCreated.setText(orderRawData.getDateCreated());
            strategy=bottomSheetView.findViewById(R.id.strategy);
            strategy.setText(orderRawData.getStrategy());
            orderType=bottomSheetView.findViewById(R.id.orderType);
            orderType.setText(orderRawData.getOrderType());
            id=bottomSheetView.findViewById(R.id.id);
            // Joined with an empty string, so setText always receives text whatever type getId
            // returns.
            id.setText(""+orderRawData.getId());
            tagprice=bottomSheetView.findViewById(R.id.tagprice);
            tagprice.setText(orderRawData.getTrigPrice());
            strikeprice=bottomSheetView.findViewById(R.id.strikeprice);
            strikeprice.setText(orderRawData.getPrice());
            tradevsorderqty=bottomSheetView.findViewById(R.id.tradevsorderqty);
            // getQty fills tradevsorderqty, while the trigger price went to tagprice and getPrice
            // to strikeprice above.
            tradevsorderqty.setText(orderRawData.getQty());
            symbol=bottomSheetView.findViewById(R.id.symbol);
            symbol.setText(orderRawData.getSymbol());
            instrument=bottomSheetView.findViewById(R.id.instrument);
            instrument.setText(orderRawData.getInstrumentName());
            type=bottomSheetView.findViewById(R.id.type);
            background=bottomSheetView.findViewById(R.id.buyshot);
            type.setText(orderRawData.getType());
            type.setTextColor(ContextCompat.getColor(context,R.color.slidetoact_white));

            temp=orderRawData.getType().toLowerCase();

            switch (temp){
                case "buy": background.setBackground(ContextCompat.getDrawable(context,R.drawable.buy_order_backgorund)); break;
                case "cover": background.setBackground(ContextCompat.getDrawable(context,R.drawable.order_cover)); break;
                case "short": background.setBackground(ContextCompat.getDrawable(context,R.drawable.order_sell)); break;
                default: background.setBackground(ContextCompat.getDrawable(context,R.drawable.order_def_sell));
            }
        }
        @Override
        public int getItemCount() {
            return data.size();
        }
    }
    /**
     * Closes this screen and returns to the activity below it.
     */
    public void home(View view){
        finish();
    }
    /**
     * True at start, so the first load scrolls to the top; updateData clears it and
     * resetFilterIcons sets it again.
     */
    private boolean scrollFlag=true;
    /**
     * Back closes an open START drawer first, then an open END drawer, and leaves the screen only
     * when neither is open.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else if(drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.closeDrawer(GravityCompat.END);
        else super.onBackPressed();
    }

    /**
     * Each of these hands off to DashBoard.redirectActivity with this activity and the target
     * screen.
     */
    public void watchlist(View view) {
        DashBoard.redirectActivity(this,WatchList.class,true);
    }
    public void leads(View view) {
        DashBoard.redirectActivity(this,Leads.class,true);
    }
    public void orders(View view) {
        DashBoard.redirectActivity(this,Orders.class,true);
    }
    public void trades(View view) {
        DashBoard.redirectActivity(this,Trades.class,true);
    }    private Toolbar toolbar;
    private ActionBar actionBar;
    public void netPosition(View view) {
        DashBoard.redirectActivity(this,NetPosition.class,true);
    }
    public void riskManagement(View view) {
        DashBoard.redirectActivity(this,RiskManagement.class,true);
    }
    public void timeManagement(View view) {
        DashBoard.redirectActivity(this,TimeManagement.class,true);
    }
    public void moneyManagement(View view) {
        DashBoard.redirectActivity(this,MoneyManagement.class,true);
    }
    /**
     * This screen is already showing, so it only closes the drawer.
     */
    public void orderLogs(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }
    public void tradeSettings(View view) {
        DashBoard.redirectActivity(this,TradeSettings.class,true);
    }
    public void broadcastMessage(View view) { DashBoard.redirectActivity(this,BroadCastMessages.class,true); }
    public void logOut(View view) {
        DashBoard.logOut(this,drawerLayout);
    }
    public void profile(View view) { DashBoard.redirectActivity(this,ProfilePage.class,true); }
    /**
     * Finds the header and drawer views. tradeStatus is checked from Ids.tradeStaus before any
     * listener is set, so this sends no update. Must come before initToolbar and
     * initNavigationMenu, which use toolbar and drawerLayout.
     */
    private void init()
    {
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus= findViewById(R.id.tradingIsStarted);
        tradeStatus.setChecked(Ids.tradeStaus);
        progressBar = findViewById(R.id.progress);

        initToolbar();
        initNavigationMenu();
    }
    /**
     * Makes the toolbar the action bar with the home button enabled and sets the system bar
     * colour.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    /**
     * ActionBarDrawerToggle links drawerLayout to the toolbar's home button. syncState, called
     * after the listener is set, makes the icon match the drawer's current state.
     */
    private void initNavigationMenu() {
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
     * Asks the user to confirm a mode change that the toggle already shows. The dialog cannot be
     * dismissed without a button, so the toggle is always either sent to the server or set back.
     * pos is the toggle's new position and mode is "Auto" or "Paper".
     */
    void uploadMode(String mode,int pos){

        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: "+mode)
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialogInterface, i) -> {
                    // Captured before firstModePosition moves to pos below, so a refusal can put
                    // the toggle back.
                    final int previous=firstModePosition;
                    UpdateAppMode updateAppMode=new UpdateAppMode(mode);
                    updateAppMode.setAppMode(mode);
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if(!response.isSuccessful()){
                                SingleToast.show(getApplicationContext(),"Something went wrong");
                                call.cancel();
                                // Set before the toggle moves, so the listener sees the position
                                // equal to firstModePosition and returns without opening another
                                // dialog.
                                firstModePosition=previous;
                                tradingType.setCheckedTogglePosition(previous);
                            }else {
                                // Ids.tradeType follows the toggle only after the server accepts:
                                // 0 for Auto, 1 for anything else.
                                if("Auto".equals(mode))
                                    Ids.tradeType=0;
                                else Ids.tradeType=1;
                            }
                        }
                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            SingleToast.show(getApplicationContext(),"Something went wrong");
                            call.cancel();
                            firstModePosition=previous;
                            tradingType.setCheckedTogglePosition(previous);
                        }
                    });
                    DashBoard.closeDrawer(drawerLayout);
                    // firstModePosition moves to the new position as soon as "Yes" is pressed, not
                    // when the server answers; a refusal or failure puts back the previous one. A
                    // later "NO" reverts to this value.
                    firstModePosition=pos;
                    dialogInterface.dismiss();
                })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialogInterface, i) -> {
                    // Moving the toggle back to firstModePosition hits the listener's equality
                    // check, so no new dialog opens.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialogInterface.dismiss();
                })
                .show();
    }
    /**
     * Reads the trading status and mode from the server and applies them to the switch, Ids and
     * the toggle.
     */
    private void getMode()
    {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if(response.isSuccessful())
                {
                    TradeStatus.TradeStats trade=response.body().getData();

                    // The switch listener is already attached at this point. If the server value
                    // differs from the switch, setChecked triggers onCheckedChanged and sends that
                    // value back as an update.
                    if(trade.getTradeStarted())
                    {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus=true;
                    }
                    else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus=false;
                    }
                    // "Auto" is position 0; any other mode, including different letter case, maps
                    // to 1. firstModePosition is set before the toggle moves, so the listener
                    // returns at once.
                    switch (trade.getAppMode()){
                        case "Auto": firstModePosition=0; tradingType.setCheckedTogglePosition(0);break;
                        default: firstModePosition=1; tradingType.setCheckedTogglePosition(1);break;
                    }
                    // Ignore toggle changes made while the initial mode is applied
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag=false;
                        }
                    },600);

                }
                else{
                    // A refused request leaves the switch and toggle unchanged and ends the
                    // startup guard at once.
                    flag=false;
                    call.cancel();
                }
            }
            @Override
            public void onFailure(Call<TradeStatus> call, Throwable t) {
                flag=false;
                call.cancel();
            }
        });
    }
    /**
     * Starts getMode and then installs both listeners. The response arrives later, so the
     * listeners are already in place when it moves the controls.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                if(tradingType.getCheckedTogglePosition()==firstModePosition)
                    return;
                // Until flag is cleared, about 600 ms after the first mode response (at once if it fails), toggle
                // changes cause no request.
                if(flag)
                    return;
                // Position 0 is Auto and every other position is Paper, matching getMode's
                // mapping.
                if(position!=0)
                    uploadMode("Paper",position);
                else
                    uploadMode("Auto",position);
            }
        });
        // Every change of the switch that reaches this listener sends the new state.
        // Ids.tradeStaus follows only after the server accepts.
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A refused or failed update sets the switch back without this listener, so
                // nothing more is sent.
                final CompoundButton.OnCheckedChangeListener listener=this;
                UpdateTradeStatus updateTradeStatus=new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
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
    /**
     * Puts every sort column except number back to its own icon and to state 1 in map, shows the
     * spinner and sets scrollFlag. Column number keeps its state so the caller's switch can
     * advance it. For example, resetFilterIcons(5) leaves entry 5 as it was and resets the other
     * twelve.
     */
    private void resetFilterIcons(int number)
    {
        scrollFlag = true;
        progressBar.setVisibility(View.VISIBLE);
        if(number != 1)
        {
            map.put(1,1);
            id.setImageResource(R.drawable.orderidicon);
        }
        if(number != 2)
        {
            map.put(2,1);
            type.setImageResource(R.drawable.optionicon);
        }
        if(number != 3)
        {
            map.put(3,1);
            symbol.setImageResource(R.drawable.inputicon);
        }
        if(number != 4)
        {
            map.put(4,1);
            orderType.setImageResource(R.drawable.order_icon);
        }
        if(number != 5)
        {
            map.put(5,1);
            tagPrice.setImageResource(R.drawable.price_tag);
        }

        if(number != 6)
        {
            map.put(6,1);
            price.setImageResource(R.drawable.strikeicon);
        }

        if(number != 7)
        {
            map.put(7,1);
            prodQty.setImageResource(R.drawable.quantityicon);
        }

        if(number != 8)
        {
            map.put(8,1);
            instrument.setImageResource(R.drawable.instrumenticon);
        }

        if(number != 9)
        {
            map.put(9,1);
            strategy.setImageResource(R.drawable.strategyicon);
        }

        if(number != 10)
        {
            map.put(10,1);
            source.setImageResource(R.drawable.sourceicon);
        }

        if(number != 11)
        {
            map.put(11,1);
            mode.setImageResource(R.drawable.modeicon);
        }

        if(number != 12)
        {
            map.put(12,1);
            message.setImageResource(R.drawable.messageicon);
        }

        if(number != 13)
        {
            map.put(13,1);
            dateCreated.setImageResource(R.drawable.datecreatedicon);
        }
    }
    // Sort state per filter column: 1 = default, 2 = ascending, 3 = descending
    private Map<Integer,Integer> map = new HashMap<Integer,Integer>() {{
        // Keys follow the sort handlers: 1 id, 2 type, 3 symbol, 4 orderType, 5 trigger price, 6
        // price, 7 qty, 8 instrument, 9 strategy, 10 source, 11 mode, 12 message, 13 dateCreated.
        // All thirteen keys exist from the start, and the handlers only store 1, 2 or 3, so
        // map.get never returns null for them.
        put(1,1);
        put(2,1);
        put(3,1);
        put(4,1);
        put(5,1);
        put(6,1);
        put(7,1);
        put(8,1);
        put(9,1);
        put(10,1);
        put(11,1);
        put(12,1);
        put(13,1);
    }};
    /**
     * Each sort handler cycles its column. State 1 sorts ascending and shows the up arrow, state 2
     * sorts descending with the down arrow, and state 3 returns to the default dateCreated
     * descending with the column's own icon. Here the column sent is signalID, and the cases are
     * listed in reverse but follow the same cycle.
     */
    public void id(View view) {
        resetFilterIcons(1);
        // resetFilterIcons(1) left this entry alone, so it holds the state from the last tap on
        // this button.
        switch (map.get(1)) {
            case 3:
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                id.setImageResource(R.drawable.orderidicon);
                map.put(1,1);
                break;

            case 2:
                sortColumn = "signalID";
                sortAscending = false;
                fetchData("signalID",sortAscending);
                id.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(1,3);
                break;

            case 1:
                sortColumn = "signalID";
                sortAscending = true;
                fetchData("signalID",sortAscending);
                id.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(1,2);

        }

    }

    /**
     * Same cycle on column type. sortColumn and sortAscending are stored first, so later symbol or
     * strategy picks keep this sort.
     */
    public void type(View view) {
        resetFilterIcons(2);
        switch (map.get(2)) {
            case 1:
                sortColumn = "type";
                sortAscending = true;
                fetchData("type",sortAscending);
                type.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(2,2);
                break;

            case 2:
                sortColumn = "type";
                sortAscending = false;
                fetchData("type",sortAscending);
                type.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(2,3);
                break;

            case 3:
                type.setImageResource(R.drawable.optionicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(2,1);

        }

    }

    /**
     * Same cycle on column symbol, using the button held in the symbol field.
     */
    public void inputSymbol(View view) {
        resetFilterIcons(3);
        switch (map.get(3)) {
            case 1:
                sortColumn = "symbol";
                sortAscending = true;
                fetchData("symbol",sortAscending);
                symbol.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(3,2);
                break;

            case 2:
                sortColumn = "symbol";
                sortAscending = false;
                fetchData("symbol",sortAscending);
                symbol.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(3,3);
                break;

            case 3:
                symbol.setImageResource(R.drawable.inputicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(3,1);

        }
    }

    /**
     * Same cycle on column orderType.
     */
    public void orderType(View view) {
        resetFilterIcons(4);
        switch (map.get(4)) {
            case 1:
                sortColumn = "orderType";
                sortAscending = true;
                fetchData("orderType",sortAscending);
                orderType.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(4,2);
                break;

            case 2:
                sortColumn = "orderType";
                sortAscending = false;
                fetchData("orderType",sortAscending);
                orderType.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(4,3);
                break;

            case 3:
                orderType.setImageResource(R.drawable.order_icon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(4,1);

        }
    }

    /**
     * Same cycle on column trigPrice, the value the rows show through getTrigPrice.
     */
    public void priceTag(View view) {
        resetFilterIcons(5);
        switch (map.get(5)) {
            case 1:
                sortColumn = "trigPrice";
                sortAscending = true;
                fetchData("trigPrice",sortAscending);
                tagPrice.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(5,2);
                break;

            case 2:
                sortColumn = "trigPrice";
                sortAscending = false;
                fetchData("trigPrice",sortAscending);
                tagPrice.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(5,3);
                break;

            case 3:
                tagPrice.setImageResource(R.drawable.price_tag);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(5,1);

        }
    }

    /**
     * Same cycle on column price.
     */
    public void price(View view) {
        resetFilterIcons(6);
        switch (map.get(6)) {
            case 1:
                sortColumn = "price";
                sortAscending = true;
                fetchData("price",sortAscending);
                price.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(6,2);
                break;

            case 2:
                sortColumn = "price";
                sortAscending = false;
                fetchData("price",sortAscending);
                price.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(6,3);
                break;

            case 3:
                price.setImageResource(R.drawable.strikeicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(6,1);

        }
    }

    /**
     * Same cycle on column qty.
     */
    public void prodQty(View view) {
        resetFilterIcons(7);
        switch (map.get(7)) {
            case 1:
                sortColumn = "qty";
                sortAscending = true;
                fetchData("qty",sortAscending);
                prodQty.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(7,2);
                break;

            case 2:
                sortColumn = "qty";
                sortAscending = false;
                fetchData("qty",sortAscending);
                prodQty.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(7,3);
                break;

            case 3:
                prodQty.setImageResource(R.drawable.quantityicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(7,1);

        }
    }

    /**
     * Same cycle on column instrumentName.
     */
    public void instrument(View view) {
        resetFilterIcons(8);
        switch (map.get(8)) {
            case 1:
                sortColumn = "instrumentName";
                sortAscending = true;
                fetchData("instrumentName",sortAscending);
                instrument.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(8,2);
                break;

            case 2:
                sortColumn = "instrumentName";
                sortAscending = false;
                fetchData("instrumentName",sortAscending);
                instrument.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(8,3);
                break;

            case 3:
                instrument.setImageResource(R.drawable.instrumenticon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(8,1);

        }
    }

    /**
     * Same cycle on column strategy.
     */
    public void strategy(View view) {
        resetFilterIcons(9);
        switch (map.get(9)) {
            case 1:
                sortColumn = "strategy";
                sortAscending = true;
                fetchData("strategy",sortAscending);
                strategy.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(9,2);
                break;

            case 2:
                sortColumn = "strategy";
                sortAscending = false;
                fetchData("strategy",sortAscending);
                strategy.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(9,3);
                break;

            case 3:
                strategy.setImageResource(R.drawable.strategyicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(9,1);

        }
    }

    /**
     * Same cycle on column source.
     */
    public void source(View view) {
        resetFilterIcons(10);
        switch (map.get(10)) {
            case 1:
                sortColumn = "source";
                sortAscending = true;
                fetchData("source",sortAscending);
                source.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(10,2);
                break;

            case 2:
                sortColumn = "source";
                sortAscending = false;
                fetchData("source",sortAscending);
                source.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(10,3);
                break;

            case 3:
                source.setImageResource(R.drawable.sourceicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(10,1);

        }
    }

    /**
     * Same cycle on the column processed, using the button held in the mode field.
     */
    public void mode(View view) {
        resetFilterIcons(11);
        switch (map.get(11)) {
            case 1:
                sortColumn = "processed";
                sortAscending = true;
                fetchData("processed",sortAscending);
                mode.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(11,2);
                break;

            case 2:
                sortColumn = "processed";
                sortAscending = false;
                fetchData("processed",sortAscending);
                mode.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(11,3);
                break;

            case 3:
                mode.setImageResource(R.drawable.modeicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(11,1);

        }
    }

    /**
     * Same cycle on column message.
     */
    public void message(View view) {
        resetFilterIcons(12);
        switch (map.get(12)) {
            case 1:
                sortColumn = "message";
                sortAscending = true;
                fetchData("message",sortAscending);
                message.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(12,2);
                break;

            case 2:
                sortColumn = "message";
                sortAscending = false;
                fetchData("message",sortAscending);
                message.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(12,3);
                break;

            case 3:
                message.setImageResource(R.drawable.messageicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(defaultSortColumn,sortAscending);
                map.put(12,1);

        }
    }

    /**
     * Same cycle on dateCreated. The third tap sends dateCreated descending, the same query as the
     * second tap, and only restores the icon and state 1.
     */
    public void dateCreated(View view) {
        resetFilterIcons(13);
        switch (map.get(13)) {
            case 1:
                sortColumn = "dateCreated";
                sortAscending = true;
                fetchData("dateCreated",sortAscending);
                dateCreated.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(13,2);
                break;

            case 2:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated",sortAscending);
                dateCreated.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(13,3);
                break;

            case 3:
                dateCreated.setImageResource(R.drawable.datecreatedicon);
                sortColumn = defaultSortColumn;
                sortAscending = false;
                fetchData(sortColumn,sortAscending);
                map.put(13,1);

        }

    }

}
