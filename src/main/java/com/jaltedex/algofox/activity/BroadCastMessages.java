/*
 * Shows the server's broadcast messages for the current day in a list, on a screen whose
 * navigation drawer header holds a trade-status switch and an application-mode toggle. onCreate
 * builds the UserService, binds the views in init, starts getTradeMainFunctions and then posts
 * today's date to fetch the messages, which an Adapter turns into chat-bubble rows.
 * getTradeMainFunctions reads the current status and mode through getMode and attaches listeners
 * that send each change back to the server, putting the widget back when the server refuses. The
 * static flag and firstModePosition are shared by getMode, uploadMode and the toggle listener to
 * tell programmatic toggle changes from user choices, and Ids keeps the confirmed status and mode.
 */
package com.jaltedex.algofox.activity;

import android.graphics.Color;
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
import androidx.recyclerview.widget.RecyclerView;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages.BroadCastMessageResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.BroadCastMessages.BroadcastMessageRequest;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateAppMode;
import com.jaltedex.algofox.retrofit.ServiceResponse.UpdateTradeStatus;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.UpdateHeaderRessponse;
import com.jaltedex.algofox.retrofit.Services.UserService;
import com.jaltedex.algofox.utils.Tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.fahmisdk6.avatarview.AvatarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadCastMessages extends AppCompatActivity {
    /**
     * Static, so the Retrofit service built in onCreate is shared with the mode and status
     * callbacks; every server call in this class goes through it.
     */
    private static UserService userService;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private View pageNotFound;

    DrawerLayout drawerLayout;
    TextView profileName;
    ProgressBar progressBar;
    ToggleSwitch tradingType;
    /**
     * Starts from Ids.tradeStaus and is then kept in step with the server through getMode and the
     * listener in getTradeMainFunctions.
     */
    private SwitchMaterial tradeStatus;
    /**
     * While true, the mode toggle listener ignores every change. getMode clears it 600 ms after
     * applying the server's mode, so that programmatic toggle is not taken as a user choice, and at
     * once when the fetch fails.
     */
    static boolean flag = true;
    /**
     * Toggle position the server last reported or the user last accepted: 0 for Auto, 1 for any
     * other mode. The toggle listener ignores any change that lands on this position, which is how
     * reverts to it go unsent.
     */
    static int firstModePosition;
    /**
     * Shared by the touch listener of every message row; loaded in onCreate before any row can be
     * bound.
     */
    private static Animation scaleUp, scaleDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_cast_messages);
        DashBoard.checkInternetSpeed(this);
        scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
        scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        Vibration.setContext(getApplicationContext());
        userService = new RetrofitClient().getClient(getApplicationContext()).create(UserService.class);
        // Has to run before getTradeMainFunctions below, which uses the tradingType, tradeStatus
        // and progressBar views that init looks up.
        init();
        AvatarView avatarView = findViewById(R.id.image);
        avatarView.bind(Ids.imageDisplayName, Ids.imageURL);
        profileName.setSelected(true);
        Glide.with(getApplicationContext()).load(R.drawable.wave);
        recyclerView = findViewById(R.id.recyclerView);
        pageNotFound = findViewById(R.id.nothingFound);
        getTradeMainFunctions();
        // Formats as day, three-letter month and four-digit year with no separators, the month in
        // English whatever the device's language.
        DateFormat dateFormat = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
        // The messages are requested by today's date alone, in the format set just above.
        BroadcastMessageRequest messageRequest = new BroadcastMessageRequest(dateFormat.format(new Date()));
        userService.GetBroadcastMessages(messageRequest).enqueue(new Callback<BroadCastMessageResponse>() {
            @Override
            public void onResponse(Call<BroadCastMessageResponse> call, Response<BroadCastMessageResponse> response) {
                if (response.isSuccessful()) {
                    // A null data list hides the list and shows the nothingFound view; an empty
                    // but non-null list still gets an adapter, so neither rows nor that view
                    // appear.
                    if (response.body().getData() != null) {
                        adapter = new Adapter(response.body().getData());
                        recyclerView.setAdapter(adapter);
                        // Starts the RecyclerView's layout animation, if its layout gives it one,
                        // on the first layout of the new rows.
                        recyclerView.scheduleLayoutAnimation();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        pageNotFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Error responses usually carry no parsed body
                    String message = response.body() != null ? response.body().getMessage() : "Something went wrong";
                    Snackbar.make(findViewById(R.id.drawer_layout), message, BaseTransientBottomBar.LENGTH_SHORT)
                            .setBackgroundTint(ContextCompat.getColor(BroadCastMessages.this, R.color.red_600)).show();
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<BroadCastMessageResponse> call, Throwable t) {
                Snackbar.make(findViewById(R.id.drawer_layout), "Something went wrong", BaseTransientBottomBar.LENGTH_SHORT)
                        .setBackgroundTint(ContextCompat.getColor(BroadCastMessages.this, R.color.red_600)).show();
                call.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stays on this screen; only with the drawer shut
        // does it leave the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();

    }

    /**
     * The clicked view is not used; each drawer entry below hands its target screen to
     * DashBoard.redirectActivity.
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

    /**
     * This is the screen already showing, so the entry only closes the drawer and opens nothing.
     */
    public void broadcastMessage(View view) {
        DashBoard.closeDrawer(drawerLayout);
    }

    public void logOut(View view) {
        DashBoard.logOut(this, drawerLayout);
    }

    public void profile(View view) {
        DashBoard.redirectActivity(this, ProfilePage.class, true);
    }

    private void init() {
        profileName = findViewById(R.id.nameOfUser);
        profileName.setText(Ids.profileName);
        drawerLayout = findViewById(R.id.drawer_layout);
        tradingType = findViewById(R.id.tradingType);
        tradeStatus = findViewById(R.id.tradingIsStarted);
        // Set before getTradeMainFunctions attaches the status listener, so this value is shown
        // without being posted to the server.
        tradeStatus.setChecked(Ids.tradeStaus);
        progressBar = findViewById(R.id.progress);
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
        // Ties the drawer to the toolbar's navigation button, so tapping it opens or closes the
        // drawer; syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Asks before switching mode. "Yes" sends the mode and takes pos as the confirmed position at
     * once, before the server answers; a refusal or failure puts the previous position back.
     * Ids.tradeType changes only on a successful response: 0 for "Auto", 1 otherwise.
     */
    void uploadMode(final String mode, final int pos) {
        // Because the dialog cannot be cancelled, it closes only through its two buttons, so the
        // toggle is either kept through Yes or put back through NO.
        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Are you sure?")
                .setCancelable(false)
                .setMessage("Change Application Mode to: " + mode)
                .addButton("Yes", -1, Color.GREEN, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    UpdateAppMode updateAppMode = new UpdateAppMode(mode);
                    updateAppMode.setAppMode(mode);
                    // Captured before firstModePosition is set to pos below. For example, moving
                    // from Auto (0) to Paper (1) stores previous = 0 and then firstModePosition =
                    // 1, and a failure sets both back to 0.
                    final int previous = firstModePosition;
                    userService.UpdateMode(updateAppMode).enqueue(new Callback<UpdateHeaderRessponse>() {
                        @Override
                        public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                            if (!response.isSuccessful()) {
                                SingleToast.show(getApplicationContext(), "Something went wrong");
                                // firstModePosition is restored before the toggle is moved, so the
                                // toggle listener sees the confirmed position and sends nothing.
                                firstModePosition = previous;
                                tradingType.setCheckedTogglePosition(previous);
                                call.cancel();
                                return;
                            }
                            // Any mode other than "Auto" stores 1, matching the positions that
                            // getMode and the toggle listener use.
                            if ("Auto".equals(mode)) {
                                Ids.tradeType = 0;
                            } else {
                                Ids.tradeType = 1;
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                            SingleToast.show(getApplicationContext(), "Something went wrong");
                            // Same order as in onResponse: the confirmed position first, then the
                            // toggle.
                            firstModePosition = previous;
                            tradingType.setCheckedTogglePosition(previous);
                            call.cancel();
                        }
                    });
                    DashBoard.closeDrawer(drawerLayout);
                    // Runs before either callback can, because Retrofit delivers callbacks on the
                    // main thread after this handler returns. While the request is pending, the
                    // new position counts as confirmed and reselecting it sends nothing.
                    firstModePosition = pos;
                    dialog.dismiss();
                }).addButton("NO", -1, Color.RED, CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) ->
        {
            // Moves the toggle back to the confirmed position; since it then equals
            // firstModePosition, the listener returns without asking again.
            tradingType.setCheckedTogglePosition(firstModePosition);
            dialog.dismiss();
        }).show();
    }

    /**
     * Reads trade status and app mode from the server and applies both to the header switches and
     * Ids. The progress bar is hidden on every outcome. On a failed call the switches keep the
     * values set in init, and mode changes are taken from then on.
     */
    private void getMode() {
        userService.GetTradeStatus().enqueue(new Callback<TradeStatus>() {
            @Override
            public void onResponse(Call<TradeStatus> call, Response<TradeStatus> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    TradeStatus.TradeStats tradeStats = response.body().getData();
                    // If the server's status differs from the value init showed, this setChecked
                    // fires the status listener attached in getTradeMainFunctions, which posts the
                    // value back.
                    if (tradeStats.getTradeStarted() == true) {
                        tradeStatus.setChecked(true);
                        Ids.tradeStaus = true;
                    } else {
                        tradeStatus.setChecked(false);
                        Ids.tradeStaus = false;
                    }
                    // Only the exact string "Auto" maps to position 0; every other mode, for
                    // example "Paper", maps to position 1.
                    switch (tradeStats.getAppMode()) {
                        case "Auto": {
                            firstModePosition = 0;
                            tradingType.setCheckedTogglePosition(0);
                            break;
                        }
                        default: {
                            firstModePosition = 1;
                            tradingType.setCheckedTogglePosition(1);
                            break;
                        }
                    }
                    // This callback runs on the main thread, so the new Handler posts to the main
                    // looper, the same thread the toggle listener runs on.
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
                progressBar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * getMode only enqueues its request, so both listeners below are attached before the answer
     * can arrive and set the widgets.
     */
    private void getTradeMainFunctions() {
        getMode();
        tradingType.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Ignores a change that lands on the confirmed position, such as the reverts in
                // uploadMode or a getMode update to the same position.
                if (tradingType.getCheckedTogglePosition() == firstModePosition) {
                    return;
                }
                if (flag) {
                    return;
                }
                // Position 0 is sent as Auto and any other position as Paper; for example, tapping
                // position 1 while firstModePosition is 0 calls uploadMode("Paper", 1).
                if (position != 0) {
                    uploadMode("Paper", position);
                } else {
                    uploadMode("Auto", position);
                }
            }
        });
        tradeStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Fires on every checked change, whether from the user or from code, and posts the new
            // state. A refusal or failure shows a toast and sets the switch back without this
            // listener, so nothing more is sent.
            public void onCheckedChanged(CompoundButton buttonView, boolean status) {
                // Kept because "this" inside the Callback below means the Callback; the callbacks
                // need the switch's own listener to pass to setCheckedQuietly.
                final CompoundButton.OnCheckedChangeListener listener = this;
                UpdateTradeStatus updateTradeStatus = new UpdateTradeStatus(status);
                userService.UpdateTradeStatus(updateTradeStatus).enqueue(new Callback<UpdateHeaderRessponse>() {
                    @Override
                    public void onResponse(Call<UpdateHeaderRessponse> call, Response<UpdateHeaderRessponse> response) {
                        if (!response.isSuccessful()) {
                            SingleToast.show(getApplicationContext(), "Unable to update trading status");
                            Tools.setCheckedQuietly(tradeStatus, !status, listener);
                            call.cancel();
                        } else {
                            // The cached status changes only after the server accepts it.
                            Ids.tradeStaus = status;
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateHeaderRessponse> call, Throwable t) {
                        SingleToast.show(getApplicationContext(), "Unable to update trading status");
                        Tools.setCheckedQuietly(tradeStatus, !status, listener);
                        call.cancel();
                    }
                });
            }
        });
    }

    /**
     * Closes this screen, returning to the activity below it in the back stack.
     */
    public void home(View view) {
        finish();
    }


    /**
     * Binds each ResponseMain to a chat-bubble row showing its text and creation date; the adapter
     * holds the list it is given, and the list's size is the item count.
     */
    private class Adapter extends RecyclerView.Adapter<ViewHolder> {

        List<BroadCastMessageResponse.ResponseMain> list;


        public Adapter(List<BroadCastMessageResponse.ResponseMain> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder((LayoutInflater.from(getApplicationContext()).inflate(R.layout.broadast_chatbubble, parent, false)));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.wave)
                    .into(holder.circularImageView);
            holder.textView.setText(list.get(position).getTextMessage());
            holder.date.setText(list.get(position).getDateCreated());
            // A new listener is set on every bind, replacing the one from the row's previous item.
            holder.textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN grows the text and every other action, including move, up and
                    // cancel, shrinks it. Returning true consumes the touch, so the text view gets
                    // no click or long press from it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.textView.startAnimation(scaleUp);
                    } else {
                        holder.textView.startAnimation(scaleDown);
                    }
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Looks each row's views up once, when the row is created, so binding only sets their content.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView circularImageView;
        MaterialTextView textView, date;

        public ViewHolder(View itemView) {
            super(itemView);
            circularImageView = itemView.findViewById(R.id.img);
            date = itemView.findViewById(R.id.time);
            textView = itemView.findViewById(R.id.text_message_incoming);
        }

    }
}
