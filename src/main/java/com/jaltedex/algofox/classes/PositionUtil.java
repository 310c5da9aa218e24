package com.jaltedex.algofox.classes;

import androidx.recyclerview.widget.DiffUtil;

import com.jaltedex.algofox.retrofit.ServiceResponse.NetPositions.PositionBookData;

import java.util.List;
import java.util.Objects;

/**
 * Diff of the net position cards. A position has no id; it is the same position when exchange,
 * instrument, symbol, product type and strategy match (symbol, product type and strategy are also
 * its live-value key).
 */
public class PositionUtil extends DiffUtil.Callback {

    private final List<PositionBookData.PositionBook> newList;
    private final List<PositionBookData.PositionBook> oldList;

    public PositionUtil(List<PositionBookData.PositionBook> newList, List<PositionBookData.PositionBook> oldList) {
        this.newList = newList;
        this.oldList = oldList;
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
        PositionBookData.PositionBook o = oldList.get(oldItemPosition);
        PositionBookData.PositionBook n = newList.get(newItemPosition);
        return Objects.equals(o.getSymbol(), n.getSymbol())
                && Objects.equals(o.getProductType(), n.getProductType())
                && Objects.equals(o.getStrategy(), n.getStrategy())
                && Objects.equals(o.getExchange(), n.getExchange())
                && Objects.equals(o.getInstrument(), n.getInstrument());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        PositionBookData.PositionBook o = oldList.get(oldItemPosition);
        PositionBookData.PositionBook n = newList.get(newItemPosition);
        return o.getPosition() == n.getPosition()
                && Objects.equals(o.getDateCreated(), n.getDateCreated())
                && Objects.equals(o.getLastUpdated(), n.getLastUpdated());
    }
}
