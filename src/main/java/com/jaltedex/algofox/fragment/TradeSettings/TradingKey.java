/*
 * Shows the user's trading key, copies it to the clipboard and asks the server for a new one.
 * onCreate builds the service client, clipboard handle and preference editor, and onCreateView
 * builds the progress dialog, binds the views through init and then loads the key through fetch.
 * The regenerate button shows the dialog and sends RegenerateKey; on success it calls fetch again,
 * and fetch's callbacks close the dialog. The dialog is shared by both paths, and its showing
 * state tells fetch whether a regenerate started it. A fetched key goes to the text view,
 * Ids.tradingKey and the "key" preference.
 */
package com.jaltedex.algofox.fragment.TradeSettings;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.classes.singleton.Ids;
import com.jaltedex.algofox.classes.singleton.Vibration;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.TradingKeyData;
import com.jaltedex.algofox.retrofit.Services.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TradingKey extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Context context;
    /**
     * Static, so every instance shares one preferences handle and editor, and each onCreate
     * reassigns them.
     */
    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor myEdit;
    MaterialRippleLayout copy;
    MaterialTextView textView;
    MaterialRippleLayout button;
    private String mParam1,mParam2;
    private ClipboardManager clipMan;
    /**
     * Shown only by the regenerate click; fetch checks isShowing to decide whether a failure gets
     * a message.
     */
    private ProgressDialog dialog;
    private UserService userService;

    public TradingKey() {
        //Required empty constructor
    }

    /**
     * Puts both values in the arguments bundle, which the framework keeps when it recreates the
     * fragment, rather than in fields.
     */
    public static TradingKey newInstance(String param1, String param2) {
        TradingKey fragment = new TradingKey();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as after the empty constructor, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        context = getContext();
        // Every request in fetch and in the regenerate click goes through this one service
        // instance.
        userService = new RetrofitClient().getClient(context).create(UserService.class);
        clipMan = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // fetch writes the key to this preference file under "key".
        sharedPref = context.getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE);
        myEdit = sharedPref.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trading_key, container, false);
        // Vibration gets its context here, before init wires the copy button whose handler calls
        // Vibration.vibrate.
        Vibration.setContext(getContext());
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Generating new key..");
        // With cancel disabled, the user cannot dismiss the dialog, so only the callbacks below
        // can close it.
        dialog.setCancelable(false);
        // init must run before fetch, because fetch's callback writes to textView. It must also
        // run before the listener below, because init is what assigns button.
        init(view);
        // The first load runs with the dialog hidden, so if it fails, no message is shown and the
        // cached key stays on screen.
        fetch();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the dialog marks the fetch that follows, so a failed reload reports an
                // error.
                dialog.show();
                // The request body carries Ids.id, with null as its second value.
                TradingKeyData.TradingKey key = new TradingKeyData.TradingKey(Ids.id,null);
                userService.RegenerateKey(key).enqueue(new Callback<TradingKeyData>() {
                    @Override
                    public void onResponse(Call<TradingKeyData> call, Response<TradingKeyData> response) {
                        // The dialog stays open here; fetch dismisses it once the new key has been
                        // loaded or could not be. Nothing is shown once the user has left.
                        if (response.isSuccessful()) {
                            if (getActivity() != null) Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "New Key Generated", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context,R.color.green_600)).show();
                            // The new key is not read from this response; fetch reloads it and
                            // then closes the still-open dialog.
                            fetch();
                        } else {
                            // On a non-success status, the dialog closes without a message and the
                            // old key stays shown.
                            call.cancel();
                            if (dialog.isShowing()) dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<TradingKeyData> call, Throwable t) {
                        // On a transport failure, the dialog closes and a red message appears, but
                        // only while an activity is attached.
                        call.cancel();
                        if (dialog.isShowing()) dialog.dismiss();
                        if (getActivity() != null) Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl),"Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context,R.color.red_600)).show();
                    }
                });
            }
        });
        return view;
    }

    /**
     * On success this shows the key, stores it in Ids.tradingKey, and persists it under "key". On
     * any other outcome, the text and the cache are left as they are, and a dialog left open by a
     * regenerate is closed with an error message.
     */
    private void fetch(){
        userService.GetMyTradingKey().enqueue(new Callback<TradingKeyData>() {
            @Override
            public void onResponse(Call<TradingKeyData> call, Response<TradingKeyData> response) {
                if (response.isSuccessful()){
                    // Reads the key from the body, then stores the same value in the static cache
                    // and in preferences.
                    textView.setText(response.body().getData().getMyTradingKey());
                    Ids.tradingKey = response.body().getData().getMyTradingKey();
                    myEdit.putString("key",Ids.tradingKey);
                    // apply queues the preference write without waiting for it to finish.
                    myEdit.apply();
                    if (dialog.isShowing()) dialog.dismiss();
                } else {
                    call.cancel();
                    // Example: on the first load the dialog is hidden, so a 500 does nothing
                    // visible; after a regenerate it is showing, so the same 500 closes it and
                    // shows a red message.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        if (getActivity() != null) Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl),"Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context,R.color.red_600)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TradingKeyData> call, Throwable t) {
                call.cancel();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    if (getActivity() != null) Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl),"Something went wrong", Snackbar.LENGTH_SHORT).setBackgroundTint(ContextCompat.getColor(context,R.color.red_600)).show();
                }
            }
        });
    }

    /**
     * Copies whatever textView shows at that moment, which is the cached key until a fetch
     * replaces it.
     */
    private void copyToClipBoard() {
        Vibration.vibrate(100);
        ClipData clip = ClipData.newPlainText("label",textView.getText());
        clipMan.setPrimaryClip(clip);
        SingleToast.show(getContext(), "Copied");
    }

    /**
     * Binds the copy button, regenerate button and key text, and shows the cached Ids.tradingKey
     * until the server answers.
     */
    private void init(View view) {
        copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipBoard();
            }
        });
        button = view.findViewById(R.id.BtnLogin);
        textView = view.findViewById(R.id.key);
        textView.setText(Ids.tradingKey);
    }
}
