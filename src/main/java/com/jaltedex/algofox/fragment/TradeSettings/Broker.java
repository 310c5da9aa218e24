/*
 * Lets the user view and change broker credentials: a dropdown of admin brokers plus key, secret
 * and client id fields. onCreate builds the service, and onCreateView binds the views and starts
 * fetchData, whose success fills the form, loads the dropdown and fills the name-to-id map. The
 * save button then writes the form back into the fetched record and sends it with PutBrokerData.
 * The fetched record and the map are static, so every instance of this fragment shares them and
 * they outlive its views.
 */
package com.jaltedex.algofox.fragment.TradeSettings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.TradeSettings.BrokerData;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Broker extends Fragment {
    TextInputEditText apikey,apisecret,clientid;
    MaterialAutoCompleteTextView choseBroker;
    MaterialRippleLayout button;
    private LinearLayout layouttobehidden;
    Context context;
    private UserService userService;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Whole response from the last successful fetch; only its getData part is read.
     */
    private static BrokerData data;
    /**
     * Record that the save button edits in place and sends; null until a fetch in any instance
     * succeeds.
     */
    private static BrokerData.Broker broker;
    /**
     * Admin broker name to id, filled on each successful fetch. It is never cleared, so names from
     * earlier fetches stay, and a name seen again takes its latest id.
     */
    private static Map<String,Integer> map = new HashMap<>();

    private String mParam1;
    private String mParam2;

    public Broker() {
        // Required empty public constructor
    }
    /**
     * Stores both values in the arguments Bundle, which the framework keeps across recreation and
     * onCreate reads back.
     */
    public static Broker newInstance(String param1, String param2) {
        Broker fragment = new Broker();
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
        // Captured once here and used later by the adapter and the snackbar colours, which run
        // inside callbacks.
        context = getContext();
        userService = new RetrofitClient().getClient(context).create(UserService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_broker, container, false);

        // Hidden or shown by the broker name checks, both on fetch and on dropdown picks.
        layouttobehidden = view.findViewById(R.id.layouttobehidden);
        init(view);



        // Runs after init, as its callback writes into the views that init binds.
        fetchData();

        choseBroker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked broker is taken from the adapter, as typing filters the dropdown so
                // position need not match getAdminBrokers. Lowercasing makes the match ignore case.
                String brokername = ((BrokerData.Broker.BrokerFiler) parent.getItemAtPosition(position)).getName().toLowerCase();
                // Only aliceblue hides the credential fields here; any other name makes them
                // visible again, whatever fetchData set.
                switch (brokername)
                {
                    case "aliceblue":
                        layouttobehidden.setVisibility(View.GONE);
                        break;

                    default:
                        layouttobehidden.setVisibility(View.VISIBLE); 
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes the form into the fetched record itself, so nothing is sent until fetchData
                // has succeeded.
                if (broker == null) {
                    return;
                }
                // The dropdown text is saved as it stands, whether picked or typed.
                broker.setAssignedBrokerName(choseBroker.getText().toString());
                broker.setAppKey(apikey.getText().toString());
                broker.setAppSecret(apisecret.getText().toString());
                broker.setAppUserID(clientid.getText().toString());
                // Lookup by exact text, case included; text that matches no fetched name yields
                // null. Example: with the map holding X mapped to 3, text X gives 3 and text x
                // gives null.
                broker.setAssignedAdminBrokerID(map.get(choseBroker.getText().toString()));

                // Sends the edited record; the reply is read only for its success status and its
                // body is not used.
                userService.PutBrokerData(broker).enqueue(new Callback<BrokerData>() {
                    @Override
                    public void onResponse(Call<BrokerData> call, Response<BrokerData> response) {
                        // The snackbar anchor is looked up in the host activity, so nothing is
                        // shown once the user has left.
                        if (getActivity() == null) {
                            return;
                        }
                        if(response.isSuccessful()){
                            Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Broker Record Updated", Snackbar.LENGTH_SHORT)
                                    .setBackgroundTint(ContextCompat.getColor(context, R.color.green_600))
                                    .show();
                        }else {
                            call.cancel();
                            Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Something went wrong", Snackbar.LENGTH_SHORT)
                                    .setBackgroundTint(ContextCompat.getColor(context, R.color.red_600))
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BrokerData> call, Throwable t) {
                        call.cancel();
                        if (getActivity() == null) {
                            return;
                        }
                        Snackbar.make(getActivity().findViewById(R.id.askldmkdnklnkdlanldnkaskdl), "Something went wrong", Snackbar.LENGTH_SHORT)
                                .setBackgroundTint(ContextCompat.getColor(context, R.color.red_600))
                                .show();
                    }
                });
            }
        });




        return view;
    }

    private void fetchData() {
        userService.GetBrokerData().enqueue(new Callback<BrokerData>() {
            @Override
            public void onResponse(Call<BrokerData> call, Response<BrokerData> response) {
                // Non-success and failure leave data, broker and the map as they were, so the form
                // keeps its layout values and save returns early if no fetch has ever succeeded.
                if(response.isSuccessful()){
                    data = response.body();
                    broker = data.getData();
                    choseBroker.setText(broker.getAssignedBrokerName());
                    apikey.setText(broker.getAppKey());
                    apisecret.setText(broker.getAppSecret());
                    clientid.setText(broker.getAppUserID());

                    // Items are the admin brokers themselves; the click handler reads them back by
                    // position and casts them to that type.
                    ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.dropdown_textview, broker.getAdminBrokers());
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    choseBroker.setAdapter(arrayAdapter);

                    // Matching ignores case, and aliceblue and fyers both hide the fields here.
                    // Nothing here sets them visible, so other names keep the layout's own
                    // visibility.
                    if(broker.getAssignedBrokerName().toLowerCase().equals("aliceblue") || broker.getAssignedBrokerName().toLowerCase().equals("fyers"))
                        layouttobehidden.setVisibility(View.GONE);


                    // Keys are the names exactly as returned, so the save lookup needs the field
                    // text to match that spelling.
                    for(int i=0;i<broker.getAdminBrokers().size();i++)
                    {
                        BrokerData.Broker.BrokerFiler filer = broker.getAdminBrokers().get(i);
                        map.put(filer.getName(),filer.getId());
                    }

                }else {
                    call.cancel();

                }
            }

            @Override
            public void onFailure(Call<BrokerData> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Binds the form views used by fetchData's callback and by the click handlers.
     */
    private void init(View view) {
        button = view.findViewById(R.id.BtnLogin);
        choseBroker = view.findViewById(R.id.chosebroker);
        apikey = view.findViewById(R.id.apikey);
        apisecret = view.findViewById(R.id.apisecret);
        clientid = view.findViewById(R.id.clientid);
    }
}
