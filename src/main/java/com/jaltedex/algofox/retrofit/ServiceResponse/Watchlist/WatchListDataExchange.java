package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

/**
 * One exchange choice of the watchlist form. Drop-downs show the objects themselves, so toString
 * returns the name.
 */
public class WatchListDataExchange {
    int id;
    String name;

    public WatchListDataExchange(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
