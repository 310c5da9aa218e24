/*
 * Wraps four chart counts for buy, sell, cover and short. The outer class only holds the ChartData
 * object, which gives each count a plain getter and setter.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse.DashBoard;

import com.google.gson.annotations.SerializedName;

public class PieChartData {
    ChartData data;

    public PieChartData(ChartData data) {
        this.data = data;
    }

    public ChartData getData() {
        return data;
    }

    public void setData(ChartData data) {
        this.data = data;
    }

    /**
     * Static nested, so unlike the inner classes in the other response types it can be created
     * without an outer instance.
     */
    public static class ChartData{
        int buy;
        int sell;
        int cover;
        /**
         * Maps the JSON key "short" onto this field, because short is a Java keyword and cannot be
         * a field name.
         */
        @SerializedName("short")
        int shorter;
        /**
         * The arguments follow the order buy, sell, cover, short, and all four are ints, so a swap
         * goes unnoticed.
         */
        public ChartData(int buy,int sell,int cover,int shorter){
            this.buy = buy;
            this.sell = sell;
            this.cover = cover;
            this.shorter = shorter;
        }

        public int getBuy() {
            return buy;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public int getSell() {
            return sell;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public int getCover() {
            return cover;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }

        public int getShorter() {
            return shorter;
        }

        public void setShorter(int shorter) {
            this.shorter = shorter;
        }
    }
}
