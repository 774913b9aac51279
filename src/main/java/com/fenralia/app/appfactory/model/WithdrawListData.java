package com.fenralia.app.appfactory.model;

import java.util.ArrayList;

/**
 * A page of the user's withdrawals: {"meta": [{"money", "create_time", "status_name"}]}.
 */
public class WithdrawListData {
    /**
     * Null when the reply has no "meta".
     */
    private ArrayList<Withdraw> meta;

    public ArrayList<Withdraw> getMeta() { return meta; }

    public static class Withdraw {
        /**
         * Kept as strings and shown as sent.
         */
        public String money;
        public String create_time;
        public String status_name;
    }
}
