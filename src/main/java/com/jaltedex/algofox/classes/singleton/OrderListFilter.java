package com.jaltedex.algofox.classes.singleton;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Filter views and record count of the Orders fragment, published so DashboardActivity can close
 * the filter panel on Back.
 */
public class OrderListFilter {

    public static MaterialCardView filter;
    public static MaterialCardView filterLayout;
    public static MaterialTextView filterTextView;
    public static int records;

}
