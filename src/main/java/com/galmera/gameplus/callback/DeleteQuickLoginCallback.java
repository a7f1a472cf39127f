/*
 * Reports a click together with the int position it concerns.
 */
package com.galmera.gameplus.callback;

public interface DeleteQuickLoginCallback {
    void onClick(int position);
}
