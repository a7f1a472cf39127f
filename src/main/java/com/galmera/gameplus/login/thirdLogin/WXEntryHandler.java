package com.galmera.gameplus.login.thirdLogin;

/**
 * Empty class: it declares no fields or methods and handles nothing itself.
 */
public class WXEntryHandler  {
}
