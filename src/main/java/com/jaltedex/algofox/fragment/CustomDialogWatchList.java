/*
 * Shows a dialog form for adding or editing a watch-list entry, loaded from and sent to a server
 * through UserService calls made with Retrofit. onCreateDialog inflates the view, asks the server
 * for the lookup lists and any saved record for id, and wires dropdown listeners. Each listener
 * copies the chosen entry's ID into the shared create request, indexing the lookup lists held in
 * data. The chosen instrument decides which of option type, expiry and strike are enabled, and
 * checkEverything requires only the enabled ones. On save, excecute validates the form, copies the
 * text fields into create, and calls create when id is 0 or update otherwise. On the expected
 * reply it calls the host activity, which onAttach requires to implement DialogListner, and
 * dismisses the dialog.
 */
package com.jaltedex.algofox.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaltedex.algofox.R;
import com.jaltedex.algofox.classes.SingleToast;
import com.jaltedex.algofox.retrofit.RetrofitClient;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistData;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.CreateWatchlistResponse;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataAdd;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.DataAddMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.GetExchangeSymbolMain;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.GetExchangeSymbolMain.GetExchangeSymbol;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataEntryOrderType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataExitOrderType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataInstrumentType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataOptionType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataProductType;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataStrategy;
import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListDataVarQtyType;
import com.jaltedex.algofox.retrofit.Services.UserService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomDialogWatchList extends AppCompatDialogFragment {
    TextInputLayout strikeLayout;
    TextInputLayout instrumentLaout;
    TextInputLayout optionLayout;
    TextInputLayout exchangeLayout;
    TextInputLayout qtyLayout;
    TextInputLayout entryLayout;
    TextInputLayout exitLayout;
    TextInputLayout prodLayout;
    TextInputLayout strategyLayout;
    TextInputLayout inputSymbolLayout;
    TextInputLayout expiryLayout;
    TextInputLayout exposureLayout;
    TextInputLayout roundSlotSizeLayout;
    TextInputLayout actualQuantityLayout;
    TextInputLayout maxProfitLayout;
    TextInputLayout maxLossLayout;
    TextInputEditText roundSlotSize;
    TextInputEditText exposure;
    TextInputEditText inputSymbol;
    TextInputEditText expiry;
    TextInputEditText strike;
    TextInputEditText maxProfit;
    TextInputEditText maxLoss;
    TextInputEditText actualQuantity;
    MaterialRippleLayout cancel, reset, save;
    MaterialAutoCompleteTextView instrument, optionType, qtyType, exchangeSymbol, entryOrder, exitOrder, prodType, strategy;
    LinearLayout first, second;
    /**
     * Request body that excecute sends. Item listeners and fillData write IDs into it as choices
     * are made, and resetEverything does not clear it, so earlier choices stay in it until
     * something overwrites them.
     */
    private CreateWatchlistData create;
    /**
     * Lookup lists and saved values from the server. It is null until fetchDataFromDatabase gets a
     * successful reply, so every item listener checks it and stores no ID while it is still null.
     */
    private DataAdd data;
    /**
     * Host activity, set in onAttach; its apply is called after a successful create or update,
     * just before the dialog closes.
     */
    DialogListner listner;
    private UserService userService;
    /**
     * Latest non-empty symbol search result; an empty or null reply leaves it and the dropdown
     * adapter unchanged.
     */
    List<GetExchangeSymbol> exchangeData;
    /**
     * Record to edit, where 0 means a new entry. It chooses CreateWatchList over UpdateWatchList
     * and is copied into create as its ID, so it must be set before the dialog is created.
     */
    private int id = 0;
    /**
     * Starts with the server's year-month-day pattern. fillData reads the saved expiry with it and
     * then replaces it with a month/day/two-digit-year formatter to write the field text.
     */
    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Binds every view from the inflated layout. It must run before any other method here, since
     * they all use these fields without null checks.
     */
    private void init(View view) {
        //text input layout
        strikeLayout = view.findViewById(R.id.strikeInputLayout);
        instrumentLaout = view.findViewById(R.id.instrumentInputLayout);
        exchangeLayout = view.findViewById(R.id.exchangeSymbolInputLayout);
        optionLayout = view.findViewById(R.id.optionTypeInputLayout);
        qtyLayout = view.findViewById(R.id.qtyTypeInputLayout);
        entryLayout = view.findViewById(R.id.entryOrderInputLayout);
        exitLayout = view.findViewById(R.id.exitOrderInputLayout);
        prodLayout = view.findViewById(R.id.prodTypeInputLayout);
        strategyLayout = view.findViewById(R.id.strategyInputLayout);
        inputSymbolLayout = view.findViewById(R.id.inputSymbolInputLayout);
        expiryLayout = view.findViewById(R.id.expiryInputLayout);
        strategyLayout = view.findViewById(R.id.strategyInputLayout);
        maxProfitLayout = view.findViewById(R.id.maxProfitInputLayout);
        maxLossLayout = view.findViewById(R.id.maxLossInputLayout);
        actualQuantityLayout = view.findViewById(R.id.quantityLayout);
        roundSlotSizeLayout = view.findViewById(R.id.roundlotsizeLayout);
        exposureLayout = view.findViewById(R.id.exposureLayout);

        //linear layouts
        second = view.findViewById(R.id.secondOption);
        exposure = view.findViewById(R.id.exposure);
        roundSlotSize = view.findViewById(R.id.roundlotsize);
        first = view.findViewById(R.id.firstOption);
        actualQuantity = view.findViewById(R.id.quantity);

        //text input edittext
        instrument = view.findViewById(R.id.instrumentInput);
        optionType = view.findViewById(R.id.optionTypeInput);
        qtyType = view.findViewById(R.id.qtyTypeInput);
        entryOrder = view.findViewById(R.id.entryOrderInput);
        exitOrder = view.findViewById(R.id.exitOrderInput);
        prodType = view.findViewById(R.id.prodTypeInput);
        strategy = view.findViewById(R.id.strategyInput);
        inputSymbol = view.findViewById(R.id.inputSymbolInput);
        expiry = view.findViewById(R.id.expiryInput);
        strike = view.findViewById(R.id.strikeInput);
        maxProfit = view.findViewById(R.id.maxProfitInput);
        maxLoss = view.findViewById(R.id.maxLossInput);
        exchangeSymbol = view.findViewById(R.id.exchangeSymbolInput);

        //buttons
        cancel = view.findViewById(R.id.cancelInput);
        reset = view.findViewById(R.id.resetInput);
        save = view.findViewById(R.id.saveInput);

        // Option type, expiry and strike start disabled until an instrument choice enables them,
        // and checkEverything skips disabled ones.
        optionLayout.setEnabled(false);
        expiryLayout.setEnabled(false);
        strikeLayout.setEnabled(false);
    }

    /**
     * Must be called before onCreateDialog, which passes id straight to fetchDataFromDatabase;
     * excecute later reads it again to pick create or update.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Date the expiry picker opens on. It starts at the current date and then keeps the last date
     * picked, so reopening the picker shows that date.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * The order of steps matters. create and userService must exist before fetchDataFromDatabase,
     * whose reply writes into create through fillData. resetEverything clears the fields before
     * the watcher on exchangeSymbol is added, so this first clear starts no search. The fetch
     * reply arrives asynchronously after this method returns, so the reset cannot wipe what
     * fillData writes.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        create = new CreateWatchlistData();
        // One service instance is shared by the initial fetch, every symbol search and the save
        // call.
        userService = new RetrofitClient().getClient(getContext()).create(UserService.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.watchlist_add_data, null);

        init(v);
        fetchDataFromDatabase(id);
        datePicker();
        resetEverything();

        builder.setView(v);
        AlertDialog dialog = builder.create();

        cancel.setOnClickListener(view -> dialog.dismiss());
        reset.setOnClickListener(view -> resetEverything());
        save.setOnClickListener(view -> excecute());
        // Clears the window's default background so only the inflated layout draws. Because
        // outside touches don't cancel, only the cancel button, back navigation or a successful
        // save closes the dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // position indexes data.getInstrumentType(), the same list setAllData gives the instrument
        // adapter, so the picked entry's ID goes into create. The shown name then decides which
        // dependent fields are enabled and which exchange ID is stored; a name not listed below
        // changes nothing else.
        instrument.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setInstrumentTypeID(data.getInstrumentType().get(position).getId());
            }
            String value = instrument.getText().toString();

            switch (value) {
                default:
                    break;
                // Option instruments need option type, expiry and strike; option type ID comes
                // later from the option dropdown.
                case "OPTIDX":
                case "OPTSTK":
                    optionLayout.setEnabled(true);
                    expiryLayout.setEnabled(true);
                    strikeLayout.setEnabled(true);
                    create.setExchangeID(2);
                    break;
                // Futures need expiry only. Option type and strike are cleared in both the view
                // and create, and option type ID 1 is stored in place of a choice.
                case "FUTIDX":
                case "FUTSTK":
                    optionType.setText("");
                    optionLayout.setEnabled(false);
                    expiryLayout.setEnabled(true);
                    strike.setText("");
                    strikeLayout.setEnabled(false);
                    create.setStrikePrice("");
                    create.setOptionTypeID(1);
                    create.setExchangeID(2);
                    break;
                // Equity needs none of the three dependent fields, so all are cleared and
                // disabled. Expiry and strike are stored as empty text.
                case "EQ":
                    optionType.setText("");
                    expiry.setText("");
                    strike.setText("");
                    optionLayout.setEnabled(false);
                    expiryLayout.setEnabled(false);
                    strikeLayout.setEnabled(false);
                    create.setOptionTypeID(1);
                    create.setExpiry("");
                    create.setStrikePrice("");
                    create.setExchangeID(1);
                    break;
                // Option type is stored as 0 here, while strike stays enabled and keeps any text
                // typed before.
                case "FUTCOM":
                    optionType.setText("");
                    optionLayout.setEnabled(false);
                    expiryLayout.setEnabled(true);
                    strikeLayout.setEnabled(true);
                    create.setOptionTypeID(0);
                    create.setExchangeID(3);
                    break;
                // Enables all three like the option case but stores its own exchange ID; option
                // type ID comes from the option dropdown.
                case "FUTCUR":
                    optionLayout.setEnabled(true);
                    expiryLayout.setEnabled(true);
                    strikeLayout.setEnabled(true);
                    create.setExchangeID(4);
                    break;
            }
        });
        // Shows the panel for the chosen quantity mode: first holds the fixed quantity, second
        // holds exposure and round lot size. The hint set on exposureLayout is what excecute reads
        // to send the exposure field as risk or as exposure.
        qtyType.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setVarQtyTypeID(data.getVarQtyType().get(position).getId());
            }
            String value = qtyType.getText().toString();
            switch (value) {
                // Clears the hidden second panel so its old exposure and lot values are sent as 0
                // rather than reused.
                case "FIXED":
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.GONE);
                    exposure.setText("");
                    roundSlotSize.setText("");
                    break;
                // SL and EXPOSURE share the second panel and differ only in hint. Exposure is
                // cleared so a value typed under the other mode isn't carried over; round lot size
                // is kept.
                case "SL":
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                    exposureLayout.setHint("Risk");
                    exposure.setText("");
                    break;
                case "EXPOSURE":
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.VISIBLE);
                    exposureLayout.setHint("Exposure");
                    exposure.setText("");
                    break;
                // NA hides both panels but leaves their text, which excecute still reads and
                // sends.
                case "NA":
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });

        // Each of these dropdowns works the same way: the ID at the picked position of the
        // matching lookup list in data goes into create.
        optionType.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setOptionTypeID(data.getOptionType().get(position).getId());
            }
        });

        entryOrder.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setEntryOrderTypeID(data.getEntryOrderType().get(position).getId());
            }
        });

        exitOrder.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setExitOrderTypeID(data.getExitOrderType().get(position).getId());
            }
        });

        prodType.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setProductTypeID(data.getProductType().get(position).getId());
            }
        });

        strategy.setOnItemClickListener((parent, view, position, id) -> {
            if (data != null) {
                create.setStrategyID(data.getStrategy().get(position).getId());
            }
        });

        // Every text change starts a new symbol search, including text set by fillData or the
        // reset button. Each reply replaces the dropdown adapter when it arrives, so the last
        // reply to come back wins.
        exchangeSymbol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int count, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                //get exchange symbols on basis of text and instrument
                getExhangeSymbols(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //currently not using
            }
        });

        // position indexes the list the dropdown shows, which a later search that found nothing
        // leaves in place, so the picked symbol is read from the field's adapter. A null element
        // sends token 1.
        exchangeSymbol.setOnItemClickListener((parent, view, position, id) -> {
            create.setExchangeSymbol(exchangeSymbol.getText().toString());
            GetExchangeSymbol picked = (GetExchangeSymbol) exchangeSymbol.getAdapter().getItem(position);
            create.setInstrumentToken(picked == null ? 1 : picked.getInstrumentToken());
        });

        return dialog;
    }

    /**
     * Builds the search as "<typed>-<instrument>". For example, "REL" with instrument "EQ" gives
     * Prefix=REL-EQ. The text is encoded, so a typed & or # stays part of the prefix.
     */
    void getExhangeSymbols(String value) {
        String url = "User/SearchSymbol?Prefix=" + Uri.encode(value + "-" + instrument.getText().toString());
        userService.getSymbols(url).enqueue(new Callback<GetExchangeSymbolMain>() {
            @Override
            public void onResponse(Call<GetExchangeSymbolMain> call, Response<GetExchangeSymbolMain> response) {
                // Only a successful reply with at least one symbol swaps in a new adapter. A
                // failed, empty or null reply keeps the previous suggestions.
                if (response.isSuccessful()) {
                    exchangeData = response.body().getData();
                    if (exchangeData != null && exchangeData.size() != 0) {
                        ArrayAdapter<GetExchangeSymbol> adapter = new ArrayAdapter<GetExchangeSymbol>(getContext(), R.layout.dropdown_textview, exchangeData);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        exchangeSymbol.setAdapter(adapter);
                    }
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<GetExchangeSymbolMain> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Loads the lookup lists and, for a non-zero id, the saved record in one reply. A record ID of
     * 0 means nothing is saved, so only the dropdown lists are filled. Otherwise fillData writes
     * the record into the views and create first, then setAllData attaches the adapters. A failed
     * call leaves data null, so the item listeners store no IDs.
     */
    private void fetchDataFromDatabase(int id) {
        String url = "User/GetWatchListData?ID=" + id;
        userService.GetAllOptions(url).enqueue(new Callback<DataAddMain>() {
            @Override
            public void onResponse(Call<DataAddMain> call, Response<DataAddMain> response) {
                if (response.isSuccessful()) {
                    data = response.body().getData();
                    if (data.getId() != 0) {
                        fillData(data);
                    }
                    setAllData(data);
                } else {
                    call.cancel();
                }
            }

            @Override
            public void onFailure(Call<DataAddMain> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Copies a saved record into both the form and create. Names for dropdown IDs are read from
     * each lookup list at index ID minus one; for example, instrument type ID 3 reads element 2.
     * Each list must therefore be ordered with IDs counting from 1. The instrument branches repeat
     * the instrument listener's enable and clear rules and also restore expiry and strike.
     */
    private void fillData(DataAdd data) {
        create.setId(data.getId());
        create.setExchangeID(data.getExchangeID());
        exchangeSymbol.setText(data.getExchangeSymbol());
        create.setExchangeSymbol(data.getExchangeSymbol());
        create.setInputSymbol(data.getInputSymbol());
        inputSymbol.setText(data.getInputSymbol());
        create.setInstrumentTypeID(data.getInstrumentTypeID());
        String value = data.getInstrumentType().get(data.getInstrumentTypeID() - 1).getName();
        instrument.setText(value);
        switch (value) {
            default:
                break;
            case "OPTIDX":
            case "OPTSTK":
                optionLayout.setEnabled(true);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                create.setExchangeID(2);
                optionType.setText(data.getOptionType().get(data.getOptionTypeID() - 1).getName());
                // The saved expiry is shown as month/day/two-digit year, the same pattern the date
                // picker writes, and raw server text is shown when it doesn't parse. create keeps
                // the server's text only until excecute replaces it with the field text.
                try {
                    Date date = spf.parse(data.getExpiry());
                    spf = new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(spf.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                create.setOptionTypeID(data.getOptionTypeID());
                break;
            case "FUTIDX":
            case "FUTSTK":
                optionType.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(true);
                strike.setText("");
                strikeLayout.setEnabled(false);
                create.setStrikePrice("");
                create.setOptionTypeID(1);
                create.setExchangeID(2);
                try {
                    Date date = spf.parse(data.getExpiry());
                    spf = new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(spf.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                create.setExpiry(data.getExpiry());
                break;
            case "EQ":
                optionType.setText("");
                expiry.setText("");
                strike.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(false);
                strikeLayout.setEnabled(false);
                create.setOptionTypeID(1);
                create.setExpiry("");
                create.setStrikePrice("");
                create.setExchangeID(1);
                break;
            // Unlike the listener's FUTCOM branch, the saved strike is restored here because the
            // strike field stays enabled.
            case "FUTCOM":
                optionType.setText("");
                optionLayout.setEnabled(false);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                create.setOptionTypeID(0);
                create.setExchangeID(3);
                try {
                    Date date = spf.parse(data.getExpiry());
                    spf = new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(spf.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                break;
            case "FUTCUR":
                optionLayout.setEnabled(true);
                expiryLayout.setEnabled(true);
                strikeLayout.setEnabled(true);
                optionType.setText(data.getOptionType().get(data.getOptionTypeID() - 1).getName());
                try {
                    Date date = spf.parse(data.getExpiry());
                    spf = new SimpleDateFormat("MM/dd/yy");
                    expiry.setText(spf.format(date));
                } catch (ParseException e) {
                    expiry.setText(data.getExpiry());
                    e.printStackTrace();
                }
                strike.setText(data.getStrikePrice());
                create.setStrikePrice(data.getStrikePrice());
                create.setExpiry(data.getExpiry());
                create.setOptionTypeID(data.getOptionTypeID());
                create.setExchangeID(4);
                break;
        }
        // The saved token stays in create unless a new symbol is picked, whose token then replaces
        // it.
        create.setInstrumentToken(data.getInstrumentToken());
        create.setEntryOrderTypeID(data.getEntryOrderTypeID());
        entryOrder.setText(data.getEntryOrderType().get(data.getEntryOrderTypeID() - 1).getName());
        create.setExitOrderTypeID(data.getExitOrderTypeID());
        exitOrder.setText(data.getExitOrderType().get(data.getExitOrderTypeID() - 1).getName());
        create.setProductTypeID(data.getProductTypeID());
        prodType.setText(data.getProductType().get(data.getProductTypeID() - 1).getName());
        create.setVarQtyTypeID(data.getVarQtyTypeID());
        // Quantity mode IDs 2, 3 and 4 become FIXED, SL and EXPOSURE, the same names the qty
        // listener switches on; any other ID shows NA with both panels hidden. Each case sets the
        // exposure hint that excecute reads on save.
        switch (data.getVarQtyTypeID()) {
            default:
                qtyType.setText("NA");
                first.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                break;
            case 2:
                create.setQuantity(data.getQuantity());
                actualQuantity.setText(data.getQuantity() + "");
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.GONE);
                qtyType.setText("FIXED");
                break;
            case 3:
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                create.setVarQtyRisk(data.getVarQtyRisk());
                exposure.setText(data.getVarQtyRisk() + "");
                create.setVarQtyRoundLotSize(data.getVarQtyRoundLotSize());
                exposureLayout.setHint("Risk");
                roundSlotSize.setText(data.getVarQtyRoundLotSize() + "");
                qtyType.setText("SL");
                break;
            case 4:
                first.setVisibility(View.GONE);
                second.setVisibility(View.VISIBLE);
                create.setVarQtyExposure(data.getVarQtyExposure());
                exposure.setText(data.getVarQtyExposure() + "");
                exposureLayout.setHint("Exposure");
                create.setVarQtyRoundLotSize(data.getVarQtyRoundLotSize());
                roundSlotSize.setText(data.getVarQtyRoundLotSize() + "");
                qtyType.setText("EXPOSURE");
                break;
        }

        // Numbers become field text by string concatenation; excecute parses the text back into
        // numbers on save.
        create.setMaxProfit(data.getMaxProfit());
        maxProfit.setText(data.getMaxProfit() + "");
        create.setMaxLoss(data.getMaxLoss());
        maxLoss.setText(data.getMaxLoss() + "");
        create.setStrategyID(data.getStrategyID());
        // Only four fixed strategy IDs get a label. For any other ID the field stays blank while
        // create still holds the ID, so checkEverything reports strategy as empty until one is
        // picked.
        switch (data.getStrategyID()) {
            default:
                break;
            case 15963:
                strategy.setText("PRO1");
                break;
            case 15964:
                strategy.setText("PRO2");
                break;
            case 15965:
                strategy.setText("PRO3");
                break;
            case 15966:
                strategy.setText("PRO4");
                break;
        }

    }

    /**
     * Attaches one adapter per dropdown, each built from a lookup list in data. These are the same
     * lists the item listeners index by position. It does nothing when data is null or the
     * fragment has no context, as when the reply comes back after the dialog is detached.
     */
    private void setAllData(DataAdd data) {
        if (data != null) {
            //get spinner data
            if (getContext() != null) {
                ArrayAdapter<WatchListDataInstrumentType> instrumentAdapter = new ArrayAdapter<WatchListDataInstrumentType>(getContext(), R.layout.dropdown_textview, data.getInstrumentType());
                instrumentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                instrument.setAdapter(instrumentAdapter);

                ArrayAdapter<WatchListDataOptionType> optionTypeAdapter = new ArrayAdapter<WatchListDataOptionType>(getContext(), R.layout.dropdown_textview, data.getOptionType());
                optionTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                optionType.setAdapter(optionTypeAdapter);

                ArrayAdapter<WatchListDataVarQtyType> qtyTypeAdapter = new ArrayAdapter<WatchListDataVarQtyType>(getContext(), R.layout.dropdown_textview, data.getVarQtyType());
                qtyTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                qtyType.setAdapter(qtyTypeAdapter);

                ArrayAdapter<WatchListDataEntryOrderType> entryOrderAdapter = new ArrayAdapter<WatchListDataEntryOrderType>(getContext(), R.layout.dropdown_textview, data.getEntryOrderType());
                entryOrderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                entryOrder.setAdapter(entryOrderAdapter);

                ArrayAdapter<WatchListDataExitOrderType> exitOrderAdapter = new ArrayAdapter<WatchListDataExitOrderType>(getContext(), R.layout.dropdown_textview, data.getExitOrderType());
                exitOrderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                exitOrder.setAdapter(exitOrderAdapter);

                ArrayAdapter<WatchListDataProductType> prodTypeAdapter = new ArrayAdapter<WatchListDataProductType>(getContext(), R.layout.dropdown_textview, data.getProductType());
                prodTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                prodType.setAdapter(prodTypeAdapter);

                ArrayAdapter<WatchListDataStrategy> strategyAdapter = new ArrayAdapter<WatchListDataStrategy>(getContext(), R.layout.dropdown_textview, data.getStrategy());
                strategyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                strategy.setAdapter(strategyAdapter);
            }
        }
    }

    /**
     * Validates first, then overwrites create's text-backed values from the form and sends the
     * request. Empty optional numbers become 0 and an empty expiry becomes null. Max profit and
     * loss are parsed directly because checkEverything has already rejected them when empty.
     */
    private void excecute() {
        if (checkEverything()) {
            SingleToast.show(getContext(), "Fields can not be empty");
            return;
        }
        // id chooses create or update below, and a new entry is sent with ID 0. Subscriber user,
        // stop-loss price and max open position are always sent as 0.
        create.setId(id);
        create.setSubsUserID(0);
        create.setStopLossPrice(0);
        create.setMaxOpenPosition(0);
        create.setInputSymbol(inputSymbol.getText().toString());
        create.setQuantity(actualQuantity.getText().toString().isEmpty() ? 0 : Integer.parseInt(actualQuantity.getText().toString()));
        create.setStrikePrice(strike.getText().toString());
        // Expiry goes out as the field shows it, in the picker's month/day/two-digit-year form, or
        // as raw server text when fillData couldn't parse it.
        create.setExpiry(expiry.getText().toString().length() == 0 ? null : expiry.getText().toString());
        create.setMaxProfit(Integer.parseInt(maxProfit.getText().toString()));
        create.setMaxLoss(Integer.parseInt(maxLoss.getText().toString()));
        // The hint left by the quantity mode chooses which of risk or exposure the shared field
        // fills. For example, under SL the text goes to risk, while create's exposure keeps
        // whatever it held before.
        if (exposureLayout.getHint().toString().equals("Risk")) {
            create.setVarQtyRisk(exposure.getText().toString().isEmpty() ? 0 : Integer.parseInt(exposure.getText().toString()));
        } else {
            create.setVarQtyExposure(exposure.getText().toString().isEmpty() ? 0 : Integer.parseInt(exposure.getText().toString()));
        }
        create.setVarQtyRoundLotSize(roundSlotSize.getText().toString().isEmpty() ? 0 : Integer.parseInt(roundSlotSize.getText().toString()));
        if (id == 0) {
            // New entry; on success the host is notified through apply and the dialog closes.
            userService.CreateWatchList(create).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    String mess = response.body() != null ? response.body().getMessage() : "Something Went Wrong";
                    // Success is recognised only by this exact message text. Any other message, or
                    // the error text of a reply without a body, is shown as a toast, and the dialog
                    // stays open for another try.
                    if (mess.equals("Record created."))
                    {
                        SingleToast.show(getContext(), "New Record Created");
                        listner.apply();
                        CustomDialogWatchList.this.dismiss();
                    } else {
                        SingleToast.show(getContext(), mess);
                    }
                }

                // A network error shows a generic message and keeps the dialog open with its
                // values.
                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    SingleToast.show(getContext(), "Something Went Wrong");
                    call.cancel();
                }
            });
        } else {
            // Same flow as create, but success is recognised only by the exact update message
            // text.
            userService.UpdateWatchList(create).enqueue(new Callback<CreateWatchlistResponse>() {
                @Override
                public void onResponse(Call<CreateWatchlistResponse> call, Response<CreateWatchlistResponse> response) {
                    String mess = response.body() != null ? response.body().getMessage() : "Something Went Wrong";
                    if (mess.equals("Record updated.")) {
                        SingleToast.show(getContext(), "Record Updated");
                        listner.apply();
                        CustomDialogWatchList.this.dismiss();
                    } else {
                        SingleToast.show(getContext(), mess);
                    }
                }

                @Override
                public void onFailure(Call<CreateWatchlistResponse> call, Throwable t) {
                    SingleToast.show(getContext(), "Something Went Wrong");
                    call.cancel();
                }
            });
        }
    }

    /**
     * Returns true when any required field is empty, so excecute stops on true. It checks every
     * field rather than stopping at the first, marking each empty one and clearing the error on
     * each filled one, so one pass shows every problem. Option type, expiry and strike count only
     * while their layouts are enabled. The single-space error text turns on the error state with a
     * blank message.
     */
    private boolean checkEverything() {
        boolean error = false;
        if (instrument.getText().toString().isEmpty()) {
            instrumentLaout.setError(" ");
            error = true;
        } else {
            instrumentLaout.setErrorEnabled(false);
        }
        if (optionLayout.isEnabled()) {
            if (optionType.getText().toString().isEmpty()) {
                optionLayout.setError(" ");
                error = true;
            } else {
                optionLayout.setErrorEnabled(false);
            }
        } else {
            optionLayout.setErrorEnabled(false);
        }
        if (exchangeSymbol.getText().toString().isEmpty()) {
            exchangeLayout.setError(" ");
            error = true;
        } else {
            exchangeLayout.setErrorEnabled(false);
        }
        if (inputSymbol.getText().toString().isEmpty()) {
            inputSymbolLayout.setError(" ");
            error = true;
        } else {
            inputSymbolLayout.setErrorEnabled(false);
        }
        if (expiryLayout.isEnabled()) {
            if (expiry.getText().toString().isEmpty()) {
                expiryLayout.setError(" ");
                error = true;
            } else {
                expiryLayout.setErrorEnabled(false);
            }
        } else {
            expiryLayout.setErrorEnabled(false);
        }
        if (strikeLayout.isEnabled()) {
            if (strike.getText().toString().isEmpty()) {
                strikeLayout.setError(" ");
                error = true;
            } else {
                strikeLayout.setErrorEnabled(false);
            }
        } else {
            strikeLayout.setErrorEnabled(false);
        }
        if (qtyType.getText().toString().isEmpty()) {
            qtyLayout.setError(" ");
            error = true;
        } else {
            qtyLayout.setErrorEnabled(false);
            String value = qtyType.getText().toString();
            // Mode names are compared in upper case. FIXED needs quantity, SL and EXPOSURE need
            // both exposure and round lot size, and NA or any other text needs no quantity field.
            switch (value.toUpperCase()) {
                default:
                    break;
                case "FIXED":
                    if (actualQuantity.getText().toString().isEmpty()) {
                        actualQuantityLayout.setError(" ");
                        error = true;
                    } else {
                        actualQuantityLayout.setErrorEnabled(false);
                    }
                    break;
                case "SL":
                case "EXPOSURE":
                    if (exposure.getText().toString().isEmpty()) {
                        exposureLayout.setError(" ");
                        error = true;
                    } else {
                        exposureLayout.setErrorEnabled(false);
                    }
                    if (roundSlotSize.getText().toString().isEmpty()) {
                        roundSlotSizeLayout.setError(" ");
                        error = true;
                    } else {
                        roundSlotSizeLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }
        if (entryOrder.getText().toString().isEmpty()) {
            entryLayout.setError(" ");
            error = true;
        } else {
            entryLayout.setErrorEnabled(false);
        }
        if (exitOrder.getText().toString().isEmpty()) {
            exitLayout.setError(" ");
            error = true;
        } else {
            exitLayout.setErrorEnabled(false);
        }

        if (maxProfit.getText().toString().isEmpty()) {
            maxProfitLayout.setError(" ");
            error = true;
        } else {
            maxProfitLayout.setErrorEnabled(false);
        }
        if (maxLoss.getText().toString().isEmpty()) {
            maxLossLayout.setError(" ");
            error = true;
        } else {
            maxLossLayout.setErrorEnabled(false);
        }
        if (prodType.getText().toString().isEmpty()) {
            prodLayout.setError(" ");
            error = true;
        } else {
            prodLayout.setErrorEnabled(false);
        }

        if (strategy.getText().toString().isEmpty()) {
            strategyLayout.setError(" ");
            error = true;
        } else {
            strategyLayout.setErrorEnabled(false);
        }
        return error;
    }

    /**
     * Tapping the expiry field opens a date picker at myCalendar's date. The picked date is stored
     * in myCalendar and written to the field by updateLabel.
     */
    private void datePicker() {
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        expiry.setOnClickListener(view -> new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    /**
     * Writes two-digit month, day and year with a US locale, the pattern fillData also uses for
     * display, so the field holds one format whichever way it was filled.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        expiry.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Clears every input and its error state and hides both quantity panels. Only the views are
     * touched: values already stored in create stay, and so does whether option, expiry and strike
     * are enabled, until the next choice updates them.
     */
    private void resetEverything() {
        if (first.getVisibility() == View.VISIBLE) {
            first.setVisibility(View.GONE);
        }
        if (second.getVisibility() == View.VISIBLE) {
            second.setVisibility(View.GONE);
        }
        instrument.setText("");
        instrument.clearFocus();
        instrumentLaout.setErrorEnabled(false);

        optionType.setText("");
        optionType.clearFocus();
        optionLayout.setErrorEnabled(false);

        // Once the watcher is attached, as it is when the reset button is pressed, clearing this
        // text starts a search with an empty prefix; the first call from onCreateDialog comes
        // before the watcher and starts none.
        exchangeSymbol.setText("");
        exchangeSymbol.clearFocus();
        exchangeLayout.setErrorEnabled(false);

        inputSymbol.setText("");
        inputSymbol.clearFocus();
        inputSymbolLayout.setErrorEnabled(false);

        expiry.setText("");
        expiry.clearFocus();
        expiryLayout.setErrorEnabled(false);

        strike.setText("");
        strike.clearFocus();
        strikeLayout.setErrorEnabled(false);

        qtyType.setText("");
        qtyType.clearFocus();
        qtyLayout.setErrorEnabled(false);

        actualQuantity.setText("");
        actualQuantity.clearFocus();
        actualQuantityLayout.setErrorEnabled(false);

        exposure.setText("");
        exposure.clearFocus();
        exposureLayout.setErrorEnabled(false);

        roundSlotSize.setText("");
        roundSlotSize.clearFocus();
        roundSlotSizeLayout.setErrorEnabled(false);

        entryOrder.setText("");
        entryOrder.clearFocus();
        entryLayout.setErrorEnabled(false);

        exitOrder.setText("");
        exitOrder.clearFocus();
        exitLayout.setErrorEnabled(false);

        maxProfit.setText("");
        maxProfit.clearFocus();
        maxProfitLayout.setErrorEnabled(false);

        maxLoss.setText("");
        maxLoss.clearFocus();
        maxLossLayout.setErrorEnabled(false);

        prodType.setText("");
        prodType.clearFocus();
        prodLayout.setErrorEnabled(false);

        strategy.setText("");
        strategy.clearFocus();
        strategyLayout.setErrorEnabled(false);
    }

    /**
     * Implemented by the host activity; apply is called once after a record is created or updated.
     */
    public interface DialogListner{
        void apply();
    }

    /**
     * The attaching context must implement DialogListner; otherwise attaching fails with a
     * ClassCastException whose message names the required interface.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listner = (DialogListner) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + "must implement DialogListener");
        }
    }
}
