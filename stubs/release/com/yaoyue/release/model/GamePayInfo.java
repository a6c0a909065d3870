/*
 * Stand-in for the channel's release SDK, which is not available here.
 */
package com.yaoyue.release.model;

/**
 * A payment as the release SDK receives it; money is in fen.
 */
public class GamePayInfo {
    public String extInfo;
    public String money;
    public String notifyUrl;
    public String cpOrderId;
    public int productCount;
    public String productId;
    public String productName;

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
