package com.galmera.gameplus.login.ui;

// 无 UI
public class SmallAccountLoginView {
}
