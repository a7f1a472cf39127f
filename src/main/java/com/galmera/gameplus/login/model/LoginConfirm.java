/*
 * Takes a message plus four ErrorCallbacks: ok, cancel, back and close.
 */
package com.galmera.gameplus.login.model;

import com.galmera.gameplus.callback.ErrorCallback;

public interface LoginConfirm {
    void confirm(String message, ErrorCallback ok, ErrorCallback cancel, ErrorCallback back, ErrorCallback close);
}
