package com.fenralia.app.newsmodule.pay;

/**
 * A goods of the app server, with its prices per platform; originData is its JSON.
 */
public class GoodsInfo {
    public Goods goods;
    public String originData;

    public static class Goods {
        /**
         * Only the Android price is held here. It is null when the goods has none.
         */
        public Platform android;
    }

    public static class Platform {
        public String vip_price;
    }
}
