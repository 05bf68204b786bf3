/*
 * Wraps a private SharedPreferences file, named lp_config unless another name is given, holding
 * the machine ID, debug flag, GAID and login state. One editor is created in the constructor and
 * reused by every setter, and each setter commits synchronously. When a key is absent, the getters
 * return an empty string or false.
 */
package com.lp.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore
{
  private String prefsName="lp_config";
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;

  public SettingsStore(Context context)
  {
    this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
  }

  private void logAccess() {
    System.out.println("com.lp.fgshxa.tool.sp");
  }

  public String getMachine() {
    return this.prefs.getString("machine", "");
  }

  public boolean setSdkDebug(boolean enabled)
  {
    logAccess();
    this.editor.putBoolean("sdk_debug", enabled);
    // This is the only setter that returns the commit result, which is true when the value was
    // written to storage.
    return this.editor.commit();
  }

  public boolean isSdkDebug()
  {
    return this.prefs.getBoolean("sdk_debug", false);
  }

  public void setGaid(String gaid)
  {
    this.editor.putString("gaid", gaid);
    this.editor.commit();
  }

  public void setLogin(boolean loggedIn)
  {
    this.editor.putBoolean("isLogin", loggedIn);
    this.editor.commit();
  }

  public void setMachine(String machine) {
    logAccess();
    this.editor.putString("machine", machine);
    this.editor.commit();
  }

  public SettingsStore(Context context, String name)
  {
    // Assigns the name before opening the file, so it replaces the field's lp_config default.
    this.prefsName = name;
    this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
  }

  public boolean isLogin() {
    logAccess();
    return this.prefs.getBoolean("isLogin", false);
  }
}
