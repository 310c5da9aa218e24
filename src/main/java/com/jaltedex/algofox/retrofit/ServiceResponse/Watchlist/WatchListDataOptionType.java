package com.jaltedex.algofox.retrofit.ServiceResponse.Watchlist;

/**
 * One option type choice of the watchlist form. Drop-downs show the objects themselves, so toString
 * returns the name.
 */
public class WatchListDataOptionType {
    int id;
    String name;

    public WatchListDataOptionType(int id, String name) {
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
