// Stand-in for the publisher's SDK server (config, sign-in, accounts, payments, events: see shared/LP_SERVER.md),
// which can't be had here. It runs on 127.0.0.1 with the JDK's HTTP server, keeps accounts, sessions, passports,
// LPoints, orders and Google receipts in memory, and computes every answer from them and from the request.
package com.lp.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LPServer {
    /** The catalogue: game items with their LPoint price and their Google Play price in USD. */
    static final String[][] ITEMS = {{"item60", "60 Gems", "60", "0.99"}, {"item300", "300 Gems", "300", "4.99"}, {"item1200", "1200 Gems", "1200", "19.99"}};
    /** The top-up channels the pay page lists, with the amounts each sells: money, currency, LPoints. */
    static final String[][] CHANNELS = {{"Mol", "MOLPay"}, {"Mol_pin", "MOL PIN"}, {"MycardIngame_mobile_TW", "MyCard"}, {"ViPay", "ViPay"}};
    static final int[][] AMOUNTS = {{50000, 100}, {100000, 210}, {500000, 1100}};
    static final int NEW_ACCOUNT_LPOINT = 200;
    static final long FB_TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private final HttpServer server;
    private final String base;
    private final String key;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> passports = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final List<String> receipts = new ArrayList<>();
    /** Each call received: path, then its form fields. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public volatile boolean channelsOpen = true;
    /** The package this game moved to and its download URL; 873 answers code 1 with them while set. */
    public volatile String[] movedTo;
    private int counter;

    static class Account {
        String name;
        String password;
        String email;
        String type;
        String passport;
        boolean upgraded;
        int totalPoint = NEW_ACCOUNT_LPOINT;
        int usePoint;
    }

    public LPServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] raw = new byte[16];
        new SecureRandom().nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02X", b));
        }
        key = hex.toString();
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return base;
    }

    public String configUrl() {
        return base + "/url/android/URL_ConfigVersion1.xml";
    }

    /** An account that already exists on the server, as one made on another device. */
    public synchronized void addAccount(String name, String password, String email) {
        Account account = newAccount(name, "PT");
        account.password = password;
        account.email = email;
        account.upgraded = true;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(readAll(exchange.getRequestBody()));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(parse(exchange.getRequestURI().getRawQuery()));
        }
        calls.add(path + " " + form);
        String body;
        String type = "application/json";
        try {
            synchronized (this) {
                body = answer(path, form);
            }
            if (body.startsWith("<")) {
                type = body.startsWith("<?xml") ? "text/xml" : "text/html";
            }
        } catch (Exception e) {
            body = json("code", "500", "msg", String.valueOf(e));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(body.equals("404") ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> f) throws Exception {
        switch (path) {
            case "/url/android/URL_ConfigVersion1.xml":
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<urls>\n");
                for (String t : new String[]{"pay", "apps", "appsmobile", "login", "analyze", "port"}) {
                    xml.append("  <url type=\"").append(t).append("\" vlues=\"").append(base).append("\"/>\n");
                }
                return xml.append("</urls>\n").toString();
            case "/switchIOS/index_popo.do":
                long now = System.currentTimeMillis();
                return json("code", "1", "msg", "ok", "excTime", FB_TOKEN_LIFETIME, "nowTime", now, "sec", key, "openFBButton", "1");
            case "/login/userRegister.do":
                return register(f);
            case "/login/userLogin.do":
                return login(f);
            case "/login/userFastLogin.do":
                return guestLogin(f);
            case "/port/fbuserLoginForMobile.do":
                return facebookLogin(f);
            case "/login/userMobileAuth.do":
                return mobileAuth(f);
            case "/login/getPasswdStep1.do":
                Account forgot = accounts.get(f.get("username"));
                if (forgot == null || !String.valueOf(forgot.email).equalsIgnoreCase(f.get("email"))) {
                    return json("code", "1021", "msg", "Account and email do not match");
                }
                return json("code", "1020", "msg", "A new password was sent to " + forgot.email);
            case "/login/getUserInfo.do":
                Account user = bySession(f);
                if (user == null) {
                    return json("code", "1001", "msg", "Session expired");
                }
                JSONObject u = new JSONObject().put("username", user.name).put("isupgrade", user.upgraded ? 1 : 0)
                        .put("totalpoint", user.totalPoint).put("usepoint", user.usePoint);
                return new JSONObject().put("code", "1000").put("user", u).toString();
            case "/login/userUpgradeAccount.do":
                return upgrade(f);
            case "/login/userChangePassword.do":
                return changePassword(f);
            case "/login/userPassportLogin.do":
                Account holder = accounts.get(passports.get(f.get("passport")));
                if (holder == null || !ck(f.get("passport"), f.get("t")).equals(f.get("ck"))) {
                    return json("code", "1001", "msg", "Passport check failed");
                }
                return json("code", "1000", "sessionID", newSession(holder));
            case "/dist/mobile_store_getgameInfo_public.do":
                return json("code", "1", "gameName", "Game " + f.get("gameCode"), "serverName", "Server " + f.get("serverCode"));
            case "/dist/getPayItemByGame.do":
                String[] item = item(f.get("itemCode"));
                if (item == null) {
                    return json("code", "004", "msg", "Unknown item");
                }
                return json("code", "003", "itemCont", URLEncoder.encode(item[1], "UTF-8"), "lpoint", Integer.parseInt(item[2]));
            case "/GameParam/saveParams.do":
                return json("code", "3", "msg", "saved");
            case "/pay/chargeToGame.do":
                return chargeToGame(f);
            case "/dist/openElse.do":
                return json("code", channelsOpen ? "1" : "0");
            case "/iapGc/getProductID.do":
                String[] product = item(f.get("itemCode"));
                if (product == null) {
                    return json("code", "1001", "msg", "Unknown item");
                }
                return json("code", "1000", "itemCode", product[0], "amount", product[3], "currency", "USD");
            case "/iapGc/initPayToGameGooglePay.do":
                if (!passports.containsKey(f.get("passport")) || item(f.get("itemCode")) == null) {
                    return json("code", "8", "msg", "Order refused");
                }
                String orderId = "LP" + (++counter);
                orders.put(orderId, f.get("itemCode"));
                return json("code", "9", "lunplayOrderId", orderId);
            case "/iapGc/googlePayFeedBack.do":
                return googleReceipt(f);
            case "/gpcc/googleplay_change.do":
                String[] moved = movedTo;
                if (moved == null) {
                    return json("code", "0");
                }
                return json("code", "1", "packageName", moved[0], "url", moved[1],
                        "dialogContent", URLEncoder.encode("This game has moved to " + moved[0], "UTF-8"));
            case "/dist/mobile_store_cashFlow.do":
                JSONArray cashFlow = new JSONArray();
                for (String[] c : CHANNELS) {
                    cashFlow.put(new JSONObject().put("name", c[0]).put("msg", c[1]).put("ischange", "0").put("level", "0"));
                }
                return new JSONObject().put("code", "003").put("msg", "").put("gameName", "Game " + f.get("gameCode"))
                        .put("serverName", "Server " + f.get("serverCode")).put("type", "lpoint").put("cashFlow", cashFlow).toString();
            case "/dist/mobile_store_cashFlow_items.do":
                JSONArray items = new JSONArray();
                for (int[] a : AMOUNTS) {
                    items.put(new JSONObject().put("ItemCode", f.get("cashFlow") + "_" + a[1]).put("amount", a[0]).put("PaymentType", f.get("cashFlow"))
                            .put("currency", "VND").put("coinname", "LPoint").put("lpoint", a[1]).put("desc", a[1] + " LPoint"));
                }
                JSONArray payTypes = new JSONArray().put(new JSONObject().put("payTypeName", f.get("cashFlow")).put("PaymentType", f.get("cashFlow")));
                return new JSONObject().put("code", "003").put("payTypeArray", payTypes).put("cashFlowItemArray", items).toString();
            case "/iapMc/mycardConvertMobile.do":
                if (!passports.containsKey(f.get("passport"))) {
                    return json("code", "005", "msg", "Unknown passport");
                }
                String t = String.valueOf(System.currentTimeMillis());
                return json("code", "004", "passport", f.get("passport"), "siteCode", f.get("siteCode"), "amount", f.get("amount"), "t", t,
                        "ck", ck(f.get("passport"), t));
            case "/iapMc/getMycardAuthCode.do":
                if (!ck(f.get("passport"), f.get("t")).equals(f.get("ck"))) {
                    return json("code", "012", "msg", "Check failed");
                }
                return json("code", "011", "url", base + "/mycard/pay.html?authCode=" + md5(f.get("passport") + f.get("t")) + "&amount=" + f.get("amount"));
            case "/iapViPay/initVIPayGate.do":
                if (!sessions.containsKey(f.get("sessionID"))) {
                    return json("code", "1001", "msg", "Session expired");
                }
                return json("code", "1000", "url", base + "/vipay/pay.html?order=VP" + (++counter) + "&passport=" + f.get("passport"));
            case "/sendFbData/sendDataNew.do":
                return events(f);
            case "/mol/initMol.do":
            case "/mol/initMolPin.do":
            case "/mycard/pay.html":
            case "/vipay/pay.html":
                return page("Pay " + path, f);
            case "/switchSDK/index_customer.do":
                return page("Customer service", f);
            case "/switchSDK/privacy_policy.do":
                return page("Privacy policy", f);
            default:
                return "404";
        }
    }

    private String register(Map<String, String> f) throws Exception {
        String name = decrypt(f, "username");
        String password = decrypt(f, "password");
        if (accounts.containsKey(name)) {
            return json("code", "1101", "msg", "Account already exists");
        }
        if (!password.equals(decrypt(f, "repassword"))) {
            return json("code", "1102", "msg", "Passwords do not match");
        }
        Account account = newAccount(name, "PT");
        account.password = password;
        account.email = f.get("email");
        account.upgraded = true;
        return json("code", "1100", "sessionID", newSession(account), "msg", "Registered", "type", "create");
    }

    private String login(Map<String, String> f) throws Exception {
        Account account = accounts.get(decrypt(f, "username"));
        if (account == null || account.password == null) {
            return json("code", "1001", "msg", "Account does not exist");
        }
        if (!account.password.equals(decrypt(f, "password"))) {
            return json("code", "1002", "msg", "Wrong password");
        }
        return json("code", "1000", "sessionID", newSession(account), "msg", "Welcome", "type", "login");
    }

    private String guestLogin(Map<String, String> f) {
        String name = "guest_" + md5(f.get("imeiNum")).substring(0, 10);
        Account account = accounts.get(name);
        String type = "login";
        if (account == null) {
            account = newAccount(name, "SW");
            type = "create";
        }
        return json("code", "1400", "id", account.name, "sessionID", newSession(account), "msg", "Welcome", "type", type);
    }

    private String facebookLogin(Map<String, String> f) {
        String token = f.get("access_token");
        if (token == null || !token.contains(".")) {
            return json("code", "1401", "msg", "Invalid Facebook token");
        }
        String name = "fb_" + token.substring(0, token.indexOf('.'));
        Account account = accounts.get(name);
        String type = "login";
        if (account == null) {
            account = newAccount(name, "FB");
            type = "create";
        }
        return json("code", "1400", "sessionID", newSession(account), "msg", "Welcome", "type", type);
    }

    private String mobileAuth(Map<String, String> f) throws JSONException {
        Account account = bySession(f);
        if (account == null) {
            return json("code", "1407", "msg", "Session expired");
        }
        String t = String.valueOf(System.currentTimeMillis());
        String ck = ck(account.passport, t);
        JSONObject cache = new JSONObject().put("ck", ck).put("t", t);
        JSONObject game = new JSONObject().put("passport", account.passport).put("ck", ck).put("model", "android")
                .put("version", f.get("packageVersion")).put("t", t).put("sitecode", f.get("sitecode"));
        return new JSONObject().put("code", "1406").put("toCacheInfo", cache).put("toGameInfo", game).toString();
    }

    private String upgrade(Map<String, String> f) {
        Account account = bySession(f);
        if (account == null) {
            return json("code", "1111", "msg", "Session expired");
        }
        if (account.upgraded) {
            return json("code", "1112", "msg", "This account is already bound");
        }
        if (accounts.containsKey(f.get("username"))) {
            return json("code", "1101", "msg", "Account already exists");
        }
        if (!String.valueOf(f.get("password")).equals(f.get("repassword"))) {
            return json("code", "1102", "msg", "Passwords do not match");
        }
        accounts.put(f.get("username"), account);
        account.password = f.get("password");
        account.email = f.get("email");
        account.upgraded = true;
        return json("code", "1110", "msg", "Account " + f.get("username") + " is bound");
    }

    private String changePassword(Map<String, String> f) {
        Account account = accounts.get(f.get("username"));
        if (account == null || account.password == null || !account.password.equals(f.get("password"))) {
            return json("code", "1010", "msg", "Wrong account or password");
        }
        if (!String.valueOf(f.get("newpassword")).equals(f.get("renewpassword"))) {
            return json("code", "1011", "msg", "Passwords do not match");
        }
        account.password = f.get("newpassword");
        return json("code", "1009", "msg", "Password changed");
    }

    private String chargeToGame(Map<String, String> f) {
        Account account = bySession(f);
        String[] item = item(f.get("itemCode"));
        if (account == null || item == null) {
            return json("code", "3002", "msg", "Order refused");
        }
        int price = Integer.parseInt(item[2]);
        int left = account.totalPoint - account.usePoint;
        if (left < price) {
            return json("code", "3001", "msg", "Not enough LPoint: " + left + " left, " + price + " needed");
        }
        account.usePoint += price;
        return json("code", "3000", "msg", item[1] + " bought with " + price + " LPoint", "LPoint", left - price, "orderID", "LP" + (++counter));
    }

    private String googleReceipt(Map<String, String> f) throws JSONException {
        JSONObject purchase = new JSONObject(f.get("purchaseData"));
        String orderId = purchase.optString("developerPayload");
        String itemCode = orders.get(orderId);
        if (itemCode == null || !itemCode.equals(purchase.optString("productId")) || receipts.contains(purchase.optString("purchaseToken"))
                || !passports.containsKey(f.get("passport"))) {
            return json("code", "2", "msg", "Receipt refused");
        }
        receipts.add(purchase.optString("purchaseToken"));
        orders.remove(orderId);
        return json("code", "1", "passport", f.get("passport"), "lunplayOrderId", orderId, "lpoint", item(itemCode)[2]);
    }

    private String events(Map<String, String> f) throws JSONException {
        Map<String, String> types = new HashMap<>();
        types.put("level_up", "Level");
        types.put("lp_complete_registration", "CompleteRegistration");
        types.put("tutorial_complete", "TutorialCompletion");
        types.put("lp_add_payment_info", "AddInfo");
        types.put("lp_pay_start", "InitiatedCheckout");
        types.put("unlock_achievement", "UnlockedAchievement");
        String type = types.get(f.get("eventName"));
        if (type == null) {
            return json("code", "1000", "msg", "not sent");
        }
        JSONArray send = new JSONArray().put(new JSONObject().put("type", type).put("data", f.get("level")));
        return new JSONObject().put("code", "1001").put("sendData", send).toString();
    }

    private Account newAccount(String name, String type) {
        Account account = new Account();
        account.name = name;
        account.type = type;
        account.passport = String.valueOf(100000 + accounts.size());
        accounts.put(name, account);
        passports.put(account.passport, name);
        return account;
    }

    private Account bySession(Map<String, String> f) {
        String name = sessions.get(f.get("SessionID_LP"));
        return name == null ? null : accounts.get(name);
    }

    private String newSession(Account account) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, account.name);
        return session;
    }

    private static String[] item(String code) {
        for (String[] item : ITEMS) {
            if (item[0].equals(code)) {
                return item;
            }
        }
        return null;
    }

    private String ck(String passport, String t) {
        return md5(passport + "|" + t + "|" + key);
    }

    /** Username and password come AES-encrypted, upper-case hex, with the key handed out in "sec", when encryption=yes. */
    private String decrypt(Map<String, String> f, String field) throws Exception {
        String value = f.get(field);
        if (!"yes".equals(f.get("encryption")) || value == null) {
            return value;
        }
        byte[] raw = new byte[value.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] keyBytes = new byte[key.length() / 2];
        for (int i = 0; i < keyBytes.length; i++) {
            keyBytes[i] = (byte) Integer.parseInt(key.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }

    private static String page(String title, Map<String, String> f) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + f + "</p></body></html>";
    }

    private static String json(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new JSONObject(map).toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
