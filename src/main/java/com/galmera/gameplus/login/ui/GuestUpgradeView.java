package com.galmera.gameplus.login.ui;

/**
 * 游客升级 - 界面
 */
public class GuestUpgradeView {
}
