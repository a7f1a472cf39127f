/*
 * Holds reporting setup: a report flag, lists of event and data type codes, per-SDK settings and a
 * device activation flag. The constructor starts the three lists empty, so their getters return
 * non-null lists unless a setter stores null. Each nested ThirdConfig turns its app id, key and
 * channel id into a string map through toConfigMap. That map also carries its game-active flag and
 * the device OAID read from Config.
 */
package com.galmera.gameplus.impl.object;

import com.galmera.gameplus.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdInitialize {
    private int needReport;
    private List<Integer> eventTypes;
    private List<Integer> dataTypes;
    private List<ThirdConfig> reportSdkConfig;
    /**
     * Starts at 0 in the constructor, and toString reports it under the label gameActive rather
     * than its field name.
     */
    private int isGameDeviceActivated;

    /**
     * needReport keeps the int default 0; only the lists and the activation flag are set
     * explicitly here.
     */
    public ThirdInitialize() {
        this.eventTypes = new ArrayList<>();
        this.dataTypes = new ArrayList<>();
        this.reportSdkConfig = new ArrayList<>();
        this.isGameDeviceActivated = 0;
    }

    public List<Integer> getDataTypes() {
        return dataTypes;
    }

    public List<Integer> getEventTypes() {
        return eventTypes;
    }

    /**
     * 获取游戏设备激活状态
     *
     * @return 游戏设备激活状态
     */
    public int getGameDeviceActivated() {
        return isGameDeviceActivated;
    }

    public int getNeedReport() {
        return needReport;
    }

    public List<ThirdConfig> getReportSdkConfig() {
        return reportSdkConfig;
    }

    public void setDataTypes(List<Integer> dataTypes) {
        this.dataTypes = dataTypes;
    }

    public void setEventTypes(List<Integer> eventTypes) {
        this.eventTypes = eventTypes;
    }

    /**
     * Takes the name without the is prefix, matching getGameDeviceActivated.
     */
    public void setGameDeviceActivated(int gameDeviceActivated) {
        isGameDeviceActivated = gameDeviceActivated;
    }

    public void setNeedReport(int needReport) {
        this.needReport = needReport;
    }

    public void setReportSdkConfig(List<ThirdConfig> reportSdkConfig) {
        this.reportSdkConfig = reportSdkConfig;
    }

    @Override
    public String toString() {
        return "ThirdInitialize{" +
                "needReport=" + needReport +
                ", eventTypes=" + eventTypes +
                ", dataTypes=" + dataTypes +
                ", reportSdkConfig=" + reportSdkConfig +
                ", gameActive='" + isGameDeviceActivated + '\'' +
                '}';
    }

    /**
     * One third-party SDK entry; its gameActive flag is separate from the outer
     * isGameDeviceActivated and stays false until setGameActive is called.
     */
    public static class ThirdConfig {
        private String thirdSdkName;
        private String thirdAppId;
        private String thirdAppKey;
        private String thirdChannelId;
        private String packageChannel;
        private int enable;
        private boolean gameActive;

        public ThirdConfig() {
            this.gameActive = false;

        }

        public int getEnable() {
            return enable;
        }

        public boolean getGameActive() {
            return gameActive;
        }

        public String getPackageChannel() {
            return packageChannel;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public String getThirdAppKey() {
            return thirdAppKey;
        }

        public String getThirdChannelId() {
            return thirdChannelId;
        }

        public String getThirdSdkName() {
            return thirdSdkName;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setGameActive(boolean gameActive) {
            this.gameActive = gameActive;
        }

        public void setPackageChannel(String packageChannel) {
            this.packageChannel = packageChannel;
        }

        public void setThirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
        }

        public void setThirdAppKey(String thirdAppKey) {
            this.thirdAppKey = thirdAppKey;
        }

        public void setThirdChannelId(String thirdChannelId) {
            this.thirdChannelId = thirdChannelId;
        }

        public void setThirdSdkName(String thirdSdkName) {
            this.thirdSdkName = thirdSdkName;
        }

        /**
         * 处理为标准化配置Map
         */
        public Map<String, String> toConfigMap() {
            // A new HashMap is built on every call, so changes to the returned map do not touch
            // this object.
            Map<String, String> configMap = new HashMap<>();
            // Null strings become "", so these three keys are always present with non-null values;
            // for example, a null thirdAppKey gives "third_app_key" -> "".
            configMap.put("third_app_id", thirdAppId == null ? "" : thirdAppId);
            configMap.put("third_app_key", thirdAppKey == null ? "" : thirdAppKey);
            configMap.put("third_channel_id", thirdChannelId == null ? "" : thirdChannelId);
            // The boolean is stored as the text "true" or "false".
            configMap.put("game_active", gameActive ? "true" : "false");
            // Config.DEVICE_OAID is read at call time without the null check used above, so the
            // map carries whatever value it holds at that moment.
            configMap.put("oaid_str", Config.DEVICE_OAID);
            // thirdSdkName, packageChannel and enable are not in the map; callers that need them
            // use the getters.
            return configMap;
        }

        @Override
        public String toString() {
            return "ThirdConfig{" +
                    "thirdSdkName='" + thirdSdkName + '\'' +
                    ", thirdAppId='" + thirdAppId + '\'' +
                    ", thirdAppKey='" + thirdAppKey + '\'' +
                    ", thirdChannelId='" + thirdChannelId + '\'' +
                    ", packageChannel='" + packageChannel + '\'' +
                    ", enable=" + enable +
                    ", gameActive=" + gameActive +
                    '}';
        }
    }
}
