/*
 * Carries a payment result record as six public fields with matching getters and setters, so the
 * values can be read or written either way.
 */
package com.galmera.gameplus.impl.object;

public class CheckPayResultResponse {

    public String getProductid() {
        return productid;
    }

    public int getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getLogid() {
        return logid;
    }

    public String getMessage() {
        return message;
    }


    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Declared after the accessors but public; result and status default to 0 and the strings to
     * null when nothing fills them.
     */
    public String productid;
    public int result;
    public int status;
    public String deviceid;
    public String logid;
    public String message;

}
