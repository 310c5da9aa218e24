/*
 * An Android screen for money management settings. It loads a trade setting record, lets layout1
 * and layout2 flip its two cancel-open-order options, and uploads the record in save. It also
 * carries an Auto/Paper mode toggle and a trading-started switch, each of which sends its change
 * to the server on its own. onCreate builds the shared UserService, binds views, requests the
 * current mode and status, attaches the toggle listeners and fetches the settings. The static
 * firstModePosition and flag let getMode, the mode toggle listener and uploadMode stay in step,
 * and Ids holds profile, status and mode values that other screens also read.
 */
package com.jaltedex.algofox.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeRaw;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyManagement extends AppCompatActivity {

    DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBar actionBar;
    TextView profileName;
    ToggleSwitch tradingType;
    private SwitchMaterial tradeStatus;
    private MaterialRadioButton maxProfitOption, maxLossOption;
    /**
     * Static and replaced each time onCreate runs, so every request from any instance goes through
     * the client built by the latest one.
     */
    private static UserService userService;
    TradeRaw.TradeData tradeData;
    ProgressBar progressBar;
    /**
     * Toggle position of the last confirmed mode: 0 for Auto, 1 for any other mode. The mode
     * toggle listener opens no dialog while the checked position equals this value. It is static,
     * so it outlives the activity instance.
     */
    static int firstModePosition;
    // Ignores toggle changes until the initial mode has been applied, or its fetch failed
    static boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_management);
        DashBoard.checkInternetSpeed(this);
        Vibration.setContext(getApplicationContext());

        // Built before getTradeMainFunctions and fetchData, because both enqueue requests on it
        // straight away.
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        // Runs before getTradeMainFunctions because the listeners attach to views found here. It
        // also sets the trade switch from the cached status before any listener exists.
        init();
        AvatarView avatarView = findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName, Ids.imageURL); //Load photo from URL
        profileName.setSelected(true);
        // getMode is enqueued before the listeners are attached, but Retrofit on Android delivers
        // callbacks later on the main thread, so the listeners are in place by the time the mode
        // and status are applied.
        getTradeMainFunctions();
        fetchData();
    }

    private void fetchData() {
        userService.GetTradeDataSetting().enqueue(new Callback<TradeRaw>() {
            @Override
            public void onResponse(Call<TradeRaw> call, Response<TradeRaw> response) {
                // On a refused response tradeData stays null and the progress bar stays visible.
                if(response.isSuccessful()) {
                    // tradeData is set only here, on a successful response; save, layout1 and
                    // layout2 write into it and do nothing while it is null.
                    tradeData = response.body().getData();
                    progressBar.setVisibility(View.GONE);
                    // No listeners are attached to these buttons, so setting them here only shows
                    // the server values and sends nothing.
                    maxProfitOption.setChecked(tradeData.isMaxProfitCancelsOpenOrder());
                    maxLossOption.setChecked(tradeData.isMaxLossCancelsOpenOrder());
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeRaw> call, Throwable t) {
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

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

    public void home(View view) {
        finish();
    }

    public void riskManagement(View view) {
        DashBoard.redirectActivity(this, RiskManagement.class, true);
    }

    public void timeManagement(View view) {
        DashBoard.redirectActivity(this, TimeManagement.class, true);
    }

    /**
     * This screen is already open, so its own menu entry only closes the drawer.
     */
    public void moneyManagement(View view) {
        DashBoard.closeDrawer(drawerLayout);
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

    private void init() {
        maxProfitOption = findViewById(R.id.c1);
        maxLossOption = findViewById(R.id.c2);
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        tradeStatus.setChecked(Ids.tradeStaus);
        progressBar = findViewById(R.id.progress);
        initToolbar();
        initNavigationMenu();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Together with the drawer toggle built in initNavigationMenu, this shows the toolbar home
        // button that opens the drawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Tools.setSystemBarColor(this, R.color.deep_purple_A700);
    }

    private void initNavigationMenu() {
        // Ties the toolbar's home icon to the drawer so tapping it opens and closes the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.setDrawerListener(toggle);
        // Brings the icon into line with the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Asks for confirmation before a mode change is sent. mode is "Auto" or "Paper" and pos is the
     * toggle position the user picked. Neither button can be skipped, because the dialog is not
     * cancelable.
     */
    void uploadMode(String mode, int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode )
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Captured before firstModePosition is overwritten below, so the callbacks can
                    // restore it. Example: the user is on Auto (0) and picks Paper (1). Yes sets
                    // firstModePosition to 1. If the server refuses, firstModePosition goes back
                    // to 0 and the toggle is set to 0. The listener then sees 0 equal to 0 and
                    // returns, so no second dialog opens.
                    final int previous = firstModePosition;
                    UpdateAppMode appMode = new UpdateAppMode(mode);
                    appMode.setAppMode(mode);
                    userService.UpdateMode(appMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if(!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                            } else {
                                // Ids.tradeType uses the same numbering as the toggle: 0 for Auto
                                // and 1 for anything else. It is changed only after the server
                                // accepts the change.
                                if("Auto".equals(mode)) {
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
                    // The new position counts as confirmed as soon as "Yes" is pressed, before the
                    // server answers; a refused or failed upload shows a toast and puts the switch and
                    // firstModePosition back on the previous value.
                    firstModePosition = pos;
                    dialog.dismiss();
                })
                .addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Moves the toggle back to the confirmed position. The listener then finds the
                    // checked position equal to firstModePosition and returns without reopening
                    // the dialog.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Reads the server's trade status and mode and applies both to the switch and the toggle,
     * keeping Ids.tradeStaus in step.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                if(response.isSuccessful()) {
                    TradeStatus.TradeStats data = response.body().getData();
                    // If this differs from the cached value that init applied, setChecked fires
                    // the trade switch listener, which sends the same status back to the server.
                    if(data.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }
                    // Any mode other than "Auto" maps to position 1. firstModePosition is set
                    // before the toggle moves, so the listener's equality check already skips
                    // these programmatic changes.
                    switch (data.getAppMode()) {
                        case "Auto":
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        default:
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                    }
                    // Keeps flag true for 600 ms after the mode is applied, so toggle events
                    // raised by the setCheckedTogglePosition calls above are ignored and no
                    // confirmation dialog opens. A failed or refused fetch clears it at once. Once
                    // false, flag stays false for the life of the process, since it is static.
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
                // Only the failure path hides the progress bar here. On a refused response it
                // stays as fetchData left it.
                progressBar.setVisibility(View.GONE);
                flag = false;
                call.cancel();
            }
        });
    }

    /**
     * Fetches the current state, then attaches the listeners for the mode toggle and the trade
     * switch.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Compares the toggle's current checked position, not the event's position, with
                // the confirmed one. Any change that lands back on the confirmed mode is ignored.
                if(tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }
                if(flag) {
                    return;
                }
                // Position 0 sends "Auto" and any other position sends "Paper".
                if(position != 0) {
                    uploadMode("Paper", position);
                } else {
                    uploadMode("Auto", position);
                }
            }
        });
        // Every checked change sends an update, including the one getMode applies when the server
        // status differs from Ids.tradeStaus. init sets the cached value before this listener
        // exists, so that first setChecked sends nothing. A refused or failed update sets the switch
        // back without this listener, so nothing more is sent.
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Kept so the revert below can hand this same listener to Tools.setCheckedQuietly.
                final CompoundButton.OnCheckedChangeListener listener = this;
                // The request carries the switch's new state. The switch already shows that state
                // while the server call is pending.
                UpdateTradeStatus status = new UpdateTradeStatus(isChecked);
                userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if(!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            // Restores the state from before the change, so the switch matches the
                            // last status the server accepted.
                            Tools.setCheckedQuietly(tradeStatus, !isChecked, listener);
                            call.cancel();
                        } else {
                            // The cache is updated only on success. This is the value init applies
                            // to the switch the next time the screen opens.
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
     * Does nothing until fetchData has loaded a record. Otherwise it stamps the record with
     * Ids.subid and uploads the whole record, including any option changes made by layout1 and
     * layout2.
     */
    public void save(View view) {
        if (tradeData == null) {
            return;
        }
        tradeData.setSubsUserID(Ids.subid);
        userService.UpdateMoneyManagement(tradeData).enqueue(new Callback<TradeRaw>() {
            @Override
            public void onResponse(Call<TradeRaw> call, Response<TradeRaw> response) {
                // A refused response gives no message to the user. Only success and a network
                // failure show a snackbar.
                if(response.isSuccessful()) {
                    Snackbar.make(findViewById(R.id.drawer_layout), "Records Updated", Snackbar.LENGTH_SHORT)
                            .setBackgroundTint(ContextCompat.getColor(MoneyManagement.this, R.color.green_600))
                            .show();
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<TradeRaw> call, Throwable t) {
                call.cancel();
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(ContextCompat.getColor(MoneyManagement.this, R.color.red_600))
                        .show();
            }
        });
    }

    public void layout1(View view) {
        if (tradeData == null) {
            return;
        }
        // Flips the button, then copies its new state into the record. Example: checked true
        // becomes false and sets maxProfitCancelsOpenOrder to false. The change stays local until
        // save uploads it.
        maxProfitOption.setChecked(!maxProfitOption.isChecked());
        tradeData.setMaxProfitCancelsOpenOrder(maxProfitOption.isChecked());
    }

    public void layout2(View view) {
        if (tradeData == null) {
            return;
        }
        // Same as layout1, but for the max-loss option and its field in the record.
        maxLossOption.setChecked(!maxLossOption.isChecked());
        tradeData.setMaxLossCancelsOpenOrder(maxLossOption.isChecked());
    }
}
