/*
 * Holds one error-code entry: a code with its title, body text, button text and two integer tags,
 * type and msg_from. It can be built from ints directly or from strings, where a part that
 * StringUtils.isNull flags falls back to 0. It is Serializable, so instances can travel through
 * Java serialization.
 */
package com.galmera.gameplus.impl.object;

import com.galmera.gameplus.utils.StringUtils;

import java.io.Serializable;

public class ErrorCodeModel implements Serializable {

    /**
     * Named values for msg_from. No constructor or setter checks msg_from against them, so 0 or
     * any other int is kept as given.
     */
    public static final int MSG_FROM_CODELIST = 1;
    public static final int MSG_FROM_RETURN = 2;

    private String btntext;
    private String code;
    private int msg_from;
    private String text;
    private String title;
    private int type;

    public ErrorCodeModel(String code, int type,int msg_from,String title,String text,String btntext) {
        this.code = code;
        this.text = text;
        this.msg_from = msg_from;
        this.type = type;
        this.title = title;
        this.btntext = btntext;
    }

    /**
     * String form of the constructor, with the same string shape as GetErrorCodeResponse.CodeItem.
     * Each numeric part stays 0 when StringUtils.isNull flags it; otherwise Integer.parseInt
     * converts it. For example, "2" gives msg_from 2, while "abc" or " 2" throws
     * NumberFormatException and no object is built.
     */
    public ErrorCodeModel(String code,String typeStr,String msg_fromStr,String title,String text,String btntext) {
        this.code = code;
        this.text = text;
        this.msg_from = 0;
        if (!StringUtils.isNull(msg_fromStr)){
            this.msg_from = Integer.parseInt(msg_fromStr);
        }
        this.type = 0;
        if (!StringUtils.isNull(typeStr)){
            this.type = Integer.parseInt(typeStr);
        }
        this.title = title;
        this.btntext = btntext;
    }
    public String getBtntext() {
        return btntext;
    }

    public String getCode() {
        return code;
    }

    public int getMsg_from() {
        return msg_from;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg_from(int msg_from) {
        this.msg_from = msg_from;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
