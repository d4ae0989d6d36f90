/*
 * Persists SDK settings in a private SharedPreferences file, with the typed setters storing each
 * value as an encrypted string. Typed put methods encrypt through TripleDesUtil and hand off to
 * putString, which writes and commits under a lock. Typed get methods go through getDecryptedValue
 * and fall back to the caller's default when the entry is missing, empty or fails to decrypt. The
 * constructor parses the saved "config" entry into a NetworkSettings object before creating the
 * AuthInfo, which is handed this store. updateConfig later parses into that same object and saves
 * the text only when parsing succeeds.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tm.core.base.Logger2;
import com.tm.sdk.config.AuthInfo;
import com.tm.sdk.config2.JsonListUtil;
import com.tm.sdk.config2.NetworkSettings;
import com.tm.sdk.utils.TripleDesUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SavedStateStore
{
  private static final String TAG = "SavedState";
  private static final String PREFERENCE_NAME = "matosdk_preference";
  private static final String WSG_SUPPORT_KEY = "wsg_support";
  private static final String CONFIG_KEY = "config";
  private static final String NDK_CRASH_MARK_KEY = "ndk_crash_mark";
  private static final String PHONER_NUMBER_KEY = "phoner_number";
  private static final String UNIQUE_SIGN_KEY = "unique_sign";
  private static final String USER_INFO_STATUS_KEY = "userInfoStatus";
  private static final String USER_INFO_TOKEN_KEY = "userInfoToken";
  private static final String USER_INFO_EXPIRED_KEY = "userInfoExpired";
  private static final String ACTION_VERSION_KEY = "actionVersion";
  private static final String JS_INJECT_KEY = "jsInject";
  private static final String ENABLE_WAP_KEY = "enableWap";
  /**
   * One editor is created in the constructor and reused by every write; putString is its only
   * user.
   */
  private final SharedPreferences preferences;
  private final SharedPreferences.Editor editor;
  /**
   * Guards the shared editor so that one thread's put and commit are not interleaved with
   * another's. Reads go to preferences without taking it.
   */
  private final Lock lock = new ReentrantLock();
  /**
   * Assigned only by loadConfiguration in the constructor; updateConfig changes this same object
   * in place, so callers holding the result of getConfiguration see those updates.
   */
  private NetworkSettings configuration;
  /**
   * Created once here; getManager and getCurrentToken both return this same instance.
   */
  private final AuthInfo manager;
  /**
   * Kept only in memory and returned as-is by getJsScript; it is never written to or read from
   * preferences.
   */
  private String jsScript = "dmFyIHNjcmlwdD1kb2N1bWVudC5jcmVhdGVFbGVtZW50KCJzY3JpcHQiKTtzY3JpcHQudHlwZT0idGV4dC9qYXZhc2NyaXB0IjtzY3JpcHQudGV4dD1mdW5jdGlvbiBhZGRMaXN0ZW5lcigpe2lmKGRvY3VtZW50LmFkZEV2ZW50TGlzdGVuZXIpe2RvY3VtZW50LmFkZEV2ZW50TGlzdGVuZXIoIkRPTUNvbnRlbnRMb2FkZWQiLGpzT25SZWFkeSx0cnVlKTtkb2N1bWVudC5hZGRFdmVudExpc3RlbmVyKCJsb2FkIixqc09uUmVhZHksdHJ1ZSk7ZG9jdW1lbnQuYWRkRXZlbnRMaXN0ZW5lcigiRE9NU3VidHJlZU1vZGlmaWVkIixqc09uTm9kZU1vZGlmeSx0cnVlKTtkb2N1bWVudC5hZGRFdmVudExpc3RlbmVyKCJET01Ob2RlSW5zZXJ0ZWQiLGpzT25Ob2RlTW9kaWZ5LHRydWUpO2RvY3VtZW50LmFkZEV2ZW50TGlzdGVuZXIoIkRPTU5vZGVJbnNlcnRlZEludG9Eb2N1bWVudCIsanNPbk5vZGVNb2RpZnksdHJ1ZSl9fTt2YXIgcG9ydD0lZDtmdW5jdGlvbiBnZXRIb3N0KHVybCl7dmFyIGE9ZG9jdW1lbnQuY3JlYXRlRWxlbWVudCgiYSIpO2EuaHJlZj11cmw7aWYoYS5wb3J0IT1udWxsJiZhLnBvcnQubGVuZ3RoIT0wKXtyZXR1cm4gYS5ob3N0bmFtZSsiOiIrYS5wb3J0fXJldHVybiBhLmhvc3RuYW1lK2EucG9ydH1mdW5jdGlvbiBnZXRTY2hlbWEodXJsKXt2YXIgYT1kb2N1bWVudC5jcmVhdGVFbGVtZW50KCJhIik7YS5ocmVmPXVybDtyZXR1cm4gYS5wcm90b2NvbCsiLy8ifWZ1bmN0aW9uIGpzT25Ob2RlTW9kaWZ5KGUpe2lmKGUhPW51bGwmJmUudGFyZ2V0IT1udWxsJiZlLnRhcmdldC5sb2NhbE5hbWUhPW51bGwpe3ZhciB0YWc9ZS50YXJnZXQ7aWYodGFnLmxvY2FsTmFtZS50b0xvd2VyQ2FzZSgpPT0idmlkZW8iKXtqc1ZpZGVvVGFnSW5qZWN0KCl9fX1mdW5jdGlvbiBqc09uUmVhZHkoKXtqc1ZpZGVvVGFnSW5qZWN0KCl9ZnVuY3Rpb24ganNJbmplY3QoKXtkb2N1bWVudC5nZXRFbGVtZW50c0J5VGFnTmFtZSgiaGVhZCIpWzBdLmFwcGVuZENoaWxkKHNjcmlwdCk7YWRkTGlzdGVuZXIoKX1mdW5jdGlvbiBqc0NoZWNrSW5zZXJ0KCl7anNWaWRlb1RhZ0luamVjdCgpO3NldFRpbWVvdXQoImpzQ2hlY2tJbnNlcnQoKSIsNTApfWZ1bmN0aW9uIGpzQWRkUHJlZml4VXJsKHVybCl7dmFyIHByZWZpeD0iMTI3LjAuMC4xOiIrcG9ydDtpZih1cmw9PW51bGx8fHVybD09dW5kZWZpbmVkfHx1cmwucmVwbGFjZSgvKF5zKil8KHMqJCkvZywiIikubGVuZ3RoPT0wKXtyZXR1cm4gdXJsfWhvc3Q9Z2V0SG9zdCh1cmwpO2lmKGhvc3Q9PXByZWZpeCl7cmV0dXJuIHVybH12YXIgc2NoZW1hPWdldFNjaGVtYSh1cmwpO3ZhciBuZXdVcmw9c2NoZW1hK3ByZWZpeCsiLyIrdXJsLnN1YnN0cig3KTtyZXR1cm4gbmV3VXJsfWZ1bmN0aW9uIGpzVmlkZW9UYWdJbmplY3QoKXt2YXIgbnVtcz1kb2N1bWVudC5nZXRFbGVtZW50c0J5VGFnTmFtZSgidmlkZW8iKS5sZW5ndGg7aWYobnVtcz4wKXtmb3IoaT0wO2k8bnVtcztpKyspe3ZhciB2VGFnPWRvY3VtZW50LmdldEVsZW1lbnRzQnlUYWdOYW1lKCJ2aWRlbyIpW2ldO25ld1VSTD1qc0FkZFByZWZpeFVybCh2VGFnLnNyYyk7dlRhZy5hdXRvcGxheT1mYWxzZTt2VGFnLnByZWxvYWQ9Im5vbmUiO2lmKG5ld1VSTCE9dlRhZy5zcmMpe3ZUYWcucGF1c2UoKTt2VGFnLnNyYz1uZXdVUkw7dlRhZy5sb2FkKCl9dlRhZy5hZGRFdmVudExpc3RlbmVyKCJsb2Fkc3RhcnQiLGZ1bmN0aW9uKCl7bmV3VVJMPWpzQWRkUHJlZml4VXJsKHZUYWcuc3JjKTtpZihuZXdVUkwhPXZUYWcuc3JjKXt2VGFnLnBhdXNlKCk7dlRhZy5zcmM9bmV3VVJMO3ZUYWcubG9hZCgpfX0sdHJ1ZSk7dlRhZy5hZGRFdmVudExpc3RlbmVyKCJwbGF5IixmdW5jdGlvbigpe25ld1VSTD1qc0FkZFByZWZpeFVybCh2VGFnLnNyYyk7aWYobmV3VVJMIT12VGFnLnNyYyl7dlRhZy5wYXVzZSgpO3ZUYWcuc3JjPW5ld1VSTDt2VGFnLmxvYWQoKTt2VGFnLnBsYXkoKX19LHRydWUpfX1yZXR1cm4gOTk5fWpzSW5qZWN0KCk7anNWaWRlb1RhZ0luamVjdCgpOwo=";
  
  public SavedStateStore(Context context)
  {
    // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
    this.preferences = context.getSharedPreferences("matosdk_preference", 0);
    this.editor = this.preferences.edit();
    // The configuration is loaded before AuthInfo is given this store, so it is already in place
    // when the store is first passed out.
    loadConfiguration();
    this.manager = new AuthInfo(this);
  }
  
  private float getFloat(String key, float defaultValue)
  {
    String value = getDecryptedValue(key);
    if (!TextUtils.isEmpty(value)) {
      // Decrypted text that is not a number makes parseFloat throw NumberFormatException, and that
      // exception reaches the caller. getInt and getLong behave the same way.
      return Float.parseFloat(value);
    }
    return defaultValue;
  }
  
  private boolean putFloat(String key, float value)
  {
    String encrypted;
    try
    {
      encrypted = TripleDesUtil.encryptFloat(value);
    }
    catch (Exception e)
    {
      Logger2.error("SavedState", "Failed to encrypt float with key (" + key + "): " + e.getMessage());
      return false;
    }
    return putString(key, encrypted);
  }
  
  private boolean putBoolean(String key, boolean value)
  {
    String encrypted;
    try
    {
      encrypted = TripleDesUtil.encryptBoolean(value);
    }
    catch (Exception e)
    {
      Logger2.error("SavedState", "Failed to encrypt boolean with key (" + key + "): " + e.getMessage());
      return false;
    }
    return putString(key, encrypted);
  }
  
  private String getDecryptedValue(String key)
  {
    // The empty-string default means a missing key and an empty stored value are treated alike:
    // both return null without attempting decryption.
    String stored = this.preferences.getString(key, "");
    if (!TextUtils.isEmpty(stored)) {
      try
      {
        String decrypted = TripleDesUtil.decrypt(stored);
        return decrypted;
      }
      catch (Exception e)
      {
        // A decryption failure is logged and yields null, so getters return the default and cannot
        // tell a corrupt entry from an absent one.
        Logger2.error("SavedState", "Failed to decrypt data with key (" + key + "): " + e.getMessage());
      }
    }
    return null;
  }
  
  private String getUniqueSign()
  {
    return getString("unique_sign", "");
  }
  
  private void setUniqueSign(String value)
  {
    putEncryptedString("unique_sign", value);
  }
  
  private void loadConfiguration()
  {
    Logger2.info("SavedState", "load local configuration");
    String config = getConfig();
    Logger2.info("SavedState", "local configuration: " + config);
    NetworkSettings settings = new NetworkSettings();
    // On first run the saved config is "" and is still passed to the parser. If parsing fails, the
    // fresh settings object is still installed below.
    boolean parsed = JsonListUtil.parse(settings, config);
    if (!parsed)
    {
      Logger2.warn("MaaConfig", "parse configuration failed, Use default");
    }
    this.configuration = settings;
  }
  
  private String getJsInject()
  {
    return getString("jsInject", "");
  }
  
  private String getJsScript()
  {
    return this.jsScript;
  }
  
  private void setJsInject(String value)
  {
    putEncryptedString("jsInject", value);
  }
  
  private void setConfigValue(String value)
  {
    putEncryptedString("config", value);
  }
  
  public final int getInt(String key, int defaultValue)
  {
    String value = getDecryptedValue(key);
    if (!TextUtils.isEmpty(value)) {
      // For example, a decrypted "42" returns 42, and an absent key returns defaultValue
      // unchanged.
      return Integer.parseInt(value);
    }
    return defaultValue;
  }
  
  public final long getLong(String key, long defaultValue)
  {
    String value = getDecryptedValue(key);
    if (!TextUtils.isEmpty(value)) {
      return Long.parseLong(value);
    }
    return defaultValue;
  }
  
  public final NetworkSettings getConfiguration()
  {
    return this.configuration;
  }
  
  public final String getString(String key, String defaultValue)
  {
    String value = getDecryptedValue(key);
    if (!TextUtils.isEmpty(value)) {
      return value;
    }
    return defaultValue;
  }
  
  public final void setWsgSupport(int value)
  {
    putInt("wsg_support", value);
  }
  
  public final void setUserInfoStatus(String value)
  {
    putEncryptedString("userInfoStatus", value);
  }
  
  public final void setNdkCrashMark(boolean value)
  {
    putBoolean("ndk_crash_mark", value);
  }
  
  public final boolean getBoolean(String key, boolean defaultValue)
  {
    String value = getDecryptedValue(key);
    if (!TextUtils.isEmpty(value)) {
      // parseBoolean never throws: "true" in any case gives true, and any other decrypted text
      // gives false.
      return Boolean.parseBoolean(value);
    }
    return defaultValue;
  }
  
  public final AuthInfo getManager()
  {
    return this.manager;
  }
  
  public final AuthInfo getCurrentToken()
  {
    return this.manager;
  }
  
  public final void setUserInfoToken(String value)
  {
    putEncryptedString("userInfoToken", value);
  }
  
  public final boolean putInt(String key, int value)
  {
    String encrypted;
    try
    {
      encrypted = TripleDesUtil.encryptInt(value);
    }
    catch (Exception e)
    {
      Logger2.error("SavedState", "Failed to encrypt int with key (" + key + "): " + e.getMessage());
      return false;
    }
    return putString(key, encrypted);
  }
  
  public final boolean putLong(String key, long value)
  {
    String encrypted;
    try
    {
      encrypted = TripleDesUtil.encryptLong(value);
    }
    catch (Exception e)
    {
      Logger2.error("SavedState", "Failed to encrypt long with key (" + key + "): " + e.getMessage());
      return false;
    }
    return putString(key, encrypted);
  }
  
  public final boolean putString(String key, String value)
  {
    this.lock.lock();
    try
    {
      // putString writes the value exactly as given, while every read runs it through decrypt.
      // Values stored directly through this method therefore need to be encrypted already to read
      // back.
      this.editor.putString(key, value);
      // commit writes synchronously and returns false if the write to storage failed; the typed
      // put methods pass this result back to their callers.
      boolean committed = this.editor.commit();
      return committed;
    }
    finally
    {
      this.lock.unlock();
    }
  }
  
  public final String getUserInfoStatus()
  {
    return getString("userInfoStatus", "");
  }
  
  public final void setActionVersion(String value)
  {
    putEncryptedString("actionVersion", value);
  }
  
  public final boolean putEncryptedString(String key, String value)
  {
    String encrypted;
    try
    {
      encrypted = TripleDesUtil.encryptString(value);
    }
    catch (Exception e)
    {
      Logger2.error("SavedState", "Failed to encrypt String with key (" + key + "): " + e.getMessage());
      return false;
    }
    return putString(key, encrypted);
  }
  
  public final String getUserInfoToken()
  {
    return getString("userInfoToken", "");
  }
  
  public final void setUserInfoExpired(String value)
  {
    putEncryptedString("userInfoExpired", value);
  }
  
  public final String getActionVersion()
  {
    return getString("actionVersion", "");
  }
  
  public final void updateConfig(String config)
  {
    // The text is saved only when it parses, so the next loadConfiguration never reads back a
    // config that was rejected here.
    if (JsonListUtil.parse(this.configuration, config)) {
      setConfigValue(config);
    } else {
      Logger2.debug("SavedState", "reconfiguration failed");
    }
  }
  
  public final void setPhonerNumber(String value)
  {
    putEncryptedString("phoner_number", value);
  }
  
  public final boolean isUserInfoExpired()
  {
    // Only a stored "0" means not expired. A missing entry reads as "", which is not "0", so it
    // counts as expired.
    return !getString("userInfoExpired", "").equals("0");
  }
  
  public final int getWsgSupport()
  {
    // -1 is returned until setWsgSupport has stored a value.
    return getInt("wsg_support", -1);
  }
  
  public final void setEnableWap(String value)
  {
    putEncryptedString("enableWap", value);
  }
  
  public final String getPhonerNumber()
  {
    return getString("phoner_number", "");
  }
  
  public final String getConfig()
  {
    return getString("config", "");
  }
  
  public final boolean isNdkCrashMarked()
  {
    // The default is false: an absent mark, or one that fails to decrypt, reads as not marked.
    String value = getDecryptedValue("ndk_crash_mark");
    if (!TextUtils.isEmpty(value)) {
      return Boolean.parseBoolean(value);
    }
    return false;
  }
  
  public final boolean isWapEnabled()
  {
    // As with isUserInfoExpired, only "0" disables the flag, so a never-set entry reports WAP as
    // enabled.
    return !getString("enableWap", "").equals("0");
  }
}
