package com.jaltedex.algofox.classes;

import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the net position cards. A position has no id; it is the same position when exchange,
 * instrument, symbol, product type and strategy match (symbol, product type and strategy are also
 * its live-value key).
 */
public class PositionUtil extends ListDiffCallback<PositionBookData.PositionBook> {

    public PositionUtil(List<PositionBookData.PositionBook> newList, List<PositionBookData.PositionBook> oldList) {
        super(oldList, newList);
    }

    @Override
    protected boolean sameItem(PositionBookData.PositionBook o, PositionBookData.PositionBook n) {
        return Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getProductType(), n.getProductType())
                && Objects.equals(o.getStrategy(), n.getStrategy())
                && Objects.equals(o.getExchange(), n.getExchange())
                && Objects.equals(o.getInstrument(), n.getInstrument());
    }

    @Override
    protected boolean sameContents(PositionBookData.PositionBook o, PositionBookData.PositionBook n) {
        return o.getPosition() == n.getPosition()
                && Objects.equals(o.getUnpl(), n.getUnpl())
                && Objects.equals(o.getDateCreated(), n.getDateCreated())
                && Objects.equals(o.getLastUpdated(), n.getLastUpdated());
    }
}
