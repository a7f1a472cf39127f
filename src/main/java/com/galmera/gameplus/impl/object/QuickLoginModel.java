/*
 * Holds a list of saved quick-login entries, each with an auto key, guest id, user id, phone
 * string and isPt flag. The list itself starts as null, while each entry's string getters turn
 * null into "".
 */
package com.galmera.gameplus.impl.object;

import java.util.List;

public class QuickLoginModel {
    private List<QuickItem> quickArray;

    public List<QuickItem> getQuickArray() {
        return quickArray;
    }

    public void setQuickArray(List<QuickItem> quickArray) {
        this.quickArray = quickArray;
    }

    /**
     * Static nested class, so entries can be created on their own without a QuickLoginModel
     * instance.
     */
    public static class QuickItem{
        public String autoKey;
        public String guestId;
        public String userId;
        public String phoneStr;
        /**
         * Defaults to 0, and as an int it has no null case for its getter to map.
         */
        public int isPt = 0;

        public String getAutoKey() {
            return autoKey == null ? "" : autoKey;
        }

        public String getGuestId() {
            return guestId == null ? "" : guestId;
        }

        public int getIsPt() {
            return isPt;
        }

        public String getPhoneStr() {
            return phoneStr == null ? "" : phoneStr;
        }

        public String getUserId() {
            return userId == null ? "" : userId;
        }

        public void setAutoKey(String autoKey) {
            this.autoKey = autoKey;
        }

        public void setGuestId(String guestId) {
            this.guestId = guestId;
        }

        public void setIsPt(int isPt) {
            this.isPt = isPt;
        }

        public void setPhoneStr(String phoneStr) {
            this.phoneStr = phoneStr;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
