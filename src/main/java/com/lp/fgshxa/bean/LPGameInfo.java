package com.lp.fgshxa.bean;

public class LPGameInfo {

    private static String roleName;


    public static String getLevel() {
        staticMethod();
        return level;
    }

    public static void setLevel(String level) {
        LPGameInfo.level = level;
    }

    public static String getRoleId() {
        staticMethod();
        return roleId;
    }

    public static void setRoleId(String roleId) {
        LPGameInfo.roleId = roleId;
    }

    public static String getRoleName() {
        staticMethod();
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
        staticMethod();
        LPGameInfo.serverCode = serverCode;
    }

    private static String serverCode;

    private void noStaticMethod() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void staticMethod() {
        System.out.println("com.lp.fgshxa.bean");
    }

}
