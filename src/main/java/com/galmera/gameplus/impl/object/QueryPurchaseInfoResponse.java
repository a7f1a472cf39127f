/*
 * Describes a purchase: item type, name, id and count, payment channel, currency and amount, and
 * the area, group and role it belongs to. needReport and contentNum are ints defaulting to 0, the
 * amount is kept as text, and success is a string that starts as "false". The fields are public
 * and also have bean-style getters and setters.
 */
package com.galmera.gameplus.impl.object;

public class QueryPurchaseInfoResponse
{
    /**
     * Int flag defaulting to 0; nothing here limits it to 0 or 1.
     */
    public int needReport;
    public String contentType;
    public String contentName;
    public String contentId;
    public int contentNum;
    public String paymentChannel;
    public String currency;
    /**
     * A string, not a boolean, that starts as "false". Callers compare text, e.g.
     * "true".equals(isSuccess()), since any other value, null included, can be stored.
     */
    public String isSuccess = "false";
    /**
     * Amount kept as text, e.g. "6.00", so no rounding or parsing happens here; readers convert it
     * if they need a number.
     */
    public String currencyAmount;
    public String areaId;
    public String groupId;
    public String roleId;
    public String roleName;

    public String getAreaId() {
        return areaId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getNeedReport() {
        return needReport;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Named like a boolean test but returns the stored String. A null passed to setSuccess comes
     * back as null.
     */
    public String isSuccess() {
        return isSuccess;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNeedReport(int needReport) {
        this.needReport = needReport;
    }

    public void setPaymentChannel(String paymentChannel) {
        this.paymentChannel = paymentChannel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Pairs with isSuccess() as the setter for the same field, writing isSuccess directly.
     */
    public void setSuccess(String success) {
        isSuccess = success;
    }

    /**
     * Lists all thirteen fields. String values are quoted and null ones print as null, while
     * needReport and contentNum print without quotes.
     */
    @Override
    public String toString() {
        return "QueryPurchaseInfoResponse{" +
                "needReport=" + needReport +
                ", contentType='" + contentType + '\'' +
                ", contentName='" + contentName + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentNum=" + contentNum +
                ", paymentChannel='" + paymentChannel + '\'' +
                ", currency='" + currency + '\'' +
                ", isSuccess='" + isSuccess + '\'' +
                ", currencyAmount='" + currencyAmount + '\'' +
                ", areaId='" + areaId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                '}';
    }
}
