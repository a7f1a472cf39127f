/*
 * Bean carrying three strings, challenge, validate and seccode, through getters and setters. All
 * three start as null, and nothing here checks or transforms them.
 */
package com.galmera.gameplus.impl.object;

public class GTData {

    private String challenge;
    private String validate;
    private String seccode;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getSeccode() {
        return seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }
}
