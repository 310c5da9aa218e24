package com.jaltedex.algofox.classes.singleton;

import com.jaltedex.algofox.fragment.Orders;

/**
 * The Orders fragment DashboardActivity shows at the moment.
 */
public class OrderFragmentHolder {

    public static Orders order;

}
