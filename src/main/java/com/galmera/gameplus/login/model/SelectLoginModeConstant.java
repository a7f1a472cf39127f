/*
 * Constants for a screen offering several login buttons. The string fields name each login
 * channel, give the button captions and icon labels shown to users, and give drawable names as
 * plain strings. The int fields are compiled drawable resource ids from the SDK's R class, used
 * for the button side icons and backgrounds. Keeping them in one interface lets any implementing
 * or importing class read them without qualification.
 */
package com.galmera.gameplus.login.model;

import com.velrizo.sdk.R;

/**
 * 多登录按钮模式的常量
 */
public interface SelectLoginModeConstant {
    String MODE_OFFICIAL_FIELD_NAME = "official";
    String MODE_OFFICIAL_PT_FIELD_NAME = "officialPt";
    String MODE_DAOYU_FIELD_NAME = "daoyu";
    String MODE_WEGAME_FIELD_NAME = "wegame";
    String MODE_QQ_FIELD_NAME = "qq";
    String MODE_WEIBO_FIELD_NAME = "weibo";
    String MODE_WEIXIN_FIELD_NAME = "weixin";
    String MODE_OFFICIAL_BUTTON_NAME = "手机账号";
    String MODE_PT_BUTTON_NAME = "其他账号";
    String MODE_DAOYU_BUTTON_NAME = "叨鱼登录";
    String MODE_WEGAME_BUTTON_NAME = "WeGame登录";
    String MODE_DAOYU_ICON_NAME = "叨鱼";
    String MODE_WEGAME_ICON_NAME = "WeGame";
    String MODE_QQ_ICON_NAME = "QQ";
    String MODE_WEIBO_ICON_NAME = "微博";
    String MODE_WEIXIN_ICON_NAME = "微信";
    /**
     * These are resource names, not ids, unlike the int drawable fields further down.
     */
    String MODE_DAOYU_ICON_DRAWABLE = "gl_daoyu_land";
    String MODE_WEGAME_ICON_DRAWABLE = "gl_wegame";
    String MODE_QQ_ICON_DRAWABLE = "gl_qq";
    String MODE_WEIBO_ICON_DRAWABLE = "gl_sina";
    String MODE_WEIXIN_ICON_DRAWABLE = "gl_weixin";
    int MODE_BUTTON_MODE_NUM = 4;
    int MODE_ICON_MODE_NUM = 4;
    // 叨鱼登录按钮的左侧图标
    int MODE_DAOYU_BUTTON_LEFT_DRAWABLE = R.drawable.gl_daoyu_land;
    int MODE_WEGAME_BUTTON_LEFT_DRAWABLE = R.drawable.gl_wegame_land;

    // 按钮背景
    int MODE_OFFICIAL_BUTTON_BG = R.drawable.gl_selector_bt_main;
    int MODE_PT_BUTTON_BG = R.drawable.gl_selector_pt_bt_main;
    // 叨鱼按钮背景
    int MODE_DAOYU_BUTTON_BG = R.drawable.gl_selector_bt_dy;
    // WeGame按钮背景
    int MODE_WEGAME_BUTTON_BG = R.drawable.gl_selector_bt_wg;
}
