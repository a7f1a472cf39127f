// Stand-in for the SDK maker's backend (sign-in and billing service): a refused request.
package com.velrizo.backend;

public class Refusal extends Exception {
    public final int code;

    public Refusal(int code, String message) {
        super(message);
        this.code = code;
    }
}
