/*
 * Holds one reminder: a rateDataId string, the tipOwner name, an avatar address, text content and
 * a long date. It can be created empty and filled through setters, or built complete with the
 * five-argument constructor.
 */
package com.brirario.model;

public class RemindDataItem {
    private String rateDataId;
    private String tipOwner; // 提醒的人
    private String tipAvaterUrl; // 头像地址
    private String tipContent;  // 内容
    private long tipDate; // 日期

    /**
     * Leaves every string null and tipDate at zero until the setters run.
     */
    public RemindDataItem() {
    }

    /**
     * Assigns all five fields in parameter order, so swapping two string arguments silently swaps
     * the stored values.
     */
    public RemindDataItem(String rateDataId, String tipOwner, String tipAvaterUrl, String tipContent, long tipDate) {
        this.rateDataId = rateDataId;
        this.tipOwner = tipOwner;
        this.tipAvaterUrl = tipAvaterUrl;
        this.tipContent = tipContent;
        this.tipDate = tipDate;
    }

    public String getRateDataId() {
        return rateDataId;
    }

    public String getTipAvaterUrl() {
        return tipAvaterUrl;
    }

    public String getTipContent() {
        return tipContent;
    }

    public long getTipDate() {
        return tipDate;
    }

    public String getTipOwner() {
        return tipOwner;
    }

    public void setRateDataId(String rateDataId) {
        this.rateDataId = rateDataId;
    }

    public void setTipAvaterUrl(String tipAvaterUrl) {
        this.tipAvaterUrl = tipAvaterUrl;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setTipDate(long tipDate) {
        this.tipDate = tipDate;
    }

    public void setTipOwner(String tipOwner) {
        this.tipOwner = tipOwner;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the string ones, so an empty value shows as '' while the
        // date stays a bare number.
        return "RemindDataItem{" +
                "rateDataId='" + rateDataId + '\'' +
                ", tipOwner='" + tipOwner + '\'' +
                ", tipAvaterUrl='" + tipAvaterUrl + '\'' +
                ", tipContent='" + tipContent + '\'' +
                ", tipDate=" + tipDate +
                '}';
    }
}
