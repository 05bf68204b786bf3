/*
 * Holder for one saved account; its fields are set only through the constructor. toString leaves
 * out pwd, so logging an instance does not print the password or token.
 */
package com.lp.fgshxa.bean;

/**
 * 本地保存的账号：账号名、密码（Facebook 为 token）、类型（PT/SW/FB）、登录时间
 */
public class LPUserInfo {

    private String name;
    private String pwd;
    private String type;
    private String time;

    public LPUserInfo(String name, String pwd, String type, String time) {
        this.name = name;
        this.pwd = pwd;
        this.type = type;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LPUserInfo{name='" + name + "', type='" + type + "', time='" + time + "'}";
    }
}
