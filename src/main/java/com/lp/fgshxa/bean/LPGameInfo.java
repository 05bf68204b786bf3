/*
 * Process-wide static store for the current player's role name, role id, level and server code.
 * LPAppInfo.saveGameInfo fills these, and the static getters read them. Every value is null until
 * it is set, and each saveGameInfo call replaces all four.
 */
package com.lp.fgshxa.bean;

public class LPGameInfo {

    private static String roleName;


    public static String getLevel() {
        printStaticTag();
        return level;
    }

    public static void setLevel(String level) {
        LPGameInfo.level = level;
    }

    public static String getRoleId() {
        printStaticTag();
        return roleId;
    }

    public static void setRoleId(String roleId) {
        LPGameInfo.roleId = roleId;
    }

    public static String getRoleName() {
        printStaticTag();
        return roleName;
    }

    public static void setRoleName(String roleName) {
        LPGameInfo.roleName = roleName;
    }

    private static String level;
    private static String roleId;


    public static String getServerCode() {
        return serverCode;
    }

    public static void setServerCode(String serverCode) {
        printStaticTag();
        LPGameInfo.serverCode = serverCode;
    }

    private static String serverCode;

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

}
