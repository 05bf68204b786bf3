/*
 * Keeps a device identifier, the machine number, in two places: the file user.file under the SDK's
 * local path and the "machineNumber" SettingsStore. getMachineNumber prefers the file, falls back
 * to the store, and starts background generation when the file is unusable and the store is empty.
 * MachineNumberRunnable gathers the advertising ID, Android ID, a random UUID and a timestamp on a
 * new thread and passes them to saveMachineNumber. saveMachineNumber hashes one pair of these with
 * MD5 and writes the result to both places.
 */
package com.lp.tool;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lp.sdk.storage.SettingsStore;

public class MachineNumberManager {
    /**
     * Public and mutable: changing it moves every read, write and existence check to another file
     * name.
     */
    public String fileName = "user.file";
    private static MachineNumberManager instance = null;

    private MachineNumberManager() {
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.tool");
    }

    private void startGeneration(Context context) {
        printTag();
        // Each call starts a new thread. The caller does not wait, so getMachineNumber returns the
        // empty value it already read.
        Thread thread = new Thread(new MachineNumberRunnable(this, context));
        thread.start();
    }

    public String getAndroidId(Context context) {

        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }

    public void initialize(Context context) {
        printTag();
        startGeneration(context);
    }

    /**
     * Creates the single instance on first use.
     */
    public static MachineNumberManager getInstance() {
        printStaticTag();
        if (instance == null) {
            instance = new MachineNumberManager();
        }
        return instance;
    }

    public String getMachineNumber(Context context) {
        String machineNumber;
        // A readable and writable file wins over the store. An empty file falls back to the store
        // but does not start generation.
        if (FileUtil.fileExists(AppUtils.getLocalSdkPath(context), this.fileName) &&
                (FileUtil.canReadWrite(AppUtils.getLocalSdkPath(context), this.fileName))) {
            machineNumber = FileUtil.readFile(AppUtils.getLocalSdkPath(context), this.fileName);
            if (TextUtils.isEmpty(machineNumber)) {
                SettingsStore store = new SettingsStore(context, "machineNumber");
                machineNumber = store.getMachine();
            }
        } else {
            SettingsStore store = new SettingsStore(context, "machineNumber");
            machineNumber = store.getMachine();
            if (TextUtils.isEmpty(machineNumber)) {
                startGeneration(context);
            }
        }
        return machineNumber;
    }
    private void printTag() {
        System.out.println("com.lp.fgshxa.tool");
    }

    public String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        String advertisingId = "";
        try {
            // Runs on the generation thread. Any failure is swallowed and leaves "", which steers
            // saveMachineNumber toward the Android ID or UUID input.
            adInfo = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = adInfo.getId();
        } catch (Exception e) {
        }
        return advertisingId;
    }

    /**
     * Synchronized, so generation threads run one at a time. A later thread finds the file written
     * by an earlier one and returns early.
     */
    final synchronized void saveMachineNumber(Context context, String advertisingId, String androidId, String uuid, String time) {
        String machineNum = "";
        if (FileUtil.fileExists(AppUtils.getLocalSdkPath(context), this.fileName) &&
                (FileUtil.canReadWrite(AppUtils.getLocalSdkPath(context), this.fileName))) {
            LogUtil.logVerbose("saveMachineNum : 文件已经存在且能够被读写  ");
            return;
        }

        SettingsStore store = new SettingsStore(context, "machineNumber");
        machineNum = store.getMachine();
        // The store has a value but the file does not, so the value is copied into the file. A new
        // number replaces the stored one only if that write throws.
        if (!TextUtils.isEmpty(machineNum)) {

            LogUtil.logVerbose("saveMachineNum : sp文件已经存在machineNum");
            try {
                FileUtil.writeFile(AppUtils.getLocalSdkPath(context), this.fileName, machineNum);
            } catch (Exception e) {
                // The Android ID counts as unusable when empty, equal to this fixed value, or
                // shorter than 15 characters. If the advertising ID is also empty, UUID plus
                // timestamp is hashed, giving a random number.
                if (TextUtils.isEmpty(advertisingId) && (TextUtils.isEmpty(androidId) || (androidId.equals("9774d56d682e549c")) || (androidId.length() < 15))) {

                    machineNum = Md5Utils.toMd5Hex(uuid + time);
                } else {
                    machineNum = Md5Utils.toMd5Hex(advertisingId + androidId);
                }
                store = new SettingsStore(context, "machineNumber");
                store.setMachine(machineNum);
                store.setGaid(advertisingId);
            }
            return;
        }

        if (TextUtils.isEmpty(advertisingId) && (TextUtils.isEmpty(androidId) || (androidId.equals("9774d56d682e549c")) || (androidId.length() < 15))) {
            machineNum = Md5Utils.toMd5Hex(uuid + time);
            LogUtil.logVerbose("machineNum  is  uuid  + timestamp");
        } else {
            // An empty advertising ID with a valid Android ID hashes the Android ID alone.
            machineNum = Md5Utils.toMd5Hex(advertisingId + androidId);
            LogUtil.logVerbose("machineNum  is  advertisingId  + androidID");
        }
        // A failed write is only printed. The store is still updated, so getMachineNumber finds
        // the value through its fallback.
        try {
            FileUtil.writeFile(AppUtils.getLocalSdkPath(context), this.fileName, machineNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        store = new SettingsStore(context, "machineNumber");
        store.setMachine(machineNum);
        store.setGaid(advertisingId);
    }
}
