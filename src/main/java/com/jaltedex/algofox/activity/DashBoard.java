/*
 * Dashboard activity that, on creation and again on each start, fetches four things through the
 * UserService REST client: buy, sell, cover and short chart counts; header counters with a
 * broker-token validity icon; today's recent orders for a RecyclerView; and the current trade
 * status and app mode. Profile values from the "AlgoFoxSharedPref" preferences and server answers
 * are copied into static Ids fields. The static firstModePosition and flag fields guard the mode
 * toggle, so UpdateMode is sent only when the user changes the mode and confirms it in a dialog.
 * The trading switch sends each change to the server and is set back on failure. Drawer entries
 * and header cards open other screens through redirectActivity, while refreshTOken and
 * onActivityResult together take the user through a broker login page and save the returned auth
 * code.
 */
package com.jaltedex.algofox.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lordavan.graphlibs.Graph;
import com.lordavan.graphlibs.GraphData;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.DashBoardUtil;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.entity.common.AuthAPIUser;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.HeaderData;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.PieChartData;
import com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard.RecentOrderCardData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Profile.UpdateDeviceToken;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserAPIResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.UserSettingsAPIResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoard extends AppCompatActivity {

    /**
     * Toggle position last confirmed by the server or accepted by the user: 0 for Auto, 1 for
     * Paper. Being static, it outlives a recreated activity, and the toggle listener ignores any
     * change that lands on this position.
     */
    static int firstModePosition;
    /**
     * True until getMode finishes its first load, and while true, toggle changes open no dialog.
     * Only ever assigned false in this class.
     */
    static boolean flag = true;
    /**
     * Holds the intent most recently built by redirectActivity.
     */
    public static Intent lastIntent;
    DrawerLayout drawerLayout;
    private static UserService userService;
    private static Handler handler = new Handler();
    private Toolbar toolbar;
    private Adapter adapter;
    private SwitchMaterial tradeStatus;
    public static ConnectivityManager cm;
    public static NetworkCapabilities nc;
    /**
     * Set by the Exit button of the network dialog; onStart reads it, clears it and finishes the
     * activity.
     */
    public static boolean offFlag = false;
    /**
     * Counts consecutive slow bandwidth checks and wraps after 3, so the poor-connection toast is
     * not shown on every slow check.
     */
    public static int countInternet = 0;
    /**
     * Float sum of the four counts in the last chart response; percentOf divides by it.
     */
    float total;
    ToggleSwitch tradingType;
    /**
     * Counts currently shown under the chart, starting at 0. getPieChart redraws only when a new
     * answer differs from them.
     */
    int buyCount, sellCount, shortCount, coverCount;
    private MaterialTextView buytext, selltext, covettext, shorttext;
    Graph graph;
    private Collection<GraphData> graphData;
    private MaterialTextView textingraph;
    MaterialCardView linearLayout;
    private RecyclerView recyclerView;
    /**
     * Static, so the recent-orders layout animation plays for the first non-empty update in the
     * process and never again.
     */
    static boolean animFlag = true;
    private MaterialTextView noRecentOrder;
    private MaterialTextView scrips;
    private MaterialTextView tradesToday;
    private MaterialTextView openPositions;
    private MaterialTextView ordersToday;
    TextView profileName;
    AvatarView avatarView;
    CircularImageView image;
    private SharedPreferences sharedPref;
    ProgressBar progressBar;
    private ActionBar actionBar;
    LinearLayout refreshTokenLayout;
    /**
     * Loaded once in onCreate and shared by the card and chart touch listeners.
     */
    private static Animation scaleDown;
    private static Animation scaleUp;
    private DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Users").child(String.valueOf(Ids.subid));
    private int time = 1;

    /**
     * Binds the views, sets up the toolbar and drawer, attaches the adapter and configures the
     * chart. It must run after setContentView and after linearLayout has been found, because it
     * attaches a listener to that field.
     */
    private void init() {
        adapter = new Adapter();
        profileName = findViewById(R.id.nameOfUser);
        textingraph = findViewById(R.id.textingraph);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        progressBar = findViewById(R.id.progress);

        tradeStatus = findViewById(R.id.tradingIsStarted);
        // Starts from the cached Ids.tradeStaus. The change listener is attached later in
        // getTradeMainFunctions, so this setChecked sends nothing to the server.
        tradeStatus.setChecked(Ids.tradeStaus);

        initToolbar();
        initNavigationMenu();

        noRecentOrder = findViewById(R.id.noRecentOrder);
        refreshTokenLayout = findViewById(R.id.refreshToken);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);

        //chart initialization
        buytext = findViewById(R.id.buyText);
        selltext = findViewById(R.id.sellText);
        covettext = findViewById(R.id.coverText);
        shorttext = findViewById(R.id.shortText);
        graph = findViewById(R.id.graph);
        // The 0–100 range matches the percentages produced by percentOf.
        graph.setMinValue(0);
        graph.setMaxValue(100);
        graph.setDevideSize(0.5f);
        graph.setBackgroundShapeWidthInDp(10);
        graph.setShapeForegroundColor(Color.GREEN);
        graph.setShapeBackgroundColor(Color.GRAY);
        scrips = findViewById(R.id.scrips);
        tradesToday = findViewById(R.id.tradesToday);
        openPositions = findViewById(R.id.openPositions);
        ordersToday = findViewById(R.id.ordersToday);

        // Pressing the card scales it up, and every other action of the gesture, such as move, up
        // or cancel, scales it back down. Returning true claims the gesture, which is what lets
        // its later events reach this listener.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    linearLayout.startAnimation(scaleUp);
                } else {
                    linearLayout.startAnimation(scaleDown);
                }
                return true;
            }
        });

        // Same press feedback for the chart, except that the animation runs on the text inside the
        // chart rather than on the chart view.
        graph.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    textingraph.startAnimation(scaleUp);
                }else{
                    textingraph.startAnimation(scaleDown);
                }
                return true;
            }
        });

    }

    /**
     * Order matters here: the layout must be set before any findViewById, linearLayout must be
     * found before init attaches its touch listener, and userService must exist before the four
     * fetch methods at the end run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Checks bandwidth first; with no usable network this shows the blocking dialog built in
        // checkInternetSpeed.
        checkInternetSpeed(this);
        sharedPref = getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE);
        Vibration.setContext(getApplicationContext());
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
        scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        linearLayout = findViewById(R.id.linearLayout);
        avatarView = findViewById(R.id.image);
        init();
        if (sharedPref != null) {
            // The notification token is sent only while the UpdateToken flag is set and a
            // non-empty token is stored. The flag is cleared only when the server answers with
            // exactly "Updated.", so a failed or refused send is tried again on the next onCreate.
            if (sharedPref.getBoolean("UpdateToken", false)) {
                String token = sharedPref.getString("DeviceToken", "");
                if (!token.equals("")) {
                    UpdateDeviceToken deviceToken = new UpdateDeviceToken();
                    deviceToken.setToken(token);
                    userService.UpdateDeviceToken(deviceToken).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getMessage().equals("Updated.")) {
                                SingleToast.show(getApplicationContext(), "Notifications Updated");
                                sharedPref.edit().putBoolean("UpdateToken", false).apply();
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            call.cancel();
                        }
                    });
                }
            }


            profileName.setText(sharedPref.getString("Name", ""));

            // Builds the avatar display name from at most the first two whitespace-separated
            // words, each followed by a space. For example, "A B C" gives "A B ", "A" gives "A ",
            // and an empty stored name gives an empty string.
            int counter = 2;
            String name = "";

            for (StringTokenizer stringTokenizer = new StringTokenizer(profileName.getText().toString()); stringTokenizer.hasMoreTokens(); ) {
                name += stringTokenizer.nextToken() + " ";
                counter--;
                if (counter == 0) {
                    break;
                }
            }
            // Copies profile and account values into the static Ids fields; onStart later binds
            // the avatar from imageDisplayName and imageURL.
            Ids.imageDisplayName = name;
            Ids.profileName = profileName.getText().toString();
            Ids.id = sharedPref.getInt("id", 0);
            Ids.imageURL = sharedPref.getString("ImageURL", "");
            Ids.subid = sharedPref.getInt("sid", 0);
            Ids.tradingKey = sharedPref.getString("key", "");
        }

        getPieChart();
        getTradeMainFunctions();
        getDataFromDatabaseForCards();
        getRecentOrdersData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the active network's downstream bandwidth estimate. Below 200 kbps, a toast is shown
     * when countInternet is 0, and the counter then runs 1, 2, 3 and wraps to 0, so repeated slow
     * checks toast on calls 1, 4, 7 and so on. A check at or above 200 resets the counter, so the
     * next slow check toasts at once.
     */
    public static void checkInternetSpeed(Activity activity) {
        cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Any exception from these calls, such as a null capabilities object when no network is
        // active, leads to the non-cancelable dialog below instead of a crash.
        try {
            if (nc.getLinkDownstreamBandwidthKbps() < 200) {
                if (countInternet == 0) {
                    countInternet++;
                    SingleToast.show(activity, "Poor internet connection detected");
                } else {
                    countInternet++;
                    if (countInternet == 3) {
                        countInternet = 0;
                    }
                }
            } else {
                countInternet = 0;
            }
        } catch (Exception e) {
            new CFAlertDialog.Builder(activity)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Network Error")
                    .setCancelable(false)
                    .setMessage("No active internet connection detected")
                    .addButton("Try again", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                        // Try again restarts the activity through reload, and the new onCreate
                        // runs this check again.
                        dialog.dismiss();
                        reload(activity);
                    })
                    .addButton("Exit", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                        // Exit finishes the calling activity and sets offFlag, so the next
                        // DashBoard.onStart finishes the dashboard as well.
                        activity.finish();
                        offFlag = true;
                        dialog.dismiss();
                    })
                    .show();

        }
    }

    /**
     * Restarts the given activity with its own intent. Transition animations are switched off both
     * before finish and before the restart, so the swap is not animated.
     */
    public static void reload(Activity activity) {
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

    /**
     * Fills the four header counters. The token icon and label turn green with a tick when the
     * server reports a valid broker token, and red with a refresh icon when it does not. A refused
     * response or a failure leaves the previous values on screen.
     */
    private void getDataFromDatabaseForCards() {

        userService.GetDashBoardCardData().enqueue(new Callback<HeaderData>() {
            @Override
            public void onResponse(Call<HeaderData> call, Response<HeaderData> response) {
                if (response.isSuccessful()) {
                    HeaderData.HeaderTabs header = response.body().getData();

                    // The empty-string concatenation turns each number into text; passing an int
                    // to setText would be read as a string resource id.
                    scrips.setText("" + header.getScripsCount());
                    tradesToday.setText("" + header.getTradeCount());
                    openPositions.setText("" + header.getOpenPositions());
                    ordersToday.setText("" + header.getOrdersCount());
                    ImageView tokenIcon = findViewById(R.id.img_token);
                    MaterialTextView tokenText = findViewById(R.id.txtToken);
                    if (header.isTokenValid()) {
                        tokenIcon.setBackgroundResource(R.drawable.ic_tick);
                        tokenIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.green_500), PorterDuff.Mode.SRC_IN);
                        tokenText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green_500));
                    } else {
                        tokenIcon.setBackgroundResource(R.drawable.ic_refresh);
                        tokenIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.red_500), PorterDuff.Mode.SRC_IN);
                        tokenText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red_500));
                    }
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<HeaderData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Runs after onCreate and on every return to the screen, so each visit refetches all four data
     * sets and rebinds the avatar.
     */
    @Override
    protected void onStart() {
        super.onStart();
        time = 1;
        // The flag is consumed here, so only one start is cut short per Exit press.
        if (offFlag) {
            offFlag = false;
            finish();
        } else {
            // Paper mode (tradeType 1) hides the token refresh row, and any other value shows it.
            if (Ids.tradeType == 1) {
                refreshTokenLayout.setVisibility(View.GONE);
            } else {
                refreshTokenLayout.setVisibility(View.VISIBLE);
            }
            getPieChart();
            getTradeMainFunctions();
            getDataFromDatabaseForCards();
            getRecentOrdersData();
            avatarView.bind(Ids.imageDisplayName, Ids.imageURL);
            profileName.setText(sharedPref.getString("Name", ""));
            profileName.setSelected(true);
        }

    }

    /**
     * Hides the progress bar on any answer. A non-empty list goes to the RecyclerView through
     * adapter.updateData, an empty list swaps in the no-orders text, and a refused answer or null
     * data leaves both views as they were.
     */
    final void getRecentOrdersData() {

        userService.GetRecentOrders().enqueue(new Callback<RecentOrderCardData>() {
            @Override
            public void onResponse(Call<RecentOrderCardData> call, Response<RecentOrderCardData> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body().getData() != null) {
                    if (response.body().getData().size() != 0) {
                        //there are some order today
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noRecentOrder.setVisibility(View.GONE);
                        }
                        adapter.updateData(response.body().getData());
                    } else {
                        //there is no order today
                        recyclerView.setVisibility(View.GONE);
                        noRecentOrder.setVisibility(View.VISIBLE);
                    }

                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<RecentOrderCardData> call, Throwable t) {
                call.cancel();
                progressBar.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Holds the views of one recent_order_data row: the coloured initial box and the symbol,
     * message and date texts.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout img;
        MaterialTextView initial;
        MaterialTextView name, message, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imagejaksndjk);
            initial = itemView.findViewById(R.id.initial);
            name = itemView.findViewById(R.id.name);
            message = itemView.findViewById(R.id.message);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * Keeps its own list; updateData copies rows into it rather than holding on to the caller's
     * list.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private List<RecentOrderCardData.RecentOrderCard> data;

        public Adapter() {
            data = new ArrayList<>();
        }

        /**
         * The diff is computed while data still holds the old rows; clearing first would diff
         * against an empty list and mark every row as new. Updates are dispatched only after data
         * holds the new rows, so getItemCount matches what RecyclerView is told.
         */
        public void updateData(List<RecentOrderCardData.RecentOrderCard> list) {
            final DiffUtil.DiffResult diffResult =
                    DiffUtil.calculateDiff(new DashBoardUtil(list, data));
            this.data.clear();
            this.data.addAll(list);
            diffResult.dispatchUpdatesTo(this);
            if (animFlag) {
                recyclerView.scheduleLayoutAnimation();
                animFlag = false;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.recent_order_data, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RecentOrderCardData.RecentOrderCard order = data.get(position);
            // The signal type is matched without regard to case. Sell and short both show "S" and
            // differ only by background, and a type outside the four cases sets neither the text
            // nor the background.
            String status = order.getSignalType().toLowerCase();
            switch (status) {
                case "buy":
                    holder.initial.setText("B");
                    holder.img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.buy_recent));
                    break;
                case "sell":
                    holder.img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sell_recnt));
                    holder.initial.setText("S");
                    break;
                case "cover":
                    holder.img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.cover_recent));
                    holder.initial.setText("C");
                    break;
                case "short":
                    holder.img.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.shot_recent));
                    holder.initial.setText("S");
                    break;
            }

            holder.message.setText(order.getMessage());
            holder.name.setText(order.getSymbol());
            holder.date.setText(order.getDateCreated());

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Asks the user to confirm a change to the given mode, where pos is the toggle position the
     * user picked. On success, Yes reloads the recent orders and chart and sets Ids.tradeType to 0
     * for Auto or 1 for any other mode. A refused or failed request shows a toast and puts both
     * firstModePosition and the toggle back to the position held before Yes.
     */
    void uploadMode(String mode, int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    UpdateAppMode updateAppMode = new UpdateAppMode(mode);
                    updateAppMode.setAppMode(mode);
                    // Captured before firstModePosition is overwritten further down, so the
                    // callbacks can restore it.
                    final int previous = firstModePosition;
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                // firstModePosition is restored before the toggle is moved. If the
                                // move calls the toggle listener, it finds the position equal to
                                // firstModePosition and returns without opening another dialog.
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                            } else {
                                getRecentOrdersData();
                                getPieChart();
                                switch (mode) {
                                    case "Auto":
                                        Ids.tradeType = 0;
                                        if (refreshTokenLayout.getVisibility() == View.GONE) {
                                            refreshTokenLayout.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case "Paper":
                                    default:
                                        Ids.tradeType = 1;
                                        if (refreshTokenLayout.getVisibility() == View.VISIBLE) {
                                            refreshTokenLayout.setVisibility(View.GONE);
                                        }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            call.cancel();
                        }
                    });
                    closeDrawer(drawerLayout);
                    // Recorded as the confirmed position as soon as Yes is pressed, before the
                    // server answers; a refusal or failure puts the previous position back.
                    firstModePosition = pos;
                    dialog.dismiss();
                })
                .addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Example: with confirmed mode 0, the user picks 1 and presses No. The toggle
                    // is set back to 0, and the listener's first check returns early because 0
                    // equals firstModePosition.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Loads the trade status and app mode from the server and applies them to the switch, the
     * toggle, the token refresh row and the shared Ids fields.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats body = response.body().getData();
                    if (body.getTradeStarted()) {
                        // The switch's listener is already installed when this callback runs.
                        // Because CompoundButton notifies only when the state actually changes, a
                        // server value that differs from the switch is also sent back through
                        // UpdateTradeStatus.
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }

                    switch (body.getAppMode()) {
                        case "Auto":
                            // firstModePosition is set before the toggle is moved, so the toggle
                            // listener treats this change as already confirmed.
                            firstModePosition = 0;
                            Ids.tradeType = 0;
                            if (refreshTokenLayout.getVisibility() == View.GONE) {
                                refreshTokenLayout.setVisibility(View.VISIBLE);
                            }
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        case "Paper":
                        default:
                            firstModePosition = 1;
                            Ids.tradeType = 1;
                            if (refreshTokenLayout.getVisibility() == View.VISIBLE) {
                                refreshTokenLayout.setVisibility(View.GONE);
                            }
                            tradingType.setCheckedTogglePosition(1);
                    }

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
     * Starts the asynchronous mode fetch, then attaches the toggle and switch listeners; both
     * listeners are in place before the fetch's callback moves either control.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                if(tradingType.getCheckedTogglePosition() == firstModePosition){
                    return ;
                }
                // flag starts true, and getMode clears it 600 ms after applying the server's mode,
                // or at once when its fetch fails or is refused. This keeps the programmatic toggle
                // change during the first load from opening the confirmation dialog. Because flag
                // is static, it stays false for the rest of the process once cleared.
                if(flag){
                    return ;
                }
                // Toggle position 0 means Auto, and any other position means Paper.
                if (position != 0) {
                    uploadMode("Paper", position);
                } else {
                    uploadMode("Auto", position);
                }
            }
        });

        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs for user taps and for programmatic setChecked alike. On a refusal or failure
                // a toast is shown and the switch is set back without this listener, so nothing
                // more is sent.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // Ids.tradeStaus follows the new state only after the server accepts it.
                UpdateTradeStatus status = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                            call.cancel();
                        } else {
                            Ids.tradeStaus = isChecked;
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                        call.cancel();
                    }
                });
            }
        });
    }


    /**
     * Returns this count's share of the chart total as a percentage, matching the graph's 0–100
     * range. Example: buy 3, sell 1, cover 0, short 0 gives total 4, so percentOf(3) = 75.0 and
     * percentOf(1) = 25.0. The multiplication by 100 is int arithmetic and happens before the float
     * division.
     */
    float percentOf(int count) {
        return (count * 100) / total;
    }

    /**
     * Rebuilds the chart slices from the four counts, adding them in the order buy, short, cover,
     * sell. A zero count adds no slice, so percentOf is never reached when total is 0.
     */
    final void getPieChart() {
        userService.GetDashboardChart().enqueue(new Callback<PieChartData>() {
            @Override
            public void onResponse(Call<PieChartData> call, Response<PieChartData> response) {
                if (response.isSuccessful()) {

                    PieChartData.ChartData body = response.body().getData();

                    // Example: buy 2, sell 1, cover 1 and short 0 give total 4 and three slices:
                    // buy 50, cover 25 and sell 25 percent.
                    total = body.getBuy() + body.getSell() + body.getCover() + body.getShorter();
                    graphData = new ArrayList<>();
                    if (body.getBuy() != 0)
                        graphData.add(new GraphData(percentOf(body.getBuy()), ContextCompat.getColor(DashBoard.this, R.color.green_500)));
                    if (body.getShorter() != 0)
                        graphData.add(new GraphData(percentOf(body.getShorter()), ContextCompat.getColor(DashBoard.this, R.color.cyan_500)));
                    if (body.getCover() != 0)
                        graphData.add(new GraphData(percentOf(body.getCover()), ContextCompat.getColor(DashBoard.this, R.color.purple_500)));
                    if (body.getSell() != 0)
                        graphData.add(new GraphData(percentOf(body.getSell()), ContextCompat.getColor(DashBoard.this, R.color.red_500)));
                    // The chart and labels are redrawn only when some count differs from what is
                    // shown. Since the counts start at 0, a first answer of all zeros changes
                    // nothing, and the labels keep their layout text.
                    if (buyCount != body.getBuy() || sellCount != body.getSell()
                            || coverCount != body.getCover() || shortCount != body.getShorter()) {
                        graph.setData(graphData);
                        recyclerView.scrollToPosition(0);
                        buyCount = body.getBuy();
                        sellCount = body.getSell();
                        coverCount = body.getCover();
                        shortCount = body.getShorter();
                        buytext.setText("" + buyCount);
                        selltext.setText("" + sellCount);
                        covettext.setText("" + coverCount);
                        shorttext.setText("" + shortCount);
                    }

                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<PieChartData> call, Throwable t) {
                call.cancel();
            }
        });
    }


    /**
     * Installs the toolbar as the action bar and enables its home button. This must run before
     * initNavigationMenu, which passes the toolbar field to the drawer toggle.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {

        // The toggle ties the toolbar's navigation button to the drawer; the override only calls
        // through to the parent.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                /* Called when a drawer has settled in a completely open state. */
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the button's icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }


    public static void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Does nothing if the start drawer is already closed.
     */
    public static void closeDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public static void redirectActivity(Activity activity, Class aClass, boolean finishCaller) {

        Intent intent = new Intent(activity, aClass);
        // The intent is also kept in the static lastIntent. When finishCaller is true the caller
        // finishes, so it leaves the back stack; the drawer links here all pass false.
        lastIntent = intent;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (finishCaller) {
            activity.finish();
        }
    }

    /**
     * Closes the drawer 200 ms after the screen is paused, so it is shut when the user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeDrawer(drawerLayout);
            }
        }, 200);
        time = 10000;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Public methods taking a single View have the form that android:onClick attributes call. Each
     * one here opens another screen through redirectActivity without finishing the dashboard.
     */
    public void watchlist(View view) {
        redirectActivity(this, WatchList.class, false);
    }

    public void leads(View view) {
        redirectActivity(this, Leads.class, false);
    }

    public void orders(View view) {
        redirectActivity(this, Orders.class, false);
    }

    public void trades(View view) {
        redirectActivity(this, Trades.class, false);
    }

    public void netPosition(View view) {
        redirectActivity(this, NetPosition.class, false);
    }

    public void riskManagement(View view) {
        redirectActivity(this, RiskManagement.class, false);
    }

    public void timeManagement(View view) {
        redirectActivity(this, TimeManagement.class, false);
    }

    public void moneyManagement(View view) {
        redirectActivity(this, MoneyManagement.class, false);
    }

    public void orderLogs(View view) {
        redirectActivity(this, OrderLogs.class, false);
    }

    public void tradeSettings(View view) {
        redirectActivity(this, TradeSettings.class, false);
    }

    public void broadcastMessage(View view) {
        redirectActivity(this, BroadCastMessages.class, false);
    }

    public void home(View view) {
        closeDrawer(drawerLayout);
    }

    /**
     * Passes this activity and its drawer to the static logOut.
     */
    public void logOut(View view) {
        logOut(this, drawerLayout);
    }

    /**
     * Closes the drawer, then asks for confirmation. Yes clears AuthToken in the shared
     * preferences and starts the login screen with NEW_TASK and CLEAR_TASK, which removes the
     * task's existing activities so Back cannot return to them.
     */
    public static void logOut(Activity activity, DrawerLayout drawerLayout) {
        closeDrawer(drawerLayout);
        new CFAlertDialog.Builder(activity)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Do you want to log out?")
                .addButton("Yes", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    dialog.dismiss();
                    // Writing null with putString removes the key from the preferences.
                    activity.getSharedPreferences("AlgoFoxSharedPref", MODE_PRIVATE).edit().putString("AuthToken", null).apply();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                })
                .addButton("No", -1, -1, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    public void profile(View view) {
        redirectActivity(this, ProfilePage.class, false);
    }

    /**
     * The header cards reuse drawer targets: scrips opens the watchlist, orders today opens
     * orders, trades today opens trades, and open positions opens net positions.
     */
    public void scrips(View view) {
        redirectActivity(this, WatchList.class, false);
    }

    public void ordersToday(View view) {
        redirectActivity(this, Orders.class, false);
    }

    public void tradsToday(View view) {
        redirectActivity(this, Trades.class, false);
    }

    public void openpositions(View view) {
        redirectActivity(this, NetPosition.class, false);
    }

    /**
     * Shows a progress dialog, asks the server for the user's assigned broker, and opens
     * BrokerAuth under request code 0 with that broker's authorization URL and name as extras.
     * Broker names other than the two handled cases open nothing. Both callbacks end by hiding the
     * progress dialog.
     */
    public void refreshTOken(View view) {
        ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...", true);



        userService.GetLoginURL().enqueue(new Callback<UserSettingsAPIResponse>() {
            @Override
            public void onResponse(Call<UserSettingsAPIResponse> call, Response<UserSettingsAPIResponse> response) {
                UserSettingsAPIResponse userData = response.body();
                if (response.body() != null) {
                    // The broker name is upper-cased before matching, so the case the server sends
                    // does not matter.
                    switch (userData.data.assignedBrokerName.toUpperCase()) {
                        case "FYERS":
                            String url = String.format("https://api.fyers.in/api/v2/generate-authcode?client_id=YOUR_FYERS_CLIENT_ID&redirect_uri=https://trading-app.example/User/OnAuthorization&response_type=code&state=sample_state");
                            Intent intent = new Intent(DashBoard.this, BrokerAuth.class);
                            intent.putExtra("url", url);
                            intent.putExtra("broker", userData.data.assignedBrokerName);
                            startActivityForResult(intent, 0);
                            break;
                        case "ALICEBLUE":
                            String url2 = String.format("%s?client_id=%s&response_type=code&state=%s&redirect_uri=%s", "https://ant.aliceblueonline.com/oauth2/auth", "YOUR_ALICEBLUE_CLIENT_ID", "abcd4679", "https://trading-app.example/User/OnAuthorization");
                            Intent intent2 = new Intent(DashBoard.this, BrokerAuth.class);
                            intent2.putExtra("url", url2);
                            intent2.putExtra("broker", userData.data.assignedBrokerName);
                            startActivityForResult(intent2, 0);
                            break;
                    }
                } else {
                    Toast.makeText(DashBoard.this, "Error", Toast.LENGTH_SHORT).show();
                }
                dialog.hide();
            }

            @Override
            public void onFailure(Call<UserSettingsAPIResponse> call, Throwable t) {
                call.cancel();
                dialog.hide();
            }
        });
    }

    /**
     * Handles the answer from BrokerAuth. Only result code 0 with a non-null AuthCode extra is
     * acted on: the code is sent to UserSaveAPIToken with login source TRADE, and a toast reports
     * whether the server accepted it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 0:
                if (data != null && data.getStringExtra("AuthCode") != null) {
                    String authCode = data.getStringExtra("AuthCode");
                    AuthAPIUser user = new AuthAPIUser();
                    user.setLoginSource("TRADE");
                    user.setToken(authCode);

                    userService.UserSaveAPIToken(user).enqueue(new Callback<UserAPIResponse>() {
                        @Override
                        public void onResponse(Call<UserAPIResponse> call, @NonNull Response<UserAPIResponse> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(DashBoard.this, "Token Refreshed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DashBoard.this, "Failed. Please retry!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserAPIResponse> call, @NonNull Throwable t) {
                            Toast.makeText(DashBoard.this, "Failed. Please retry!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }
}
