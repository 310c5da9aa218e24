package com.jaltedex.algofox.retrofit.ServiceResponse.Orders;

import java.util.List;

/**
 * Reply of the order filter-data call: the symbols and strategies the filters offer, under data.
 */
public class OrderDropDownFilterData {
    RawData data;

    public OrderDropDownFilterData(RawData data) {
        this.data = data;
    }

    public RawData getData() {
        return data;
    }

    /**
     * Callers insert an empty "any" entry at the front, so the lists must be mutable (Gson fills
     * ArrayLists).
     */
    public static class RawData {
        List<FilterSymbols> filterSymbols;
        List<FilterStrategies> filterStrategies;

        public RawData(List<FilterSymbols> filterSymbols, List<FilterStrategies> filterStrategies) {
            this.filterSymbols = filterSymbols;
            this.filterStrategies = filterStrategies;
        }

        public List<FilterSymbols> getFilterSymbols() {
            return filterSymbols;
        }

        public List<FilterStrategies> getFilterStrategies() {
            return filterStrategies;
        }

        /**
         * One strategy; the drop-down shows toString, the name.
         */
        public static class FilterStrategies {
            int id;
            String name;

            public FilterStrategies(int id, String name) {
                this.id = id;
                this.name = name;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        }

        /**
         * One symbol; the drop-down shows toString, the name.
         */
        public static class FilterSymbols {
            String name;

            public FilterSymbols(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
