/*
 * Mutable holder for one payment request: price, product, role, server, order ID and an extension
 * string. The order request reads it, and so does the pay page URL.
 */
package com.eltator.game.sdk;

/**
 * 支付参数
 */
public class TWPayParams {

    /**
     * Plain int price. The order request sends it as its decimal string, and the pay URL appends
     * it as is.
     */
    private int price;
    private String productName;
    private String roleId;
    private String serverId;
    private String orderID;
    private String extension;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
