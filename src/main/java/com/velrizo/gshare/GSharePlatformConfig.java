package com.velrizo.gshare;

import java.util.EnumMap;
import java.util.Map;

/**
 * 各分享平台的配置: 平台名称, 对应的APP名称, 以及SDK分享所需的 app id / app key.
 * 微信好友和朋友圈共用微信的 app id, QQ好友和QQ空间共用QQ的 app id.
 */
public class GSharePlatformConfig {

    public static class GSharePlatform {
        private final GSharePlatformType m_type;
        private final String m_strPlatformName;
        private final String m_strRelatedAppName;

        GSharePlatform(GSharePlatformType type, String platformName, String relatedAppName) {
            m_type = type;
            m_strPlatformName = platformName;
            m_strRelatedAppName = relatedAppName;
        }

        public GSharePlatformType getType() {
            return m_type;
        }

        public String getPlatformName() {
            return m_strPlatformName;
        }

        public String getRelatedAppName() {
            return m_strRelatedAppName;
        }
    }

    public static class GShareWeiXinPlatform extends GSharePlatform {
        private String m_strAppID;

        GShareWeiXinPlatform(GSharePlatformType type, String platformName) {
            super(type, platformName, "微信");
        }

        public void setAppID(String appID) {
            m_strAppID = appID;
        }

        public String getAppID() {
            return m_strAppID;
        }
    }

    public static class GShareQQPlatform extends GSharePlatform {
        private String m_strAppID;

        GShareQQPlatform(GSharePlatformType type, String platformName, String relatedAppName) {
            super(type, platformName, relatedAppName);
        }

        public void setAppID(String appID) {
            m_strAppID = appID;
        }

        public String getAppID() {
            return m_strAppID;
        }
    }

    public static class GShareSinaWBPlatform extends GSharePlatform {
        private String m_strAppKey;

        GShareSinaWBPlatform() {
            super(GSharePlatformType.SINA_WB_PLATFORM, "新浪微博", "微博");
        }

        public void setAppKey(String appKey) {
            m_strAppKey = appKey;
        }

        public String getAppKey() {
            return m_strAppKey;
        }
    }

    private static final Map<GSharePlatformType, GSharePlatform> sm_mapPlatforms = new EnumMap<>(GSharePlatformType.class);

    static {
        sm_mapPlatforms.put(GSharePlatformType.WEIXIN_PLATFORM, new GShareWeiXinPlatform(GSharePlatformType.WEIXIN_PLATFORM, "微信好友"));
        sm_mapPlatforms.put(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM, new GShareWeiXinPlatform(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM, "微信朋友圈"));
        sm_mapPlatforms.put(GSharePlatformType.QQ_PLATFORM, new GShareQQPlatform(GSharePlatformType.QQ_PLATFORM, "QQ好友", "QQ"));
        sm_mapPlatforms.put(GSharePlatformType.QZONE_PLATFORM, new GShareQQPlatform(GSharePlatformType.QZONE_PLATFORM, "QQ空间", "QQ空间"));
        sm_mapPlatforms.put(GSharePlatformType.SINA_WB_PLATFORM, new GShareSinaWBPlatform());
    }

    /**
     * Returns null for SDK_CHOOSE_PLATFORM, which is no platform of its own.
     */
    public static GSharePlatform getPlatform(GSharePlatformType type) {
        return sm_mapPlatforms.get(type);
    }

    public static void setWeixin(String appID) {
        ((GShareWeiXinPlatform) getPlatform(GSharePlatformType.WEIXIN_PLATFORM)).setAppID(appID);
        ((GShareWeiXinPlatform) getPlatform(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM)).setAppID(appID);
    }

    public static void setQQ(String appID) {
        ((GShareQQPlatform) getPlatform(GSharePlatformType.QQ_PLATFORM)).setAppID(appID);
        ((GShareQQPlatform) getPlatform(GSharePlatformType.QZONE_PLATFORM)).setAppID(appID);
    }

    public static void setSinaWB(String appKey) {
        ((GShareSinaWBPlatform) getPlatform(GSharePlatformType.SINA_WB_PLATFORM)).setAppKey(appKey);
    }
}
