/*
 * Root addresses for the server endpoints, held as public mutable static fields. ApiUrls joins
 * them into full addresses once, when it is first initialized, so these must hold their final
 * values before any ApiUrls field is read.
 */
package com.lp.network;

public class BaseUrls {
    public static String updateConfigUrl = "https://cdn.sdkhost.example/url/android/fgshxvn/URL_ConfigVersion1.xml";
    public static String loginBaseUrl    = "https://api.sdkhost.example/qcykor";         // 登录地址域名
    public static String portBaseUrl     = "https://api.sdkhost.example/arhujs";         // /port/
    public static String distBaseUrl     = "https://api.sdkhost.example/sdpnbo";         // /switchIOS/, /dist/
    public static String payBaseUrl      = "https://api.sdkhost.example/erklus";         // /pay/
    public static String rechargeBaseUrl = "https://api.sdkhost.example/nvtcxe";
    public static String gameBaseUrl     = "https://api.sdkhost.example/wyrotc";         // /GameParam/, /iapGc/
}
