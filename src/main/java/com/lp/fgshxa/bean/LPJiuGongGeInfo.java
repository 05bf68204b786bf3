/*
 * Plain data holder for a message, a code, game and server names, a type string and a list of cash
 * flow entries. It does no parsing or checking, so every field stays null until its setter is
 * called.
 */
package com.lp.fgshxa.bean;

import java.util.List;

public class LPJiuGongGeInfo {

    private String msg;
    private String code;
    private String gameName;
    private String serverName;
    private String type;

    private List<CashFlowEntity> cashFlow;

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    public void setMsg(String msg) {
        printTag();
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGameName(String gameName) {
        printTag();
        this.gameName = gameName;
    }

    public void setServerName(String serverName) {
        printTag();
        this.serverName = serverName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCashFlow(List<CashFlowEntity> cashFlow) {
        this.cashFlow = cashFlow;
    }

    public String getMsg() {
        printTag();
        return msg;
    }

    public String getCode() {
        printTag();
        return code;
    }

    public String getGameName() {
        printTag();
        return gameName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getType() {
        printTag();
        return type;
    }

    public List<CashFlowEntity> getCashFlow() {
        return cashFlow;
    }

    /**
     * Non-static inner class, so each entry keeps a hidden reference to an outer LPJiuGongGeInfo
     * and must be created through one, as outer.new CashFlowEntity(). It stores name, msg,
     * ischange and level as strings with no conversion.
     */
    public class CashFlowEntity {
        private String name;
        private String msg;
        private String ischange;

        private String level;

        public void setName(String name) {
            this.name = name;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setIschange(String ischange) {
            this.ischange = ischange;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public String getMsg() {
            return msg;
        }

        public String getIschange() {
            return ischange;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * The cashFlow list prints each element through its toString. CashFlowEntity does not override
     * toString, so entries show as a class name and hash code, not their fields.
     */
    @Override
    public String toString() {
        printTag();
        return "LPJiuGongGeInfo{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", gameName='" + gameName + '\'' +
                ", cashFlow=" + cashFlow +
                ", serverName='" + serverName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
