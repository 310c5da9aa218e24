/*
 * Loads per-strategy risk limits from the server into a list and lets the user edit and save one
 * row's six limits in a dialog. onCreate binds the views, starts the trading-status and app-mode
 * load, fetches the limit list and builds the edit dialog. A row's edit button fills the dialog
 * and copies that row into riskData; save() writes the dialog fields into riskData and saveData()
 * posts it, then reloads the list. A header switch and a two-position toggle send trading status
 * and app mode changes, and the static firstModePosition and flag keep the toggle from asking for
 * confirmation on positions the code sets itself.
 */
package com.jaltedex.algofox.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.RiskManagementUtil;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskDataMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskSaveData;
import com.jaltedex.algofox.retrofit.ServiceResponse.RiskManagement.RiskSendData;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RiskManagement extends AppCompatActivity {

    /**
     * Input fields of the edit dialog, not of the activity layout; initComponents binds them, so
     * they stay null until onCreate has run through.
     */
    private TextInputEditText
            maxopenpos,
            maxlongpos,
            maxshortpos,
            maxtradeperday,
            maxorderperday,
            maxtradeperscrip;

    /**
     * Created in onCreate before init(), which attaches it to the RecyclerView.
     */
    private Adapter adapter;

    private RecyclerView recyclerView;

    DrawerLayout drawerLayout;
    /**
     * Cleared by the first list update, so the layout animation plays only for the first fetched
     * list.
     */
    private boolean
            firstLoad = true;
    /**
     * One dialog is reused for every row; each row's edit button refills its fields before showing
     * it.
     */
    private Dialog dialog;
    /**
     * Working copy of the row being edited, built by the row's edit button and changed by save();
     * the list entry itself stays as fetched until the next fetch() replaces it.
     */
    public RiskDataMain.RiskData riskData;
    ProgressBar progressBar;
    /**
     * Static and loaded in onCreate; every card's touch listener plays these same two animations.
     */
    private static Animation scaleUp, scaleDown;
    /**
     * Built in onCreate from the application context; every request on this screen goes through
     * it.
     */
    private static UserService userService;
    private ActionBar actionBar;
    private Toolbar toolbar;
    TextView profileName;
    private SwitchMaterial tradeStatus;
    ToggleSwitch tradingType;

    /**
     * Order matters: the adapter must exist before init() attaches it, and init() must bind
     * progressBar, tradingType and tradeStatus before getTradeMainFunctions() and fetch() use
     * them.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_management);

        DashBoard.checkInternetSpeed(this);
        adapter = new Adapter();

        Vibration.setContext(getApplicationContext());

        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);

        init();

        AvatarView avatarView = findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);

        scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
        scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        getTradeMainFunctions();
        fetch();
        // Built last because the dialog fields are first needed when a row's edit button is
        // tapped, well after onCreate returns.
        initComponents();
    }

    /**
     * Builds the untitled edit dialog and binds its six limit fields; it must run before any
     * save() or row button tap reads them.
     */
    private void initComponents() {
        dialog = new Dialog(this, R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.risk_management_edit);

        maxopenpos = dialog.findViewById(R.id.maxOpenPosition);
        maxlongpos = dialog.findViewById(R.id.maxLongPosition);
        maxshortpos = dialog.findViewById(R.id.maxShortPosition);
        maxtradeperday = dialog.findViewById(R.id.maxTrades);
        maxorderperday = dialog.findViewById(R.id.maxOrder);
        maxtradeperscrip = dialog.findViewById(R.id.maxTradesScrip);
    }

    /**
     * Requests the limit list and hands a successful body's data to the adapter, which diffs it
     * against what is shown.
     */
    private void fetch() {
        userService.GetRiskDetails(new RiskSendData(0)).enqueue(new Callback<RiskDataMain>() {
            @Override
            public void onResponse(@NotNull Call<RiskDataMain> call, @NotNull Response<RiskDataMain> response) {
                // The spinner is hidden on every outcome, including error responses and network
                // failures.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    adapter.updateAdapter(response.body().getData());
                } else call.cancel();
            }

            @Override
            public void onFailure(@NotNull Call<RiskDataMain> call, @NotNull Throwable t) {
                call.cancel();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void home(View view) {
        finish();
    }

    /**
     * Click handler of the dialog's save button; it relies on riskData having been set by a row's
     * edit button.
     */
    public void save(View view) {
        // Blank fields are written back as "0" so each parse below sees digits; a cleared max-long
        // field, for example, is saved as 0.
        if (maxopenpos.getText().toString().length() == 0) maxopenpos.setText("0");
        if (maxlongpos.getText().toString().length() == 0) maxlongpos.setText("0");
        if (maxshortpos.getText().toString().length() == 0) maxshortpos.setText("0");
        if (maxtradeperday.getText().toString().length() == 0) maxtradeperday.setText("0");
        if (maxorderperday.getText().toString().length() == 0) maxorderperday.setText("0");
        if (maxtradeperscrip.getText().toString().length() == 0) maxtradeperscrip.setText("0");

        // Only these six limits change; every other field of riskData keeps the value copied from
        // the row.
        riskData.setMaxPositionOpen(Integer.parseInt(maxopenpos.getText().toString()));
        riskData.setMaxPositionLong(Integer.parseInt(maxlongpos.getText().toString()));
        riskData.setMaxPositionShort(Integer.parseInt(maxshortpos.getText().toString()));
        riskData.setMaxTradePerDay(Integer.parseInt(maxtradeperday.getText().toString()));
        riskData.setMaxOrderPerDay(Integer.parseInt(maxorderperday.getText().toString()));
        riskData.setMaxTradePerScrip(Integer.parseInt(maxtradeperscrip.getText().toString()));

        saveData();
    }

    /**
     * Posts riskData; on success it shows the server message in green, reloads the list with
     * fetch() and closes the dialog.
     */
    void saveData() {
        userService.UpdateRiskData(riskData).enqueue(new Callback<RiskSaveData>() {
            @Override
            public void onResponse(@NotNull Call<RiskSaveData> call, @NotNull Response<RiskSaveData> response) {
                if (response.isSuccessful()) {
                    Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(), Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(RiskManagement.this, R.color.green_600)).show();
                    fetch();
                    dialog.cancel();
                } else {
                    // an unsuccessful response carries no body
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                    // The dialog stays open here and in onFailure, so the entered values remain
                    // and can be saved again.
                    Snackbar.make(findViewById(R.id.drawer_layout), message, Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(RiskManagement.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(@NotNull Call<RiskSaveData> call, @NotNull Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(RiskManagement.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    /**
     * Click handler of the dialog's close button; nothing entered is kept in riskData unless
     * save() ran.
     */
    public void close(View view) {
        dialog.cancel();
    }

    /**
     * Back closes the edit dialog first, then an open drawer, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (dialog.isShowing()) dialog.cancel();
        else if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    /**
     * These drawer handlers move to another screen through DashBoard.redirectActivity, each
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

    public void trades(View view) {
        DashBoard.redirectActivity(this, Trades.class, true);
    }

    public void netPosition(View view) {
        DashBoard.redirectActivity(this, NetPosition.class, true);
    }

    /**
     * This screen is already open, so its drawer entry only closes the drawer.
     */
    public void riskManagement(View view) {
        DashBoard.closeDrawer(drawerLayout);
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
     * Binds the header views and shows the cached trading status before any listener exists, so
     * this setChecked sends nothing to the server.
     */
    private void init() {
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        progressBar = findViewById(R.id.progress);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        tradeStatus.setChecked(Ids.tradeStaus);

        initToolbar();
        initNavigationMenu();

        // Attaches the adapter created in onCreate; it holds an empty list until fetch() answers.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Makes the layout toolbar the action bar with a home button and sets the system bar colour.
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
     * Ties the drawer to the toolbar's navigation button so tapping it opens and closes the
     * drawer.
     */
    private void initNavigationMenu() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(toggle);
        // Brings the toolbar icon in line with the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Last toggle position the app mode is taken to be in, 0 for "Auto" and 1 for any other mode;
     * the toggle listener ignores changes that land on it.
     */
    static int firstModePosition;

    /**
     * Asks for confirmation before sending a new app mode; the dialog can't be dismissed without
     * choosing Yes or NO.
     */
    void uploadMode(final String modeName, final int pos) {
        new CFAlertDialog.Builder(RiskManagement.this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + modeName)
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialogInterface, i) -> {
                    // Captured before firstModePosition moves to pos below, so a refused or failed
                    // request can put it back.
                    final int previous = firstModePosition;
                    UpdateAppMode mode = new UpdateAppMode(modeName);
                    mode.setAppMode(modeName);
                    userService.UpdateMode(mode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(@NotNull Call<UpdateHeaderRessponse> call, @NotNull Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                // firstModePosition is restored before the toggle is moved back,
                                // so the toggle listener's equality check matches the restored
                                // position and no new dialog opens.
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                            } else {
                                // Mirrors the confirmed mode in Ids.tradeType: 0 for "Auto", 1 for
                                // any other mode name.
                                if ("Auto".equals(modeName)) {
                                    Ids.tradeType = 0;
                                } else Ids.tradeType = 1;
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<UpdateHeaderRessponse> call, @NotNull Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            call.cancel();
                        }
                    });
                    // These run as soon as Yes is tapped, without waiting for the server. A refused
                    // or failed update puts back the previous position.
                    DashBoard.closeDrawer(drawerLayout);
                    firstModePosition = pos;
                    dialogInterface.dismiss();
                }).addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialogInterface, i) -> {
            // Declining moves the toggle back to the last confirmed position, which the listener
            // then ignores because it equals firstModePosition.
            tradingType.setCheckedTogglePosition(firstModePosition);
            dialogInterface.dismiss();
        })
                .show();
    }

    /**
     * While true, the mode toggle ignores changes. It starts true so the positions set from the
     * server in getMode() do not open a confirmation dialog; getMode() clears it.
     */
    static boolean flag = true;

    /**
     * Reads trading status and app mode from the server and shows them in the switch and toggle.
     * An error response or failure leaves both unchanged and clears flag, so mode changes are taken.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(@NotNull Call<TradeStatus> call, @NotNull Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats data = response.body().getData();
                    if (data.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }
                    // Any mode other than "Auto" maps to position 1, matching the "Paper" label
                    // the toggle listener sends for that position.
                    switch (data.getAppMode()) {
                        case "Auto":
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                    }
                    // flag is cleared only 600 ms after the toggle is positioned, so the change
                    // from setting it does not reach uploadMode.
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
            public void onFailure(@NotNull Call<TradeStatus> call, @NotNull Throwable t) {
                flag = false;
                call.cancel();
            }
        });
    }

    /**
     * getMode() is only enqueued here; its answer arrives after both listeners below are attached.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {

                // Example: with the mode at Auto, firstModePosition is 0; tapping position 1
                // passes this check, and once flag is false uploadMode("Paper", 1) runs.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) return;
                // Still true until getMode() finishes, so no confirmation opens while the server's
                // mode is being loaded.
                if (flag) return;

                // Position 0 always asks for "Auto"; any other position asks for "Paper".
                if (position != 0) {
                    uploadMode("Paper", position);
                } else uploadMode("Auto", position);
            }
        });

        // Every change of checked state sends an update, including the one made in getMode() from
        // the server value. A rejected or failed update shows a toast and sets the switch back
        // without this listener, so nothing more is sent.
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Kept so Tools.setCheckedQuietly can be handed this listener when the switch is
                // set back.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The request carries the switch's new state; on success it becomes the cached
                // Ids.tradeStaus.
                UpdateTradeStatus status = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(@NotNull Call<UpdateHeaderRessponse> call, @NotNull Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                            call.cancel();
                        } else {
                            Ids.tradeStaus = isChecked;
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<UpdateHeaderRessponse> call, @NotNull Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                        call.cancel();
                    }
                });
            }
        });
    }


    /**
     * Holds the views of one risk_management_holder row: the card, its edit button and seven text
     * views for the strategy name and six limits.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView
                cardView,
                button;
        MaterialTextView
                stratName,
                OpenPos,
                LongPos,
                ShortPos,
                TradesPerDay,
                OrdersPerDay,
                TradesPerScrip;

        public ViewHolder(@NonNull View view) {
            super(view);
            cardView = view.findViewById(R.id.card1);
            button = view.findViewById(R.id.b1);
            stratName = view.findViewById(R.id.stratName);
            OpenPos = view.findViewById(R.id.pro1maxopen);
            LongPos = view.findViewById(R.id.pro1maxlong);
            ShortPos = view.findViewById(R.id.pro1maxshort);
            TradesPerDay = view.findViewById(R.id.pro1maxtrade);
            OrdersPerDay = view.findViewById(R.id.pro1maxorder);
            TradesPerScrip = view.findViewById(R.id.pro1maxtradeperscript);
        }
    }

    /**
     * Backs the RecyclerView with dataList, filled only through updateAdapter; each row's edit
     * button opens the shared dialog for that row.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        List<RiskDataMain.RiskData> dataList = new ArrayList<>();

        Adapter() {}

        @SuppressLint("NotifyDataSetChanged")
        void updateAdapter(List<RiskDataMain.RiskData> data) {
            // The diff must be computed against the old contents, so it runs before dataList is
            // replaced, and is dispatched after so the counts match the new list.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RiskManagementUtil(data, dataList));
            dataList.clear();
            dataList.addAll(data);
            diffResult.dispatchUpdatesTo(this);
            // Plays the layout animation once, on the first list shown; later reloads after saves
            // animate only through the diff.
            if (firstLoad) {
                recyclerView.scheduleLayoutAnimation();
                firstLoad = false;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the row view itself.
            View view = getLayoutInflater().inflate(R.layout.risk_management_holder, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RiskDataMain.RiskData data = dataList.get(position);
            // Each limit is an int, turned into a String first because TextView.setText(int) would
            // look it up as a string resource id.
            holder.OpenPos.setText("" + data.getMaxPositionOpen());
            holder.LongPos.setText("" + data.getMaxPositionLong());
            holder.ShortPos.setText("" + data.getMaxPositionShort());
            holder.TradesPerDay.setText("" + data.getMaxTradePerDay());
            holder.OrdersPerDay.setText("" + data.getMaxOrderPerDay());
            holder.TradesPerScrip.setText("" + data.getMaxTradePerScrip());
            holder.stratName.setText(data.getStrategyName());

            // Scales the card up on a press and down on any other touch action, such as a move,
            // lift or cancel.
            holder.cardView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.cardView.startAnimation(scaleUp);
                    } else holder.cardView.startAnimation(scaleDown);
                    // Returning true consumes every touch, so the card itself never receives a
                    // click; edits start only from the button.
                    return true;
                }
            });

            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the row's current limits in the shared dialog fields before the dialog
                    // opens.
                    maxopenpos.setText(data.getMaxPositionOpen() + "");
                    maxlongpos.setText(data.getMaxPositionLong() + "");
                    maxshortpos.setText(data.getMaxPositionShort() + "");
                    maxtradeperday.setText(data.getMaxTradePerDay() + "");
                    maxorderperday.setText(data.getMaxOrderPerDay() + "");
                    maxtradeperscrip.setText(data.getMaxTradePerScrip() + "");


                    dialog.show();
                    // A new RiskData is built from the row's values, so save() changes this
                    // working copy and not the list entry; the list shows saved values only after
                    // fetch() reloads it.
                    riskData = new RiskDataMain.RiskData(
                            data.getId(),
                            data.getSubsUserID(),
                            data.getSubsUserStrategyID(),
                            data.getMaxTradePerMinute(),
                            data.getMaxTradePerDay(),
                            data.getMaxTradePerScrip(),
                            data.getMaxPositionLong(),
                            data.getMaxPositionShort(),
                            data.getMaxPositionOpen(),
                            data.getMaxOrderPerDay(),
                            data.getMaxProfitPortfolio(),
                            data.getMaxLossPortfolio(),
                            data.getTradeLTPRange(),
                            data.getStrategyName()
                    );
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the entries of dataList, which is empty until the first successful fetch.
            return dataList.size();
        }
    }
}
