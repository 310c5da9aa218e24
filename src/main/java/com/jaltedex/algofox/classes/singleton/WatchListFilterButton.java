package com.jaltedex.algofox.classes.singleton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Filter views of the watchlist fragments, published so DashboardActivity can close the filter
 * panel on Back.
 */
public class WatchListFilterButton {

    public static MaterialCardView filter;
    public static MaterialCardView filterLayout;
    public static MaterialTextView filterTextView;

}
