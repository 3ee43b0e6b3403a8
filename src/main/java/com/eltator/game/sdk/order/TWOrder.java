/*
 * Order response: the BaseData fields plus a nested data object that carries the order ID and an
 * extension string.
 */
package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.BaseData;

/**
 * 下单返回
 */
public class TWOrder extends BaseData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderID;
        private String extension;

        public String getOrderID() {
            return orderID;
        }

        public String getExtension() {
            return extension;
        }
    }
}
