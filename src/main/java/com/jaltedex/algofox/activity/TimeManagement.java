/*
 * Loads and edits three trading times (start, end and automatic square-off), the application mode
 * (Auto or Paper) and a trading-started switch, keeping each in step with the server through the
 * Retrofit UserService. onCreate builds the service and binds the views. getTradeMainFunctions
 * then requests the mode and status and attaches the toggle and switch listeners, while fetchData
 * fills the time fields. The static firstModePosition and flag are shared by getMode, the toggle
 * listener and uploadMode, and decide whether a toggle change is sent. Times are chosen through
 * pickTime and sent by updateTime on save, and the drawer handlers hand navigation to DashBoard.
 */
package com.jaltedex.algofox.activity;

import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TimeManagement.UpdateTime;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradeRaw;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.util.Calendar;
import java.util.Locale;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeManagement extends AppCompatActivity {

    /**
     * Static and rebuilt on every onCreate; every request on this screen, including those made
     * from the async callbacks, goes through it.
     */
    private static UserService userService;
    /**
     * Toggle position taken as the current mode, 0 for Auto and 1 for Paper, as getMode sets it.
     * The toggle listener ignores any change that lands on this position. Being static, it keeps
     * its value across instances of the screen.
     */
    static int firstModePosition;
    /**
     * While true, the toggle listener returns at once, so positions set in code while loading are
     * not sent as mode changes. It is cleared 600 ms after getMode applies the server's mode, or at
     * once when that fetch fails or is refused.
     */
    static boolean flag = true;
    /**
     * Hold the start, end and square-off times as text, either from the server in fetchData or as
     * "h:mm AM/PM" from pickTime; updateTime sends them exactly as they stand.
     */
    private TextInputEditText start, end, sqr;
    private Toolbar toolbar;
    private ActionBar actionBar;
    ProgressBar progressBar;
    DrawerLayout drawerLayout;
    TextView profileName;
    ToggleSwitch tradingType;
    private SwitchMaterial tradeStatus;
    /**
     * Kept in a field so that its own failure callbacks can pass it to Tools.setCheckedQuietly
     * when they set the switch back.
     */
    private CompoundButton.OnCheckedChangeListener tradeStatusListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_management);
        DashBoard.checkInternetSpeed(this);
        Vibration.setContext(getApplicationContext());
        // Built before init and the loaders, because getTradeMainFunctions and fetchData enqueue
        // calls on it straight away.
        userService = new RetrofitClient().
                getClient(getApplicationContext()).
                create(UserService.class);
        // Must run before getTradeMainFunctions and fetchData, whose callbacks write to the views
        // bound here.
        init();
        AvatarView imageAvatarView = findViewById(R.id.image);
        imageAvatarView.bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);
        getTradeMainFunctions();
        fetchData();
    }

    /**
     * Fills the three time fields from the trade settings. The progress bar is hidden on every
     * outcome; on a refused response or a failure the fields keep whatever text they already had.
     */
    private void fetchData() {
        userService.GetTradeDataSetting().enqueue(new Callback<TradeRaw>() {
            @Override
            public void onResponse(@NonNull Call<TradeRaw> call, @NonNull Response<TradeRaw> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    call.cancel();
                } else {
                    start.setText(response.body().getData().getTradeStartTime());
                    end.setText(response.body().getData().getTradeEndTime());
                    sqr.setText(response.body().getData().getSquareOffTimeAuto());
                }
            }

            @Override
            public void onFailure(@NonNull Call<TradeRaw> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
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

    public void riskManagement(View view) {
        DashBoard.redirectActivity(this, RiskManagement.class, true);
    }

    /**
     * This screen is already showing, so its menu entry only closes the drawer.
     */
    public void timeManagement(View view) {
        DashBoard.closeDrawer(drawerLayout);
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
     * Binds the views and sets their first values from the static state in Ids.
     */
    private void init() {
        start = findViewById(R.id.startTime);
        end = findViewById(R.id.endTime);
        sqr = findViewById(R.id.squareOffTime);
        progressBar = findViewById(R.id.progress);
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // Done before getTradeMainFunctions attaches tradeStatusListener, so this first setChecked
        // sends no update to the server.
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

    /**
     * Ties the drawer to the toolbar's home button; syncState makes the icon match the drawer's
     * current open or closed state.
     */
    private void initNavigationMenu() {
        ActionBarDrawerToggle actionBarDrawerToggle =
                new ActionBarDrawerToggle(this,
                        drawerLayout,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close) {

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                    }
                };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }


    /**
     * Asks for confirmation before sending a mode change; pos is the toggle position the user
     * chose. Example: the mode is Auto (firstModePosition 0) and the user taps Paper (pos 1). Yes
     * sets firstModePosition to 1 at once; a refused or failed request sets it and the toggle back
     * to 0. Because the restore sets firstModePosition before moving the toggle, the listener sees
     * the two match and opens no second dialog.
     */
    void uploadMode(String mode, int pos) {
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // Captured before firstModePosition is overwritten below, because the
                    // callbacks run later and need the position from before the change.
                    final int previous = firstModePosition;
                    UpdateAppMode updateAppMode = new UpdateAppMode(mode);
                    updateAppMode.setAppMode(mode);
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                                return;
                            }
                            // Ids.tradeType follows the toggle numbering: 0 for Auto and 1 for
                            // anything else.
                            if ("Auto".equals(mode)) {
                                Ids.tradeType = 0;
                            } else {
                                Ids.tradeType = 1;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            call.cancel();
                        }
                    });
                    // Set as soon as Yes is pressed, before the request finishes; a refused or
                    // failed request puts back the previous position.
                    firstModePosition = pos;
                    dialog.dismiss();
                    DashBoard.closeDrawer(drawerLayout);
                })
                .addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // NO moves the toggle back to the confirmed position, which the listener then
                    // ignores because it equals firstModePosition.
                    tradingType.setCheckedTogglePosition(firstModePosition);
                    dialog.dismiss();
                }).show();
    }

    /**
     * Applies the server's trade-started state and app mode to the switch and the toggle, then
     * opens the toggle listener by clearing flag.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(@NonNull Call<TradeStatus> call, @NonNull Response<TradeStatus> response) {
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats tradeStats = response.body().getData();
                    if (tradeStats.getTradeStarted()) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }
                    String appMode = tradeStats.getAppMode();
                    // Only the exact text "Auto" selects position 0; any other mode string selects
                    // position 1 (Paper).
                    if (appMode.equals("Auto")) {
                        firstModePosition = 0;
                        tradingType.setCheckedTogglePosition(firstModePosition);
                    } else {
                        firstModePosition = 1;
                        tradingType.setCheckedTogglePosition(firstModePosition);
                    }

                    // The 600 ms delay lets the listener calls triggered by
                    // setCheckedTogglePosition above pass while flag is still true, so loading the
                    // mode does not open the confirmation dialog. The Handler posts to the looper
                    // of the thread that runs this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flag = false;
                        }
                    }, 600);

                } else {
                    // Cleared at once so the user can still change the mode; firstModePosition
                    // keeps whatever value it already held.
                    flag = false;
                    call.cancel();
                }
            }

            @Override
            public void onFailure(@NonNull Call<TradeStatus> call, @NonNull Throwable t) {
                flag = false;
                call.cancel();
            }
        });
    }

    private void getTradeMainFunctions() {
        // getMode only enqueues the request, so both listeners below are attached before its
        // response sets the toggle and the switch.
        getMode();
        tradingType.setOnToggleSwitchChangeListener((position, isChecked) -> {
            // Checks the toggle's current position rather than the position argument, so any
            // change that ends on the confirmed mode is dropped, including the restores made by
            // uploadMode.
            if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                return;
            }
            if (flag) {
                return;
            }
            // Position 0 is sent as "Auto" and every other position as "Paper", matching the
            // numbering in getMode.
            if (position == 0) {
                uploadMode("Auto", position);
            } else {
                uploadMode("Paper", position);
            }
        });

        tradeStatusListener = (buttonView, isChecked) -> {
            // Sends the new checked state on every change. A refused or failed update sets the
            // switch back without sending it again.
            UpdateTradeStatus status = new UpdateTradeStatus(isChecked);
            userService.UpdateTradeStatus(status).enqueue(new Callback<UpdateHeaderRessponse>() {
                @Override
                public void onResponse(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Response<UpdateHeaderRessponse> response) {
                    if (!response.isSuccessful()) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        // Puts the switch back to the state it had before the tap (!isChecked);
                        // the stored listener is passed along with it.
                        Tools.setCheckedQuietly(tradeStatus, !isChecked, tradeStatusListener);
                        call.cancel();

                    } else {
                        // Ids.tradeStaus is updated only after the server accepts the change, so
                        // other screens read the confirmed state.
                        Ids.tradeStaus = isChecked;
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Throwable t) {
                    SingleToast.show(getApplicationContext(), "Unable to update trading status");
                    Tools.setCheckedQuietly(tradeStatus, !isChecked, tradeStatusListener);
                    call.cancel();
                }
            });
        };
        tradeStatus.setOnCheckedChangeListener(tradeStatusListener);
    }

    public void home(View view) {
        finish();
    }

    /**
     * Opens a 12-hour time picker at the current time, not at the time in the field, and writes
     * the result as "h:mm AM/PM".
     */
    private void pickTime(TextInputEditText editText) {
        // The picker opens at the device's current hour and minute, whatever the field holds.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String amPm;
                Calendar mCalender = Calendar.getInstance();
                // AM/PM and the 12-hour hour are read back from a Calendar set to the chosen time.
                // Example: 0:05 gives AM with HOUR 0, which is shown as "12", so "12:05 AM"; 13:30
                // gives PM with HOUR 1, so "1:30 PM". The minute is padded to two digits; the hour
                // is not.
                mCalender.set(Calendar.HOUR_OF_DAY, selectedHour);
                mCalender.set(Calendar.MINUTE, selectedMinute);
                if (mCalender.get(Calendar.AM_PM) == Calendar.AM)
                    amPm = "AM";
                else if (mCalender.get(Calendar.AM_PM) == Calendar.PM)
                    amPm = "PM";
                else
                    amPm = "";
                String hour = mCalender.get(Calendar.HOUR) == 0 ? "12" : Integer.toString(mCalender.get(Calendar.HOUR));
                editText.setText(hour + ":" + String.format(Locale.ENGLISH, "%02d", selectedMinute) + " " + amPm);
            }
        }, hour, minute, false);//Toggle whether the time value should be displayed in a 24-hour format or not
        mTimePicker.show();
    }

    /**
     * Click handler; this one and the two below each open the picker for one of the three fields.
     */
    public void startTime(View view) {
        pickTime(start);
    }

    public void endtime(View view) {
        pickTime(end);
    }

    public void squareoffTIme(View view) {
        pickTime(sqr);
    }

    /**
     * Click handler for saving; it sends all three fields together in one request.
     */
    public void save(View view) {
        updateTime();
    }

    private void updateTime() {
        // Fields are passed in the order square-off, start, end, and are sent without any check of
        // their format; a field left empty is sent as an empty string.
        UpdateTime time = new UpdateTime(sqr.getText().toString(), start.getText().toString(), end.getText().toString());
        userService.UpdateTimeManagement(time).enqueue(new Callback<UpdateHeaderRessponse>() {
            @Override
            public void onResponse(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Response<UpdateHeaderRessponse> response) {
                if (response.isSuccessful()) {
                    // On success the server's own message is shown on a green Snackbar anchored to
                    // the drawer layout.
                    Snackbar.make(findViewById(R.id.drawer_layout), response.body().getMessage(),
                            Snackbar.LENGTH_SHORT)
                            .setBackgroundTint(ContextCompat.getColor(TimeManagement.this, R.color.green_600))
                            .show();
                } else {
                    // Error responses carry no parsed body
                    Snackbar.make(findViewById(R.id.drawer_layout),
                            response.body() != null ? response.body().getMessage() : "Something went wrong",
                            Snackbar.LENGTH_SHORT)
                            .setBackgroundTint(ContextCompat.getColor(TimeManagement.this, R.color.red_600))
                            .show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UpdateHeaderRessponse> call, @NonNull Throwable t) {
                // A network failure shows a fixed message on red, just as a refused response
                // without a parsed body does.
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong",
                        Snackbar.LENGTH_SHORT)
                        .setBackgroundTint(ContextCompat.getColor(TimeManagement.this, R.color.red_600))
                        .show();
                call.cancel();
            }
        });

    }

}
