/*
 * Holds two int values, login_status and status, as public fields with getters and setters; each
 * is 0 until set.
 */
package com.galmera.gameplus.impl.object;

public class CheckTokenResponse {
    public int login_status;

    public int getLogin_status() {
        return login_status;
    }

    public int getStatus() {
        return status;
    }


    public void setLogin_status(int login_status) {
        this.login_status = login_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int status;

}
