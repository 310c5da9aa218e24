package com.jaltedex.algofox.classes.singleton;

/**
 * Session values of the signed-in user, filled at login (LoginActivity) or from the saved
 * preferences (DashBoard), and read by every screen.
 */
public class Ids {

    /**
     * Parent id of the account (login "parentID", preference "id").
     */
    public static int id = 0;
    /**
     * Subscriber id of the user (login "id", preference "sid").
     */
    public static int subid = 0;
    public static String tradingKey = "";
    public static String imageURL = "";
    /**
     * Name shown by the avatar: the first two words of the profile name.
     */
    public static String imageDisplayName = "";
    public static String profileName = "";
    /**
     * Last known trade status (spelled this way by every caller).
     */
    public static boolean tradeStaus = false;
    /**
     * Trading mode: 0 is Auto, 1 is any other mode.
     */
    public static int tradeType = 0;

}
