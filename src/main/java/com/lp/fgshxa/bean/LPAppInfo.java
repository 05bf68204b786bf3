/*
 * Gathers app and device details behind one shared instance. init loads the game, site, os,
 * language and Facebook app id strings from resources and initializes MachineNumberManager, and
 * the matching getters then return those cached strings. Other getters query live data on every
 * call: the version code, the Android ID, the package name, the machine number and the hex SHA1 of
 * the signing certificate. saveGameInfo copies player details into the static LPGameInfo store.
 */
package com.lp.fgshxa.bean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.lp.LPAAAApplication;
import com.lp.tool.MachineNumberManager;
import com.lp.tool.ResourceUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LPAppInfo {

    private String language;
    private String packageName;
    private String machineNumber;
    private String mGameCode;
    private String mSiteCode;
    private String mOs;
    private String mLanguage;
    private String mFbAppid;
    private String mAppVersion;
    private Activity mGameActivity;

    public void setGameActivity(Activity gameActivity){mGameActivity=gameActivity;}


    private LPAppInfo(){

    }

    private static LPAppInfo self = null;

    private volatile LPAppInfo newInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * constructor is private, so this method is the only way to get one.
     */
    public static LPAppInfo getInstance(){
        if (self == null){
            self = new LPAppInfo();
        }
        return self;
    }

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    /**
     * This value is not cached. Each call asks the same MachineNumberManager instance that
     * initDevice initializes.
     */
    public String getMachineNumber() {
        printTag();
        return MachineNumberManager.getInstance().getMachineNumber(LPAAAApplication.getInstance().getContext());
    }

    public String getSiteCode() {
        return  mSiteCode;
    }
    public String getGameCode() { return mGameCode;  }
    public String getOs() { printTag(); return mOs;  }
    public String getLanguage() { return mLanguage;  }
    public String getFbAppid(){printTag(); return mFbAppid;}
    /**
     * Returns the running package's versionCode as a decimal string. If the lookup throws
     * NameNotFoundException, it returns "0".
     */
    public String getAppVersion(){
        int versionCode  = 0;
        try {
            versionCode = LPAAAApplication.getInstance().getContext().getPackageManager().getPackageInfo(LPAAAApplication.getInstance().getContext().getPackageName(),0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }
    /**
     * Reads the ANDROID_ID secure setting through the given context. If any exception is thrown,
     * it is printed and the empty string is returned.
     */
    public String getAndroidID(Context ctx) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
    public Activity getGameActivity(){ printTag(); return mGameActivity;}
    public String getPackageName(){
        return LPAAAApplication.getInstance().getContext().getPackageName();
    }

    /**
     * Only the type "SHA1" gives a value. The loop returns the SHA1 hex of the first signature, so
     * any other type, or an empty array, returns null.
     */
    public String getSignatureInfo(Context xx,String type) {
        printTag();
        Signature sig[];
        String cipherName;
        sig = getSignatures(xx);
        for (Signature v : sig) {
            if ("SHA1".equals(type)) {
                cipherName = getSignatureString(v, "SHA1");
                return cipherName;
            }
        }
        return null;
    }

    public Signature[] getSignatures(Context xx) {
        printTag();
        try {
            return xx.getPackageManager().getPackageInfo(
                    xx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Hashes the certificate bytes with the named MessageDigest algorithm and returns lowercase
     * hex. If the algorithm name is not supported, it returns the literal "error!".
     */
    public static String getSignatureString(Signature sig, String type) {
        printStaticTag();
        byte[] hexBytes = sig.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // Example: the byte 0x0A gives (0x0A & 0xFF) | 0x100 = 0x10A, which is hex
                    // "10a", and substring(1, 3) leaves "0a". The 0x100 bit keeps a leading digit
                    // in place, so each byte yields exactly two characters and SHA1 yields 40.
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "error!";
    }


    /**
     * Each value is looked up by its string key through ResourceUtils. If the Facebook app id is
     * empty, a short toast asks for facebook_app_id in strings.xml, and loading carries on either
     * way.
     */
    private void initGameInfo() {
        mGameCode   = ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "gameCode");
        mSiteCode   = ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "siteCode");
        mOs         = ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "os");
        mLanguage   = ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "language");
        mFbAppid    = ResourceUtils.getString(LPAAAApplication.getInstance().getContext(), "facebook_app_id");
        if (TextUtils.isEmpty(mFbAppid)) {
            Toast.makeText(LPAAAApplication.getInstance().getContext(), "请在strings.xml下添加facebook_app_id", Toast.LENGTH_SHORT).show();
        }
    }


    private void initDevice(){
        printTag();
        MachineNumberManager.getInstance().initialize(LPAAAApplication.getInstance().getContext());
    }

    /**
     * Game info is loaded before the device manager is initialized. Until this runs, getGameCode,
     * getSiteCode, getOs, getLanguage and getFbAppid return null.
     */
    public void init(){
        initGameInfo();
        initDevice();
    }


    /**
     * sid is stored as the server code. All four values go into LPGameInfo's static fields, not
     * onto this object.
     */
    public void saveGameInfo(String sid,String level,String roleId,String roleName){
        printTag();
        LPGameInfo.setLevel(level);
        LPGameInfo.setRoleId(roleId);
        LPGameInfo.setRoleName(roleName);
        LPGameInfo.setServerCode(sid);
    }


}
