/*
 * Single-method callback that receives a text value through onTextClick.
 */
package com.galmera.gameplus.listener;

public interface TextInItemClickListener {
    void onTextClick(String text);
}
