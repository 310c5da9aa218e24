/*
 * Gives DiffUtil the rules for watchlist lists. Unlike the other ListDiffCallback subclasses here,
 * the constructor takes the old list first and passes both lists on unchanged. sameItem matches
 * rows by id. sameContents compares some getters with Objects.equals and the rest with ==, and any
 * difference rebinds the matched card.
 */
package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist.WatchListData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the watchlist cards. Note the argument order: old list first, new list second. Rows are
 * the same when the id matches; the contents compare the fields the card, its sheet and the edit
 * form take from the row.
 */
public class WatchListUtil extends ListDiffCallback<WatchListData> {

    /**
     * Both lists are passed straight through, so callers must give (oldList, newList); copying a
     * call from the order diffs, which take the new list first, would swap them.
     */
    public WatchListUtil(List<WatchListData> oldList, List<WatchListData> newList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(WatchListData o, WatchListData n) {
        // id is the only key, so two rows with equal ids count as one item even when every other
        // field differs; sameContents then decides whether that item is rebound.
        return o.getId() == n.getId();
    }

    @Override
    protected boolean sameContents(WatchListData o, WatchListData n) {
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
