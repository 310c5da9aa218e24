/*
 * Runs the leads screen of the navigation drawer, which holds two server-backed controls: a
 * two-position trading-mode toggle (position 0 is "Auto", position 1 is "Paper") and a
 * trading-started switch. onCreate builds the static service, binds the views, then
 * getTradeMainFunctions starts getMode and attaches both listeners. getMode loads the server's
 * mode and trade status into the controls, and the static flag keeps mode changes from being sent
 * until that load has settled. A mode change goes through a confirmation dialog before it is
 * uploaded, and any rejected change of either control is rolled back on screen.
 */
package com.jaltedex.algofox.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Leads extends AppCompatActivity {
    TextView profileName;
    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBar actionBar;
    ToggleSwitch tradingType;
    /**
     * Toggle position of the last mode the user committed to, 0 for "Auto" and 1 for anything
     * else. The toggle listener compares the checked position against it to tell a user change
     * from a programmatic reset.
     */
    static int firstModePosition;
    /**
     * While true, toggle changes are not uploaded. It starts true when the class loads and is set
     * false by getMode, either 600 ms after the server state is applied or right away when that
     * load fails.
     */
    static boolean flag = true;
    private SwitchMaterial tradeStatus;
    private static UserService userService;


    /**
     * Drawer entry for home: closing this activity returns to whatever screen opened it.
     */
    public void home(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads);

        DashBoard.checkInternetSpeed(this);
        Vibration.setContext(getApplicationContext());

        // Stored in a static field, so every instance of this screen shares it, and each onCreate
        // replaces it.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);

        // init must run first, since getTradeMainFunctions attaches listeners to the views that
        // init looks up.
        init();
        getTradeMainFunctions();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; only a press with the drawer closed leaves
        // the screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }


    public void watchlist(View view) {
        DashBoard.redirectActivity(Leads.this, WatchList.class, true);
    }

    /**
     * This is already the leads screen, so its drawer entry only closes the drawer instead of
     * redirecting.
     */
    public void leads(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }

    public void orders(View view) {
        DashBoard.redirectActivity(Leads.this, Orders.class, true);
    }

    public void trades(View view) {
        DashBoard.redirectActivity(Leads.this, Trades.class, true);
    }

    public void netPosition(View view) {
        DashBoard.redirectActivity(Leads.this, NetPosition.class, true);
    }

    public void riskManagement(View view) {
        DashBoard.redirectActivity(Leads.this, RiskManagement.class, true);
    }

    public void timeManagement(View view) {
        DashBoard.redirectActivity(Leads.this, TimeManagement.class, true);
    }

    public void moneyManagement(View view) {
        DashBoard.redirectActivity(Leads.this, MoneyManagement.class, true);
    }

    public void orderLogs(View view) {
        DashBoard.redirectActivity(Leads.this, OrderLogs.class, true);
    }

    public void tradeSettings(View view) {
        DashBoard.redirectActivity(Leads.this, TradeSettings.class, true);
    }

    public void broadcastMessage(View view) {
        DashBoard.redirectActivity(Leads.this, BroadCastMessages.class, true);
    }

    public void logOut(View view) {
        DashBoard.logOut(Leads.this, drawerLayout);
    }

    public void profile(View view) {
        DashBoard.redirectActivity(Leads.this, ProfilePage.class, true);
    }

    private void init() {
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);

        // Shows the cached trade status at once; getMode later overwrites it with the server's
        // value.
        tradeStatus.setChecked(Ids.tradeStaus);

        initToolbar();
        initNavigationMenu();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Asks the user to confirm a switch to mode, the label sent to the server, where pos is the
     * toggle position it belongs to. "Yes" uploads the mode; "NO" snaps the toggle back to the
     * committed position.
     */
    void uploadMode(final String mode, final int pos) {

        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton(
                        "Yes",
                        -1,
                        Color.GREEN,
                        CFAlertDialog.CFAlertActionStyle.POSITIVE,
                        CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (dialog, which) -> {
                            // Captured before firstModePosition is overwritten below, so a
                            // rejected request can restore it.
                            final int previous = firstModePosition;
                            UpdateAppMode appMode = new UpdateAppMode(mode);
                            appMode.setAppMode(mode);

                            userService.UpdateMode(appMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                                @Override
                                public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                                    if (!response.isSuccessful()) {
                                        SingleToast.show(getApplicationContext(), "Something went wrong");
                                        // The committed position is restored before the toggle is
                                        // moved. The listener then sees the checked position equal
                                        // firstModePosition and returns without opening another
                                        // dialog.
                                        firstModePosition = previous;
                                        tradingType.setCheckedTogglePosition(previous);
                                        call.cancel();
                                    } else {
                                        // The cached trade type uses the same numbering as the
                                        // toggle: 0 for "Auto", 1 for any other mode.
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
                                    firstModePosition = previous;
                                    tradingType.setCheckedTogglePosition(previous);
                                    call.cancel();
                                }
                            });

                            DashBoard.closeDrawer(drawerLayout);
                            // Set right away, before the server has answered, so the toggle's new
                            // position counts as committed; the callbacks above put the old value
                            // back if the request fails.
                            firstModePosition = pos;
                            dialog.dismiss();

                        })
                .addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                        (dialog, which) -> {
                            // Moving the toggle back to the committed position makes the listener
                            // return early, so declining sends nothing.
                            tradingType.setCheckedTogglePosition(firstModePosition);
                            dialog.dismiss();
                        }
                )
                .show();


    }

    /**
     * Fetches the server's trading state and applies it to both controls and to the cached
     * Ids.tradeStaus. Any app mode other than "Auto" maps to position 1.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats data = response.body().getData();

                    if (data.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }

                    switch (data.getAppMode()) {
                        case "Auto":
                            // firstModePosition is set before the toggle moves, so this
                            // programmatic change passes the listener's equality check and does
                            // not open the dialog.
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                    }
                    // Ignore toggle changes caused by the initial state update above
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);

                } else {
                    // Without server state there is nothing to protect, so uploads are enabled
                    // immediately.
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

    private void getTradeMainFunctions() {
        getMode();

        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // A position equal to the committed one means no real change, for example a reset
                // from the dialog or a failed request.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }

                if (!flag) {
                    // Position 0 uploads "Auto" and any other position uploads "Paper", matching
                    // the numbering getMode uses.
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
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in a local because inside the Callback below "this" refers to the callback
                // and not to this listener.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // Each flip of the switch sends its new state to the server right away; there is
                // no confirmation step, unlike the mode toggle.
                UpdateTradeStatus status = new UpdateTradeStatus(isChecked);

                userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            // Puts the switch back to its state before the flip, passing this
                            // listener along with it to the helper.
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                            call.cancel();
                        } else {
                            // The cached status is updated only after the server accepts the
                            // change.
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

}
