/*
 * Shows the user's net positions as a list fetched from the REST service. Each row's unrealized
 * P&L is kept live by a Firebase Realtime Database listener on
 * Users/<subid>/<symbol>/<productType>/<strategy>. onCreate binds the views, attaches the
 * listeners and starts the fetches. Every list refresh goes through fetchData, which reuses one
 * static PositionRequest holding the chosen symbol and strategy filters and the current sort, then
 * refreshes the summary counts in the end-side filter drawer. That drawer also holds six sort
 * controls, each cycling ascending, descending and back to newest first. A row's button opens a
 * confirm card that squares off that one position, other handlers square off or sync all
 * positions, and a toggle and a switch change the app mode and the trading-started state on the
 * server.
 */
package com.jaltedex.algofox.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.skydoves.transformationlayout.TransformationLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.PositionUtil;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.TimeLists;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookData;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookSummaryData;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.SqaureOfAll;
import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.SquareOffData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Orders.OrderDropDownFilterData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Many fields below are static, so every instance of this activity shares them. Each onCreate
 * overwrites them with its own views, adapter, request and service, and the callbacks use whatever
 * values were assigned last.
 */
public class NetPosition extends AppCompatActivity {
    //views
    private TransformationLayout transformationLayout;
    /**
     * Summary counts shown in the filter drawer, written by getCountData each time a list fetch
     * succeeds.
     */
    private MaterialTextView totalBuy, totalShort, totalCover, totalSell, totalLongPos, totalShortPos, totalLongProfit, totalShortProfit;
    /**
     * Drop-down filters whose entries come from getDropDownData. Picking an entry writes its name
     * into request and fetches the list again.
     */
    private MaterialAutoCompleteTextView strategyFilter, symbolFilter;
    private static MaterialTextView totalRecordsView;
    /**
     * Shown while a fetch, sort, square-off or sync is running. fetchData hides it when its reply
     * or failure arrives.
     */
    ProgressBar progressBar;
    private static Context context;
    private MaterialCardView filter;
    private MaterialTextView prodName;
    private SwitchMaterial tradeStatus;
    /**
     * Shown in place of the list when the server reports zero records.
     */
    private static View pageNotFound;
    private static UserService userService;
    /**
     * One request object serves every list fetch. Filter choices and sort fields are written into
     * it in place, so each fetch keeps the symbol and strategy last picked until a new pick
     * replaces them.
     */
    private static PositionRequest request;
    View filterdrawer;
    /**
     * Sort indicators in the drawer, one per sortable column. Each shows its default icon, an up
     * arrow or a down arrow, and is kept in step with that column's entry in map.
     */
    private ImageView symbol, product, position, unrealizedpnl, strategy, datecreated;
    private static RecyclerView recyclerView;
    DrawerLayout drawerLayout;
    /**
     * The one adapter for the list. onDestroy reads its holders to detach the Firebase listeners.
     */
    private static Adapter adapter;
    /**
     * Press animations for the eight drawer rows, attached in effectsOnTap.
     */
    private static Animation scaleUp, scaleDown;
    private ActionBar actionBar;
    private Toolbar toolbar;
    /**
     * Node under which the live P&L values are read. The path is built when the activity object is
     * constructed, so Ids.subid must already be set by then. Each bound row listens on a child
     * path below it.
     */
    private DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Users").child(String.valueOf(Ids.subid));

    /**
     * Drawer rows that get the press animation in effectsOnTap.
     */
    LinearLayout one, two, three, four, five, six, seven, eight;

    //variables
    private final static int pageNumber = 1;
    /**
     * A row's square-off button fills in the position and the trading key of the moment.
     */
    private static SquareOffData squareOffData = new SquareOffData(Ids.tradingKey, "", "", "", "");
    /**
     * Set by every sort handler so that the next successful, non-empty fetch scrolls the list back
     * to the top once. fetchData clears it after scrolling.
     */
    private static boolean scrollFlag = false;
    static boolean flag = true;
    /**
     * Toggle position of the last confirmed mode: 0 for Auto and 1 for any other mode. The toggle
     * listener ignores any change that lands on this position, and the mode dialog puts the toggle
     * back here.
     */
    static int firstModePosition;
    /**
     * sortColumn and sortAscending hold the active sort. Refreshes after a filter change, square-off or
     * sync reuse them. The default is dateCreated descending.
     */
    String sortColumn = "dateCreated";
    boolean sortAscending = false;
    ToggleSwitch tradingType;
    /**
     * Latest list from the server, handed to the adapter on each non-empty fetch.
     */
    private List<PositionBookData.PositionBook> mainData = null;
    TextView profileName;
    /**
     * When true, the next updateData plays the list's layout animation once and then clears the
     * flag. It starts true for the first load, and resetFilterIcons sets it again before every
     * sort.
     */
    boolean animFlag = true;
    /**
     * Sort state per column, keyed 1 to 6 in this order: symbol, product type, position,
     * unrealized P&L, strategy and date created. The value is the step the column's next tap
     * performs: 1 sorts ascending, 2 sorts descending, and 3 returns to dateCreated descending.
     */
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>() {
        {
            put(1, 1);
            put(2, 1);
            put(3, 1);
            put(4, 1);
            put(5, 1);
            put(6, 1);
        }
    };
    //filter lists
    List<OrderDropDownFilterData.RawData.FilterStrategies> filterStrategies = new ArrayList<>();
    /**
     * Both lists are replaced by fillStrategy and fillScripts with the server's lists, including
     * the blank first entry those methods insert.
     */
    List<OrderDropDownFilterData.RawData.FilterSymbols> filterSymbols = new ArrayList<>();

    /**
     * Order matters here: every step after init and initSecondary uses views those two find, and
     * the adapter, request and service must exist before any fetch is queued.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_position);
        DashBoard.checkInternetSpeed(this);
        scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
        scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        // The adapter and request are created before anything can call fetchData, because
        // fetchData and its callbacks use both.
        adapter = new Adapter();
        request = new PositionRequest(null, null, "dateCreated", null, Integer.MAX_VALUE, 1, false);
        Vibration.setContext(getApplicationContext());
        // userService is static and every server call in this class goes through it, so it is
        // built before init and before any fetch.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        // The application context is stored so the row listeners can colour P&L text when Firebase
        // values arrive, long after binding.
        context = getApplicationContext();
        TimeLists.assignDefault();
        TimeLists.flag = false;
        // init assigns profileName, tradingType, tradeStatus, drawerLayout and progressBar. The
        // lines that follow and getTradeMainFunctions all use these.
        init();
        AvatarView avatarView = findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName, Ids.imageURL);
        // A TextView has to be selected for a marquee to scroll, so this lets a long profile name
        // scroll if the view is set up for marquee.
        profileName.setSelected(true);
        getTradeMainFunctions();

        // initSecondary assigns recyclerView, both filter fields and totalRecordsView. It must run
        // before setAdapter, initializeFilter and clicks, which use them.
        initSecondary();

        recyclerView.setAdapter(adapter);

        // filterdrawer must be found before initializeFilter, which looks up the drawer rows and
        // icons inside it.
        filterdrawer = findViewById(R.id.filterDrawer);
        initializeFilter();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter drawer opens from the END edge. The START edge belongs to the
                // navigation drawer, and onBackPressed checks the two separately.
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        //closes the square off card when the drawer moves or opens
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                if (transformationLayout.isTransformed()) {
                    transformationLayout.finishTransform();
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (transformationLayout.isTransformed()) {
                    transformationLayout.finishTransform();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        //if touched anywhere on the main screen clicking anywhere should lose the focus.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (transformationLayout.isTransformed()) {
                    transformationLayout.finishTransform();
                }
                if (strategyFilter.hasFocus()) {
                    strategyFilter.clearFocus();
                }
                if (symbolFilter.hasFocus()) {
                    symbolFilter.clearFocus();
                }
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work while the card is closed and the focus is cleared.
                return false;
            }
        });

        // clicks attaches item listeners to the filter fields that initSecondary found.
        clicks();

        //fetching of data begins
        fetchData("dateCreated", false);
        getTradeMainFunctions();
        fetchData(sortColumn, sortAscending);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // holders lists every holder the adapter has created, including those off-screen or
        // recycled. Each one that still carries a P&L listener has it removed here, because a
        // Firebase listener stays attached until it is removed.
        for (ViewHolder holder : adapter.holders) {
            if (holder.pnlListener != null) {
                holder.pnlReference.removeEventListener(holder.pnlListener);
            }
        }
    }

    /**
     * Attaches the item listeners of both filter drop-downs. Each pick changes only its own field
     * in request, so a symbol filter and a strategy filter can be active together.
     */
    private void clicks() {
        symbolFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // symbolFilter is given the symbol list in fillScripts, so its adapter holds
                // the symbols the drop-down shows (narrowed by the typed text) and it sets the
                // symbol filter.
                String text = ((OrderDropDownFilterData.RawData.FilterSymbols) symbolFilter.getAdapter().getItem(position)).getName();
                // An empty name comes from the blank first entry that fillScripts inserts. It sets
                // the symbol to null, which drops the symbol filter from later requests.
                if (text.length() == 0) {
                    request.setSymbol(null);
                } else
                    request.setSymbol(text);
                fetchData(sortColumn, sortAscending);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        strategyFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // strategyFilter is given the strategy list in fillStrategy, so its adapter holds
                // the strategies the drop-down shows and it sets the strategy filter.
                String text = ((OrderDropDownFilterData.RawData.FilterStrategies) strategyFilter.getAdapter().getItem(position)).getName();
                // As with symbols, the blank entry from fillStrategy sets null and so clears the
                // strategy filter.
                if (text.length() == 0) {
                    request.setStrategy(null);
                } else
                    request.setStrategy(text);
                progressBar.setVisibility(View.VISIBLE);
                fetchData(sortColumn, sortAscending);
            }
        });
    }

    /**
     * Writes the sort into the shared request and fetches the list without blocking. Retrofit
     * delivers the callbacks on the main thread on Android, so they update views directly. The
     * symbol and strategy filters already in request are sent along with the new sort.
     */
    final void fetchData(String col, boolean ascending) {
        request.setOrderByAsc(ascending);
        request.setOrderByCol(col);

        // The request goes out as it stands now, so the sort just set and the filters picked
        // earlier travel together.
        userService.GetPositionBookData(request).enqueue(new Callback<PositionBookData>() {
            @Override
            public void onResponse(Call<PositionBookData> call, Response<PositionBookData> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A total of zero hides the list and shows the empty view. Otherwise the new
                    // rows go through updateData, which diffs them against the rows already shown.
                    if (response.body().getTotalRecords() == 0) {
                        pageNotFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        pageNotFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        mainData = response.body().getData();
                        adapter.updateData(mainData);
                        // Only a sort tap sets scrollFlag, so filter changes, square-offs and
                        // syncs keep the current scroll position.
                        if (scrollFlag) {
                            try {
                                // scrollToPosition jumps without animation. If it throws, for
                                // instance because no layout manager is set, the smooth scroll is
                                // tried instead.
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            } catch (Exception e) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                            scrollFlag = false;
                        }
                    }
                    // Counts are refreshed after every successful reply, empty or not, so the
                    // drawer follows each list update.
                    getCountData();
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<PositionBookData> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Sends the shared squareOffData, which the most recently tapped row button filled, and on
     * success fetches the list again with the sort currently in effect.
     */
    void squareOffData() {
        progressBar.setVisibility(View.VISIBLE);
        userService.SquareOffThis(squareOffData).enqueue(new Callback<SqaureOfAll>() {
            @Override
            public void onResponse(Call<SqaureOfAll> call, Response<SqaureOfAll> response) {
                if (response.isSuccessful()) {
                    // On success the server's own message is shown in green.
                    Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.green_600)).show();
                    fetchData(sortColumn, sortAscending);
                } else {
                    // error responses carry no parsed body
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                    Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<SqaureOfAll> call, Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    /**
     * Static, so a holder keeps no reference to the activity. The Firebase listener it carries is
     * attached and detached by the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private MaterialButton button;
        private MaterialTextView symbol, product, position, unpl, strategy, date;
        /**
         * The live P&L listener of the row bound last, removed when the holder is bound again
         * and when the screen is destroyed.
         */
        private DatabaseReference pnlReference;
        private ValueEventListener pnlListener;

        public ViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.squareOff);
            symbol = itemView.findViewById(R.id.symbol);
            product = itemView.findViewById(R.id.product);
            position = itemView.findViewById(R.id.position);
            unpl = itemView.findViewById(R.id.unpl);
            strategy = itemView.findViewById(R.id.strategy);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Keeps its own copy of the rows in data and a record of every holder it creates. Rows change
     * only through updateData, and every bind attaches a fresh P&L listener for its row.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        List<PositionBookData.PositionBook> data;
        /**
         * Every holder created is added here, so onDestroy can reach all of them.
         */
        List<ViewHolder> holders = new ArrayList<>();
        PositionUtil positionUtil;
        DiffUtil.DiffResult diffResult;
        SimpleDateFormat simpleDateFormat;

        public Adapter() {
            data = new ArrayList<>();
            // HH is the 24-hour clock while aaa adds the AM/PM marker. An update at five past two
            // in the afternoon shows as 14:05:09 PM.
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss aaa", Locale.getDefault());
        }

        /**
         * Replaces the shown rows with newData and lets DiffUtil send only the differences to the
         * list.
         */
        public void updateData(List<PositionBookData.PositionBook> newData) {
            // PositionUtil gets both the new list and the current one, and DiffUtil runs on it
            // before data is cleared. Computing the diff after the clear would compare against an
            // empty list.
            positionUtil = new PositionUtil(newData, data);
            diffResult = DiffUtil.calculateDiff(positionUtil);
            // data is cleared and refilled in place, so the same list object stays behind
            // getItemCount and onBindViewHolder.
            data.clear();
            data.addAll(newData);
            // Only the inserts, removals, moves and changes found by the diff reach the list, so
            // unchanged rows are not bound again.
            diffResult.dispatchUpdatesTo(this);
            // The layout animation runs on the first load and after each sort tap, not on every
            // refresh.
            if (animFlag) {
                recyclerView.scheduleLayoutAnimation();
                animFlag = false;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent and false takes layout params from the list without
            // attaching the view, which RecyclerView requires.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.position_book_item, parent, false));
            // Registered at creation so that onDestroy can reach holders that are off-screen or
            // recycled.
            holders.add(holder);
            return holder;
        }

        /**
         * Binds one row. It swaps the holder's Firebase listener for one on this row's node, fills
         * the static columns, and prepares the square-off button for this row.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final PositionBookData.PositionBook book = data.get(position);
            //code to check pnl
            if (holder.pnlListener != null) {
                // A recycled holder still carries the previous row's listener. Removing it stops
                // that row's P&L from being written into this one.
                holder.pnlReference.removeEventListener(holder.pnlListener);
            }
            // The node path is symbol, then product type, then strategy, below the subscriber's
            // node.
            holder.pnlReference = reference.child(book.getSymbol()).child(book.getProductType()).child(book.getStrategy());
            holder.pnlListener = holder.pnlReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // An existing node's value is read through its string form, so it must parse
                    // as a number. For example, 125.5 shows green, -40 shows red and 0 shows
                    // green. The time column then shows the local time of this update.
                    if (snapshot.exists()) {
                        double value = Double.parseDouble(snapshot.getValue().toString());
                        holder.unpl.setText("" + value);
                        if (value < 0) {
                            holder.unpl.setTextColor(ContextCompat.getColor(context, R.color.red_600));
                        } else {
                            holder.unpl.setTextColor(ContextCompat.getColor(context, R.color.green_600));
                        }
                        holder.date.setText(simpleDateFormat.format(new Date()));
                    } else {
                        // With no node, the row shows the creation date string from the server
                        // instead of an update time.
                        holder.date.setText(book.getDateCreated());
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            holder.symbol.setText(book.getSymbol());
            holder.position.setText("" + book.getPosition());
            holder.product.setText(book.getProductType());
            holder.strategy.setText(book.getStrategy());
            // The listener captures this bind's book, so a tap always refers to the row the holder
            // shows right now.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card already open for another row is closed first, so the transform can
                    // start again for this row.
                    if (transformationLayout.isTransformed()) {
                        transformationLayout.finishTransform();
                    }
                    // squareOffData is a single shared object. Each tap overwrites these five
                    // fields, and yesDeleteAll sends whatever row was tapped last.
                    squareOffData.setMyTradingKey(Ids.tradingKey);
                    squareOffData.setSymbol(book.getSymbol());
                    squareOffData.setProductType(book.getProductType());
                    squareOffData.setInstrument(book.getInstrument());
                    squareOffData.setExchange(book.getExchange());
                    // The card shows the symbol, so the user can see which position the
                    // confirmation applies to.
                    prodName.setText(book.getSymbol());
                    transformationLayout.startTransform();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    //when clicked on no it closes the card view
    public void dontDelete(View view) {
        transformationLayout.finishTransform();
    }

    //on click of yes it squares off the selected position
    public void yesDeleteAll(View view) {
        // The card closes before the request is sent. The request carries squareOffData as the
        // last tapped row left it.
        transformationLayout.finishTransform();
        squareOffData();
    }

    //filters of the drawer layout
    private void initializeFilter() {
        // These eight rows get press animations. The six icons found below are the sort indicators
        // that resetFilterIcons and the sort handlers update.
        one = filterdrawer.findViewById(R.id.first);
        two = filterdrawer.findViewById(R.id.second);
        three = filterdrawer.findViewById(R.id.third);
        four = filterdrawer.findViewById(R.id.fourth);
        five = filterdrawer.findViewById(R.id.fifth);
        six = filterdrawer.findViewById(R.id.sixth);
        seven = filterdrawer.findViewById(R.id.seventh);
        eight = filterdrawer.findViewById(R.id.eighth);

        totalLongPos = filterdrawer.findViewById(R.id.totalLongPos);
        totalCover = filterdrawer.findViewById(R.id.totalCover);
        totalShort = filterdrawer.findViewById(R.id.totalShort);
        totalSell = filterdrawer.findViewById(R.id.totalSell);
        totalBuy = filterdrawer.findViewById(R.id.totalBuy);
        totalShortPos = filterdrawer.findViewById(R.id.totalShortPos);
        totalLongProfit = filterdrawer.findViewById(R.id.totalLongProfit);
        totalShortProfit = filterdrawer.findViewById(R.id.totalShortProfit);
        symbol = filterdrawer.findViewById(R.id.inputimg);
        product = filterdrawer.findViewById(R.id.prodImg);
        position = filterdrawer.findViewById(R.id.strikeImg);
        unrealizedpnl = filterdrawer.findViewById(R.id.unrealizedpnl);
        strategy = filterdrawer.findViewById(R.id.strategyImg);
        datecreated = filterdrawer.findViewById(R.id.dateCreated);

        //getcount
        getCountData();
        effectsOnTap();
    }

    /**
     * Gives each of the eight drawer rows the same press feedback. ACTION_DOWN plays scaleUp, and
     * any other action, such as a move, release or cancel, plays scaleDown.
     */
    private void effectsOnTap() {
        one.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    one.startAnimation(scaleUp);
                } else {
                    one.startAnimation(scaleDown);
                }
                // Returning true consumes the gesture at this row, so the row's own touch handling
                // does not run.
                return true;
            }
        });
        two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    two.startAnimation(scaleUp);
                } else {
                    two.startAnimation(scaleDown);
                }
                return true;
            }
        });
        three.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    three.startAnimation(scaleUp);
                } else {
                    three.startAnimation(scaleDown);
                }
                return true;
            }
        });
        four.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    four.startAnimation(scaleUp);
                } else {
                    four.startAnimation(scaleDown);
                }
                return true;
            }
        });
        five.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    five.startAnimation(scaleUp);
                } else {
                    five.startAnimation(scaleDown);
                }
                return true;
            }
        });
        six.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    six.startAnimation(scaleUp);
                } else {
                    six.startAnimation(scaleDown);
                }
                return true;
            }
        });
        seven.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seven.startAnimation(scaleUp);
                } else {
                    seven.startAnimation(scaleDown);
                }
                return true;
            }
        });
        eight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    eight.startAnimation(scaleUp);
                } else {
                    eight.startAnimation(scaleDown);
                }
                return true;
            }
        });
    }

    /**
     * Fetches the summary and writes its nine values into the drawer fields and totalRecordsView.
     * No part of request is sent, so the counts do not change with the symbol or strategy filters.
     */
    private void getCountData() {
        userService.GetPositionBookSummary().enqueue(new Callback<PositionBookSummaryData>() {
            @Override
            public void onResponse(Call<PositionBookSummaryData> call, Response<PositionBookSummaryData> response) {
                if (response.isSuccessful()) {
                    PositionBookSummaryData.PositionBookSummary data = response.body().getData();
                    totalBuy.setText("" + data.getTotalBuy());
                    totalShort.setText("" + data.getTotalShort());
                    totalCover.setText("" + data.getTotalCover());
                    totalSell.setText("" + data.getTotalSell());
                    // totalRecordsView shows the summary's active-trade total, not the number of
                    // rows in the fetched list.
                    totalRecordsView.setText("" + data.getTotalActiveTrades());
                    totalLongPos.setText("" + data.getTotalLongTrades());
                    totalLongProfit.setText("" + data.getTotalLongProfit());
                    totalShortProfit.setText("" + data.getTotalShortProfit());
                    totalShortPos.setText("" + data.getTotalShortTrades());
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<PositionBookSummaryData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    //secondary call on ui init
    private void initSecondary() {
        // The filter fields, the list and the empty view are found here. clicks, setAdapter and
        // the drop-down callbacks use them, so this must run before them.
        TimeLists.getPrintableString();
        strategyFilter = findViewById(R.id.scripsFilter);
        symbolFilter = findViewById(R.id.allstrategy);
        totalRecordsView = findViewById(R.id.totalActiveTrade);
        filter = findViewById(R.id.filter);
        recyclerView = findViewById(R.id.recyclerView);
        pageNotFound = findViewById(R.id.nothingFound);
        // The drop-down data loads without blocking, so the filter fields have no adapter until
        // the reply arrives.
        getDropDownData();
    }

    private void getDropDownData() {
        userService.GetOrderDropdown().enqueue(new Callback<OrderDropDownFilterData>() {
            @Override
            public void onResponse(Call<OrderDropDownFilterData> call, Response<OrderDropDownFilterData> response) {
                // Both lists are filled only when the body and its data are present. A refused
                // reply disables both filter fields instead.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    fillScripts(response.body().getData().getFilterSymbols());
                    fillStrategy(response.body().getData().getFilterStrategies());
                } else {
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
     * Keeps the server's list in filterStrategies and inserts a blank entry at index 0, which
     * clicks turns into a cleared filter. The list passed in is changed in place. ArrayAdapter
     * shows each entry's toString in R.layout.dropdown_textview.
     */
    private void fillStrategy(List<OrderDropDownFilterData.RawData.FilterStrategies> strategies) {
        filterStrategies = strategies;
        strategies.add(0, new OrderDropDownFilterData.RawData.FilterStrategies(0, ""));
        ArrayAdapter<OrderDropDownFilterData.RawData.FilterStrategies> arrayAdapter = new ArrayAdapter<OrderDropDownFilterData.RawData.FilterStrategies>(getApplicationContext(), R.layout.dropdown_textview, strategies);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strategyFilter.setAdapter(arrayAdapter);
    }

    /**
     * Same as fillStrategy for symbols: the list is kept, given a blank first entry that clears
     * the filter, and shown through an ArrayAdapter.
     */
    private void fillScripts(List<OrderDropDownFilterData.RawData.FilterSymbols> symbols) {
        filterSymbols = symbols;
        symbols.add(0, new OrderDropDownFilterData.RawData.FilterSymbols(""));
        ArrayAdapter<OrderDropDownFilterData.RawData.FilterSymbols> arrayAdapter = new ArrayAdapter<OrderDropDownFilterData.RawData.FilterSymbols>(getApplicationContext(), R.layout.dropdown_textview, symbols);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolFilter.setAdapter(arrayAdapter);
    }

    /**
     * Back closes the innermost open layer first: the square-off card, then the START drawer, then
     * the END filter drawer. Only when none is open does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (transformationLayout.isTransformed()) {
            transformationLayout.finishTransform();
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return;
        }
        super.onBackPressed();
    }


    /**
     * Each of these menu handlers starts another screen through DashBoard.redirectActivity,
     * passing true.
     */
    public void watchlist(View view) {
        DashBoard.redirectActivity(this, WatchList.class, true);
    }

    public void leads(View view) {
        DashBoard.redirectActivity(this, Leads.class, true);
    }

    public void orders(View view) {
        DashBoard.redirectActivity(this, Orders.class, true);
    }

    /**
     * Ends this activity with finish instead of starting a new screen.
     */
    public void home(View view) {
        finish();
    }

    public void trades(View view) {
        DashBoard.redirectActivity(this, Trades.class, true);
    }

    /**
     * Opens no screen. It only closes the drawer.
     */
    public void netPosition(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }

    public void riskManagement(View view) {
        DashBoard.redirectActivity(this, RiskManagement.class, true);
    }

    public void timeManagement(View view) {
        DashBoard.redirectActivity(this, TimeManagement.class, true);
    }

    public void moneyManagement(View view) {
        DashBoard.redirectActivity(this, MoneyManagement.class, true);
    }

    public void orderLogs(View view) {
        DashBoard.redirectActivity(this, OrderLogs.class, true);
    }

    public void tradeSettings(View view) {
        DashBoard.redirectActivity(this, TradeSettings.class, true);
    }

    public void broadcastMessage(View view) {
        DashBoard.redirectActivity(this, BroadCastMessages.class, true);
    }

    public void logOut(View view) {
        DashBoard.logOut(this, drawerLayout);
    }

    public void profile(View view) {
        DashBoard.redirectActivity(this, ProfilePage.class, true);
    }

    /**
     * Finds the header and drawer views. It then sets up the toolbar before the drawer toggle,
     * which needs the toolbar.
     */
    private void init() {
        transformationLayout = findViewById(R.id.transformationLayout);
        prodName = findViewById(R.id.prodName);
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // The switch is set from the cached status before getTradeMainFunctions attaches its
        // listener, so this setChecked sends no update to the server.
        tradeStatus.setChecked(Ids.tradeStaus);
        // initToolbar must run before initNavigationMenu, which passes toolbar to the drawer
        // toggle.
        initToolbar();
        progressBar = findViewById(R.id.progress);
        initNavigationMenu();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so
        // actionBar can be used directly.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();
    }

    /**
     * Asks for confirmation before switching the app mode to newMode, where pos is the toggle
     * position the user chose. Yes sends the change and records pos at once, and No puts the
     * toggle back on firstModePosition. The dialog is not cancelable, so the toggle is settled by
     * one of the two buttons.
     */
    void uploadMode(final String newMode, final int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + newMode)
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // previous is captured before firstModePosition is overwritten further down,
                    // so the callbacks can restore it.
                    final int previous = firstModePosition;
                    UpdateAppMode updateAppMode = new UpdateAppMode(newMode);
                    updateAppMode.setAppMode(newMode);
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (response.isSuccessful()) {
                                // Ids.tradeType becomes 0 for Auto and 1 for any other mode,
                                // matching the toggle positions that getMode uses.
                                if ("Auto".equals(newMode)) {
                                    Ids.tradeType = 0;
                                } else Ids.tradeType = 1;
                            } else {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                call.cancel();
                                // firstModePosition is restored before the toggle moves. If the
                                // toggle reports the move, its listener finds the positions equal
                                // and opens no new dialog.
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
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
                    DashBoard.closeDrawer(drawerLayout);
                    // The confirmed position is recorded at once, without waiting for the server
                    // reply; a refusal or failure puts back the previous one. The NO button
                    // restores the toggle to this value.
                    firstModePosition = pos;
                    dialog.dismiss();
                })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Moving back to firstModePosition is likewise ignored by the toggle listener,
                    // which returns when the position matches.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Reads the trading status and app mode from the server, shows them on the switch and the
     * toggle, and stores the status in Ids.tradeStaus. Any mode other than Auto maps to toggle
     * position 1.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats stats = response.body().getData();
                    // The switch listener is already attached when this reply arrives, so
                    // setChecked here goes through it whenever the value changes.
                    if (stats.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }
                    // Auto maps to position 0. Every other mode, whatever its text, maps to
                    // position 1.
                    switch (stats.getAppMode()) {
                        case "Auto":
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                            break;
                    }
                    // flag is cleared 600 ms later rather than at once, so change notifications
                    // the toggle delivers in the meantime still see flag true and are ignored. The
                    // Handler posts to the thread creating it, here the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);
                } else {
                    // After a refused reply or a failure, flag is cleared at once, so the toggle
                    // responds even though it shows no mode from the server.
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
     * Starts the mode fetch and attaches the listeners for the mode toggle and the trading switch.
     * getMode only queues its request, so its reply arrives after these listeners are in place.
     */
    private void getTradeMainFunctions() {
        getMode();
        //trade mode toggle

        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Landing on the confirmed position again, for instance after a No or a restore,
                // is not a change and opens no dialog.
                if (tradingType.getCheckedTogglePosition() == firstModePosition)
                    return;
                // flag starts true and is cleared once getMode has applied the server's mode, or
                // at once when that fetch fails, so toggles set in code during start-up are
                // ignored. This class never sets it back to true.
                if (flag) {
                    return;
                }
                // Position 0 asks for Auto, and every other position asks for Paper.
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

        //trading started switch
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change of the switch is sent to the server, with isChecked as the new
                // state. A refused or failed update sets the switch back without this listener,
                // so nothing more is sent.
                final CompoundButton.OnCheckedChangeListener listener = this;
                UpdateTradeStatus data = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(data).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            call.cancel();
                            Tools.setCheckedQuietly(buttonView, !isChecked, listener);
                        } else {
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

    /**
     * Prepares a sort tap on column row. It re-arms the list animation, shows the progress bar,
     * and sets every other column back to state 1 with its default icon. The tapped column keeps
     * its state so its handler can advance it. For example, after symbol was sorted ascending (map
     * entry 1 is 2), a tap on product resets symbol to 1 and product then sorts ascending.
     */
    private void resetFilterIcons(int row) {
        animFlag = true;
        progressBar.setVisibility(View.VISIBLE);
        if (row != 1) {
            map.put(1, 1);
            symbol.setImageResource(R.drawable.inputicon);
        }
        if (row != 2) {
            map.put(2, 1);
            product.setImageResource(R.drawable.prodicon);
        }
        if (row != 3) {
            map.put(3, 1);
            position.setImageResource(R.drawable.positionicon);
        }
        if (row != 4) {
            map.put(4, 1);
            unrealizedpnl.setImageResource(R.drawable.fluctuation);
        }
        if (row != 5) {
            map.put(5, 1);
            strategy.setImageResource(R.drawable.strategyicon);
        }
        if (row != 6) {
            map.put(6, 1);
            datecreated.setImageResource(R.drawable.datecreatedicon);
        }
    }

    /**
     * Cycles the symbol column over three taps, starting from state 1. The first tap sends symbol
     * ascending with an up arrow and stores 2. The second sends symbol descending with a down
     * arrow and stores 3. The third sends dateCreated descending with the default icon and stores
     * 1. sortColumn and sortAscending are set before fetchData, so later refreshes repeat the
     * chosen sort.
     */
    public void inputSymbol(View view) {
        resetFilterIcons(1);
        // scrollFlag makes the reply to this fetch scroll the list back to the top.
        scrollFlag = true;
        switch (map.get(1)) {
            case 1:
                sortColumn = "symbol";
                sortAscending = true;
                fetchData(sortColumn, sortAscending);
                symbol.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(1, 2);
                break;
            case 2:
                sortColumn = "symbol";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                symbol.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(1, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                symbol.setImageResource(R.drawable.inputicon);
                map.put(1, 1);
                break;
        }
    }

    /**
     * Same three-tap cycle on productType: ascending, then descending, then back to dateCreated
     * descending.
     */
    public void prodType(View view) {
        resetFilterIcons(2);
        scrollFlag = true;
        switch (map.get(2)) {
            case 1:
                sortColumn = "productType";
                sortAscending = true;
                fetchData(sortColumn, sortAscending);
                product.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(2, 2);
                break;
            case 2:
                sortColumn = "productType";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                product.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(2, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                product.setImageResource(R.drawable.prodicon);
                map.put(2, 1);
                break;
        }
    }

    /**
     * Same three-tap cycle on position: ascending, then descending, then back to dateCreated
     * descending.
     */
    public void position(View view) {
        resetFilterIcons(3);
        scrollFlag = true;
        switch (map.get(3)) {
            case 1:
                sortColumn = "position";
                sortAscending = true;
                fetchData(sortColumn, sortAscending);
                position.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(3, 2);
                break;
            case 2:
                sortColumn = "position";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                position.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(3, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                position.setImageResource(R.drawable.positionicon);
                map.put(3, 1);
                break;
        }
    }

    /**
     * Same cycle on upnl. The literals passed to fetchData equal the values just stored in
     * sortColumn and sortAscending, so later refreshes repeat this sort.
     */
    public void unrealized(View view) {
        resetFilterIcons(4);
        scrollFlag = true;
        switch (map.get(4)) {
            case 1:
                sortColumn = "upnl";
                sortAscending = true;
                // sortColumn was just set to upnl ascending, so a refresh after a square-off or
                // sync keeps this order.
                fetchData("upnl", true);
                unrealizedpnl.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(4, 2);
                break;
            case 2:
                sortColumn = "upnl";
                sortAscending = false;
                fetchData("upnl", false);
                unrealizedpnl.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(4, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                unrealizedpnl.setImageResource(R.drawable.fluctuation);
                map.put(4, 1);
                break;
        }
    }

    /**
     * Same three-tap cycle on strategy: ascending, then descending, then back to dateCreated
     * descending.
     */
    public void strategy(View view) {
        resetFilterIcons(5);
        scrollFlag = true;
        switch (map.get(5)) {
            case 1:
                sortColumn = "strategy";
                sortAscending = true;
                fetchData(sortColumn, sortAscending);
                strategy.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(5, 2);
                break;
            case 2:
                sortColumn = "strategy";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                strategy.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(5, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData(sortColumn, sortAscending);
                strategy.setImageResource(R.drawable.strategyicon);
                map.put(5, 1);
                break;
        }
    }

    /**
     * Cycles date created: ascending, then descending, then the default. The last two steps send
     * the same sort, dateCreated descending, and differ only in the icon shown.
     */
    public void dateCreated(View view) {
        resetFilterIcons(6);
        scrollFlag = true;
        switch (map.get(6)) {
            case 1:
                sortColumn = "dateCreated";
                sortAscending = true;
                fetchData("dateCreated", true);
                datecreated.setImageResource(R.drawable.ic_baseline_arrow_upward_24);
                map.put(6, 2);
                break;
            case 2:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                datecreated.setImageResource(R.drawable.ic_baseline_arrow_downward_24);
                map.put(6, 3);
                break;
            case 3:
                sortColumn = "dateCreated";
                sortAscending = false;
                fetchData("dateCreated", false);
                datecreated.setImageResource(R.drawable.datecreatedicon);
                map.put(6, 1);
                break;
        }
    }

    /**
     * Asks the server to sync all positions for the current trading key and, on success, fetches
     * the list again with the sort in effect. Either outcome is reported in a snackbar.
     */
    public void syncAll(View view) {
        progressBar.setVisibility(View.VISIBLE);
        userService.SyncAll(Ids.tradingKey).enqueue(new Callback<SqaureOfAll>() {
            @Override
            public void onResponse(Call<SqaureOfAll> call, Response<SqaureOfAll> response) {
                if (response.isSuccessful()) {
                    Snackbar.make(findViewById(R.id.drawer_layout), "Position Synced", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.green_600)).show();
                    fetchData(sortColumn, sortAscending);
                } else {
                    Snackbar.make(findViewById(R.id.drawer_layout), "Position cannot be synced", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<SqaureOfAll> call, Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    /**
     * Asks for confirmation, then asks the server to square off every position for the current
     * trading key. On success it shows the server's message and fetches the list again with the
     * sort in effect. No only closes the dialog.
     */
    public void squareOff(View view) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Confirm Deletion")
                .setCancelable(false)
                .setMessage("Are you sure you want to SquareOff All positions now?")
                .addButton("Yes", Color.WHITE, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // The progress bar appears only once Yes is chosen. A successful reply hides
                    // it again through fetchData.
                    progressBar.setVisibility(View.VISIBLE);
                    userService.SquareOffAll(Ids.tradingKey).enqueue(new Callback<SqaureOfAll>() {
                        @Override
                        public void onResponse(Call<SqaureOfAll> call, Response<SqaureOfAll> response) {
                            if (!response.isSuccessful()) {
                                // error responses carry no parsed body
                                String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                                Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                                call.cancel();
                            } else {
                                Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.green_600)).show();
                                fetchData(sortColumn, sortAscending);
                            }
                        }

                        @Override
                        public void onFailure(Call<SqaureOfAll> call, Throwable t) {
                            Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(NetPosition.this, R.color.red_600)).show();
                            call.cancel();
                        }
                    });
                    dialog.dismiss();

                })
                .addButton("NO", Color.WHITE, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }


}
