/*
 * Holds one account-list response: an int result, a master account with user id and name, and a
 * list of sub-accounts with description, id and name, all as public fields with plain getters and
 * setters.
 */
package com.galmera.gameplus.impl.object;

import java.util.List;

public class SmallAccountModel {

    public int result;
    public MasterAcc masterAcc;
    /**
     * No default list is created, so getExtendAccs returns null until a setter or a direct field
     * write supplies one.
     */
    public List<ExtendAccs> extendAccs;

    public List<ExtendAccs> getExtendAccs() {
        return extendAccs;
    }

    public MasterAcc getMasterAcc() {
        return masterAcc;
    }

    public int getResult() {
        return result;
    }

    public void setExtendAccs(List<ExtendAccs> extendAccs) {
        this.extendAccs = extendAccs;
    }

    public void setMasterAcc(MasterAcc masterAcc) {
        this.masterAcc = masterAcc;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Nested static, so instances can be created without an outer SmallAccountModel.
     */
    public static class MasterAcc {

        public String userid;
        public String username; // 主账号名称

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Each entry describes one sub-account; its fields are public and can be read directly or
     * through the getters.
     */
    public static class ExtendAccs {

        public String accdesc; // 子账号描述
        public String accid; // 子账号AccountID
        public String accname; // 子账号名称

        public String getAccdesc() {
            return accdesc;
        }

        public String getAccid() {
            return accid;
        }

        public String getAccname() {
            return accname;
        }

        public void setAccdesc(String accdesc) {
            this.accdesc = accdesc;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public void setAccname(String accname) {
            this.accname = accname;
        }
    }
}
