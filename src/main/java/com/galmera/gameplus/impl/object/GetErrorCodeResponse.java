/*
 * Response holding a version string and a list of error-code entries whose fields are all strings.
 * The entry getters turn null into "", so callers get empty text rather than null for any entry
 * field left unset.
 */
package com.galmera.gameplus.impl.object;

import java.util.List;

public class GetErrorCodeResponse {

    /**
     * Public with no default, so it stays null until set. getCodeArray does not substitute an
     * empty list.
     */
    public List<CodeItem> codeArray;
    public String codeVersion;

    public List<CodeItem> getCodeArray() {
        return codeArray;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeArray(List<CodeItem> codeArray) {
        this.codeArray = codeArray;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    /**
     * Static nested class, so entries can be created without an outer response object. type and
     * msg_from are kept as strings here; ErrorCodeModel's string constructor turns such strings
     * into ints.
     */
    public static class CodeItem{
        public String code;
        public String type;
        public String msg_from;
        public String title;
        public String text;
        public String btntext;

        public String getBtntext() {
            return btntext == null ? "" : btntext;
        }

        public String getCode() {
            return code == null ? "" : code;
        }

        public String getMsg_from() {
            return msg_from == null ? "" : msg_from;
        }

        public String getText() {
            return text == null ? "" : text;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setBtntext(String btntext) {
            this.btntext = btntext;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg_from(String msg_from) {
            this.msg_from = msg_from;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
