/*
 * Holds two prompt strings: one for SMS login and one for static login.
 */
package com.galmera.gameplus.impl.object;

public class PtInputBoxPrompts
{
    public String sms_login_prompt;
    public String static_login_prompt;
}
