package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the watchlist cards. Note the argument order: old list first, new list second. Rows are
 * the same when the id matches; the contents compare the fields the card, its sheet and the edit
 * form take from the row.
 */
public class WatchListUtil extends DiffUtil.Callback {

    private final List<WatchListData> oldList;
    private final List<WatchListData> newList;

    public WatchListUtil(List<WatchListData> oldList, List<WatchListData> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        WatchListData o = oldList.get(oldItemPosition);
        WatchListData n = newList.get(newItemPosition);
        return Objects.equals(o.getInputSymbol(), n.getInputSymbol())
                && Objects.equals(o.getExchangeSymbol(), n.getExchangeSymbol())
                && Objects.equals(o.getInstrumentType(), n.getInstrumentType())
                && Objects.equals(o.getExpiry(), n.getExpiry())
                && Objects.equals(o.getStrikePrice(), n.getStrikePrice())
                && Objects.equals(o.getOptionType(), n.getOptionType())
                && Objects.equals(o.getProductType(), n.getProductType())
                && Objects.equals(o.getStrategy(), n.getStrategy())
                && Objects.equals(o.getEntryOrderType(), n.getEntryOrderType())
                && Objects.equals(o.getExitOrderType(), n.getExitOrderType())
                && o.getQuantity() == n.getQuantity()
                && o.getMaxProfit() == n.getMaxProfit()
                && o.getMaxLoss() == n.getMaxLoss()
                && o.getMaxOpenPosition() == n.getMaxOpenPosition()
                && o.getInstrumentTypeID() == n.getInstrumentTypeID()
                && o.getInstrumentToken() == n.getInstrumentToken()
                && o.getEntryOrderTypeID() == n.getEntryOrderTypeID()
                && o.getExitOrderTypeID() == n.getExitOrderTypeID()
                && o.getProductTypeID() == n.getProductTypeID()
                && o.getOptionTypeID() == n.getOptionTypeID()
                && o.getStrategyID() == n.getStrategyID()
                && o.getCurrencyID() == n.getCurrencyID()
                && o.getVarQtyTypeID() == n.getVarQtyTypeID()
                && o.getVarQtyRisk() == n.getVarQtyRisk()
                && o.getVarQtyExposure() == n.getVarQtyExposure()
                && o.getVarQtyRoundLotSize() == n.getVarQtyRoundLotSize();
    }
}
