/*
 * Carries one extended-account record: its description and name, an int app id, and the extended
 * and parent account ids as strings. Every getter returns its field as stored, so unset strings
 * come back null and an unset appid comes back as 0.
 */
package com.galmera.gameplus.impl.object;

public class ModifyExtendAccResponse {
    public String accdesc;
    public String accname;
    /**
     * An int, while both account ids below are strings.
     */
    public int appid;
    public String extendMid;
    public String parentMId;

    public String getAccdesc() {
        return accdesc;
    }

    public String getAccname() {
        return accname;
    }

    public int getAppid() {
        return appid;
    }

    public String getExtendMid() {
        return extendMid;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setAccdesc(String accdesc) {
        this.accdesc = accdesc;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setExtendMid(String extendMid) {
        this.extendMid = extendMid;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }
}
