/*
 * Holds the fields for a new seller account as plain strings plus an availability flag. Its
 * getters and setters store and return values with no checking.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class AddSellerAccountBean extends BaseBean implements Serializable {

    private String imHeadStr;
    private String loginName;
    private String number;
    private String pwd;
    /**
     * The accessors use the JavaBean boolean form, isAccountAvaliable and setAccountAvaliable. If
     * this bean goes through Gson, as Api's converter does, the field name itself is the JSON key.
     */
    private boolean isAccountAvaliable;

    public String getImHeadStr() {
        return imHeadStr;
    }

    public void setImHeadStr(String imHeadStr) {
        this.imHeadStr = imHeadStr;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public boolean isAccountAvaliable() {
        return isAccountAvaliable;
    }

    public void setAccountAvaliable(boolean accountAvaliable) {
        isAccountAvaliable = accountAvaliable;
    }
}
