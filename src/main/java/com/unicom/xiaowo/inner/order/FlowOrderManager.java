/*
 * Runs the start-up check. init stores the ids and key in the shared SdkPrefs cache and reads the
 * IMSI. It then either asks for activation when the IMSI has changed, checks the order for a
 * cached phone number, or fetches the number through a registration request under a 3-second
 * timeout. The helper callbacks in this package call back into the package-private fields and
 * methods here, so stage, timedOut, phoneNumber and the static cache are shared state. Every
 * outcome goes through notifyResult, and log events go through handler to ResultHandler.
 */
package com.unicom.xiaowo.inner.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.unicom.xiaowo.inner.ipflow.callback.FlowListener;
import com.unicom.xiaowo.inner.ipflow.device.DeviceInfo;
import com.unicom.xiaowo.inner.ipflow.http.HttpClientManager;
import com.unicom.xiaowo.inner.ipflow.http.ResponseHandler;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.model.LogInfo;
import com.unicom.xiaowo.inner.ipflow.os.SdkVersion;
import com.unicom.xiaowo.inner.ipflow.log.LogReporter;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.support.SdkPrefs;
import com.unicom.xiaowo.inner.ipflow.request.FlowRequest;
import com.wostore.sdk.util.crypto.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.util.MissingFormatArgumentException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowOrderManager
{
  private String imsi = "";
  String phoneNumber = "";
  Context context;
  private SdkResult resultCallback;
  /**
   * Static, so the callbacks reach it as FlowOrderManager.cache. The debug-mode methods and
   * reportAuthResult create it if it is still null, while init always replaces it.
   */
  static SdkPrefs cache;
  private ResponseHandler phoneNumberResponseHandler = new PhoneNumberResponseHandler(this);
  PhoneNumberListener phoneNumberCallback = new PhoneNumberCallback(this);
  LogReporter requestSender;
  /**
   * Set by TimeoutTask. Once it is true, notifyResult drops every later result, and only init
   * clears it again.
   */
  boolean timedOut;
  Handler handler = new ResultHandler(this);
  Runnable timeoutTask = new TimeoutTask(this);
  /**
   * Step that TimeoutTask reports if it fires. It is 1003 after init, 1011 after checkOrderStatus
   * and 1012 after startAuth, and notifyResult resets it to 0 after delivering a result.
   */
  int stage = 0;
  AsyncHttpClient httpClient;

  /**
   * Maps 0 to 3 to the order, unorder, active and flowquery page patterns, each with five %s
   * slots. Any other index gives an empty string.
   */
  private String getUrlFormat(int paramInt)
  {
    String str = "";
    switch (paramInt)
    {
    default: 
      break;
    case 0: 
      str = "%s/order.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s";
      break;
    case 1: 
      str = "%s/unorder.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s";
      break;
    case 2: 
      str = "%s/active.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s";
      break;
    case 3: 
      str = "%s/flowquery.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s";
      break;
    }
    return str;
  }

  /**
   * Returns an empty string for every index, so each URL ends at its appid parameter.
   */
  private String getUrlSuffix(int paramInt)
  {
    String str = "";
    return str;
  }

  /**
   * Encrypts with the entry key stored by init. An empty or null number gives an empty string.
   */
  String encryptPhoneNumber(Context paramContext, String paramString)
  {
    String number = "";
    if (!TextUtils.isEmpty(paramString)) {
      number = CryptoUtil.encrypt(paramString, cache.getEntryKey());
    }
    return number;
  }

  /**
   * Joins the base URL and the pattern into one format string and fills the five slots with appid,
   * plain phone number, "Android", cpid and appid. For example, base "B/" with the order pattern
   * gives "B/<appid>/order.html?phoneNumber=<number>&osType=Android&spid=<cpid>&appid=<appid>".
   */
  private String buildUrl(String urlHeader, String urlEnd)
  {
    return String.format(urlHeader + urlEnd, new
            Object[]{cache.getAppid(), cache.getPhoneNumNotEncry(), "Android", cache.getCpid(), cache.getAppid() });
  }

  /**
   * Delivers only when a callback is set, no timeout has fired and the code is not 9998, so every
   * 9998 call acts as a progress note that never reaches the app. With paramBoolean true, the
   * message is wrapped in JSON with rescode, resmsg and the URL list as data.
   */
  final void notifyResult(int paramInt, String paramString, boolean paramBoolean)
  {
    if ((resultCallback != null) && (!timedOut) && (paramInt != 9998))
    {
      if (paramBoolean)
      {
        JSONObject localJSONObject = new JSONObject();
        try
        {
          localJSONObject.put("rescode", paramInt);
          localJSONObject.put("resmsg", paramString);
          localJSONObject.put("data", buildUrlList(context, paramInt));
        }
        catch (JSONException localJSONException) {}
        resultCallback.onResult(paramInt, localJSONObject.toString());
      }
      else
      {
        resultCallback.onResult(paramInt, paramString);
      }
      // After this reset, a later TimeoutTask falls into its default branch and only sets
      // timedOut.
      stage = 0;
    }
  }

  /**
   * Queues the event with what 0, so ResultHandler sends it on the handler's looper thread rather
   * than the caller's.
   */
  void sendToHandler(LogInfo paramLogInfo)
  {
    Message localMessage = new Message();
    localMessage.what = 0;
    localMessage.obj = paramLogInfo;

    this.handler.sendMessage(localMessage);
  }

  /**
   * Posts a one_key_reg body carrying the IMSI, with a dashless UUID as unikey in the path, and
   * sends the reply to responseHandler. An encoding or JSON error is only logged, so no reply
   * comes and the armed timeout reports 1003.
   */
  private void requestOneKeyRegistration(ResponseHandler responseHandler, String paramString)
  {
    JSONObject localObject1 = new JSONObject();
    JSONObject localObject2 = new JSONObject();
    try
    {
      localObject2.put("imsi", paramString);
      localObject1.put("one_key_reg", localObject2);
      StringEntity localObject3 = new StringEntity(localObject1.toString(), "UTF-8");
      String str = "one_key_reg?unikey=" + UUID.randomUUID().toString().replace("-", "");
      SdkLogger.debug("request url: https://api.example/user/uac/user/" + str);
      SdkLogger.debug("request param: " + localObject1.toString());

      HttpClientManager.post(str, "one_key_reg", localObject3, responseHandler);

    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
        Log.e("SdkInit", "oneKeyRegAndLogin() catch UnsupportedEncodingException e:" + (localUnsupportedEncodingException == null ? "null" : localUnsupportedEncodingException.getMessage()));
    }
    catch (JSONException localJSONException)
    {
        Log.e("SdkInit", "oneKeyRegAndLogin() catch JSONException e:" + (localJSONException == null ? "null" : localJSONException.getMessage()));
    }
  }

  /**
   * Debug mode 0 picks the host-name base URL, and every other mode picks the IP-and-port one.
   */
  private String getServerBaseUrl()
  {
    switch (cache.getDebugMode())
    {
       case 0: return "http://flowserver.example/FlowServer/";
       default: return "http://203.0.113.1:9093/FlowServer/";
    }
  }

  private String getImsi(Context paramContext)
  {
    if (SdkVersion.SDK_INT < 21) {
      return DeviceInfo.getImsiLegacy(paramContext);
    }
    return DeviceInfo.getImsiModern(paramContext);
  }

  /**
   * Builds four {urlId, url} objects in the fixed order order, unorder, active, flowquery. On a
   * format error, the entries built so far are returned and the 9998 note is dropped.
   */
  private JSONArray buildUrlList(Context paramContext, int paramInt)
  {
    int i = 0;
    JSONArray jsonArray = new JSONArray();
    try
    {
      Log.i("SdkInit", "Get default url.");
      JSONObject localJSONObject;
      jsonArray = new JSONArray();
      while (i < 4)
      {
        localJSONObject = new JSONObject();
        switch (i)
        {
          default: 
            break;
          case 0: 
            localJSONObject.put("urlId", "order");
            localJSONObject.put("url", buildUrl(getServerBaseUrl(), getUrlFormat(0) + getUrlSuffix(paramInt)));
            break;
          case 1: 
            localJSONObject.put("urlId", "unorder");
            localJSONObject.put("url", buildUrl(getServerBaseUrl(), getUrlFormat(1) + getUrlSuffix(paramInt)));
            break;
          case 2: 
            localJSONObject.put("urlId", "active");
            localJSONObject.put("url", buildUrl(getServerBaseUrl(), getUrlFormat(2) + getUrlSuffix(paramInt)));
            break;
          case 3: 
            localJSONObject.put("urlId", "flowquery");
            localJSONObject.put("url", buildUrl(getServerBaseUrl(), getUrlFormat(3) + getUrlSuffix(paramInt)));
        }

        jsonArray.put(localJSONObject);
        i++;
      }
    }
    catch (JSONException localJSONException) {}catch (MissingFormatArgumentException localMissingFormatArgumentException)
    {
      notifyResult(9998, "地址出错，请初始化SDK", false);
    }
    return jsonArray;
  }

  /**
   * Sets stage 1011. A fresh cached "no_order_info" ends with 1004, and any other fresh cached
   * value goes on to startAuth. A missing or stale cache queries the server.
   */
  final void checkOrderStatus()
  {
    this.stage = 1011;
    if (isOrderCacheValid())
    {
      notifyResult(9998, "订购关系已缓存", false);
      LogInfo localObject1 = new LogInfo();
      if ("no_order_info".equals(cache.getFlowOrder()))
      {
        localObject1.setEventId("woflow0023");
        localObject1.setFlag("1");
        localObject1.setFunctionName("WoFlowNoOrder");
        sendToHandler(localObject1);
        notifyResult(1004, "无订购关系", true);
      }
      else
      {
        localObject1.setEventId("woflow0022");
        localObject1.setFlag("1");
        localObject1.setFunctionName("WoFlowGetFlowOrder");
        sendToHandler(localObject1);
        notifyResult(9998, "有订购关系", false);
        startAuth();
      }
    }
    else
    {
        queryOrder();
    }
  }

  private boolean hasIdKey()
  {
    return !TextUtils.isEmpty(cache.getIdKey());
  }

    /**
     * Runs the user check only when an IdKey is stored, passing the encrypted number to an
     * AuthCallback. Without an IdKey it logs an event and reports 1005 at once.
     */
    final void startAuth() {
        if (hasIdKey()) {
            this.stage = 1012;
            final AuthCallback localObject1 = new AuthCallback(this);
            String phoneNumber = encryptPhoneNumber(context, this.phoneNumber);
            FlowRequest.checkUser(context, phoneNumber, localObject1);
        } else {
            LogInfo localObject2 = new LogInfo();
            localObject2.setEventId("woflow0025");
            localObject2.setFlag("1");
            localObject2.setFunctionName("WoFlowNeedActive");
            sendToHandler(localObject2);
            notifyResult(1005, "IDKEY不一致，请激活", true);
        }
    }

  /**
   * Checks the in-memory number, but sends the encrypted number from the cache, and
   * OrderQueryCallback handles the reply.
   */
  private void queryOrder()
  {
    if (TextUtils.isEmpty(this.phoneNumber))
    {
        notifyResult(1003, "获取手机号码失败", true);
    }
    else
    {
        notifyResult(9998, "正在查询订购关系", false);

        FlowRequest.requestFlowInfo(context, cache.getPhoneNumEncry(), orderQueryCallback);
    }
  }

  private boolean requestPhoneNumber()
  {
    // Only AuthCallback cancels this, so the 3 seconds cover fetching the number, the order query
    // and the user check together.
    handler.postDelayed(timeoutTask, 3000L);
    requestOneKeyRegistration(this.phoneNumberResponseHandler, imsi);
    return true;
  }

  FlowListener orderQueryCallback = new OrderQueryCallback(this);

  /**
   * Fails when no order is cached or it was saved more than 86,400,000 ms ago.
   */
  private boolean isOrderCacheValid()
  {
    boolean valid = false;
    if (TextUtils.isEmpty(cache.getFlowOrder()))
    {
      notifyResult(9998, "订购关系未缓存", false);
    }
    else
    {
      long saveTime = cache.getFlowOrderSaveTime();
      // cached order info is valid for one day
      if (System.currentTimeMillis() - saveTime > 86400000L)
      {
        notifyResult(9998, "订购关系缓存已失效", false);
      }
      else
      {
        valid = true;
      }
    }
    return valid;
  }

  private boolean isPhoneNumberCached()
  {
    boolean cached = false;
    // Side effect: queryOrder and startAuth later read this field.
    phoneNumber = cache.getPhoneNumNotEncry();
    if (TextUtils.isEmpty(phoneNumber))
    {
      notifyResult(9998, "手机号码未缓存", false);
    }
    else
    {
      notifyResult(9998, "手机号码已缓存：" + phoneNumber, false);
      cached = true;
    }
    return cached;
  }

	public int getDebugMode(Context paramContext) {
        // Creates the shared cache if needed, so the debug mode can be read or set before init.
        if(cache == null) {
            cache = new SdkPrefs(paramContext);
        }
        return cache.getDebugMode();
    }

	public void setDebugMode(Context paramContext, int debugMode) {
        if(cache == null) {
            cache = new SdkPrefs(paramContext);
        }
        SdkLogger.info("SET debugMode::" + debugMode);
        cache.setDebugMode(debugMode);
    }

    /**
     * Updates the cache after an order (type 0), unorder (1) or activation (2) flow, after queuing
     * a log event. With resCode 0, order and activation clear the cached order so the next check
     * queries again, while unorder caches "no_order_info" with the current time and clears the
     * IdKey. It ends with a 9998 note that notifyResult drops.
     */
    public void reportAuthResult(Context context ,int paramInt1, int paramInt2, String paramString1, String paramString2)
    {
        LogInfo logInfo = new LogInfo();
        logInfo.setEventId("woflow0024");
        logInfo.setType(String.valueOf(paramInt1));
        logInfo.setResCode(String.valueOf(paramInt2));
        logInfo.setPhoneNumber(paramString1);
        logInfo.setIdKey(paramString2);
        logInfo.setFunctionName("WoFlowReauth");
        sendToHandler(logInfo);
        SdkLogger.debug("type="+paramInt1+", resCode="+paramInt2+", phoneNumber="+paramString1+", idKey="+paramString2);
        if(cache == null) {
            cache = new SdkPrefs(context);
        }
        if(TextUtils.isEmpty(cache.getCpid()) || TextUtils.isEmpty(cache.getCpid()) || TextUtils.isEmpty(cache.getCpid())) {
            notifyResult(9998, "请先初始化SDK", false);
            return;
        }
        String resultMsg = "";
        switch(paramInt1) {
            case 0:
                if(!TextUtils.isEmpty(paramString1)) {
                    cache.setPhoneNumNotEncry(paramString1);
                    cache.setPhoneNumEncry(encryptPhoneNumber(context, paramString1));
                    if(paramInt2 == 0) {
                        // A successful order gets a fresh IdKey derived from the number plus the
                        // current time, which startAuth then finds.
                        cache.setIdKey(DeviceInfo.generateIdKey(paramString1 + System.currentTimeMillis()));
                    }
                }
                if(paramInt2 == 0) {
                    cache.setFlowOrder("");
                    cache.setFlowOrderSaveTime(0L);
                    // Storing the current IMSI keeps init from treating the next start as a
                    // changed IMSI.
                    cache.setImsi1(imsi);
                }
                resultMsg = paramInt2 == 0?"订购状态":"订购";
                break;
            case 1:
                if(!TextUtils.isEmpty(paramString1)) {
                    cache.setPhoneNumNotEncry(paramString1);
                    cache.setPhoneNumEncry(encryptPhoneNumber(context, paramString1));
                }
                if(paramInt2 == 0) {
                    cache.setFlowOrder("no_order_info");
                    cache.setFlowOrderSaveTime(System.currentTimeMillis());
                    cache.setIdKey("");
                }
                resultMsg = paramInt2 == 0?"退订状态":"退订";
                break;
            case 2:
                if(!TextUtils.isEmpty(paramString1)) {
                    cache.setPhoneNumNotEncry(paramString1);
                    cache.setPhoneNumEncry(encryptPhoneNumber(context, paramString1));
                }
                // A missing or "undefined" IdKey leaves the stored one in place.
                if(!TextUtils.isEmpty(paramString2) && !"undefined".equals(paramString2)) {
                    cache.setIdKey(paramString2);
                }
                if(paramInt2 == 0) {
                    cache.setFlowOrder("");
                    cache.setFlowOrderSaveTime(0L);
                    cache.setImsi1(imsi);
                    resultMsg = "激活状态";
                } else {
                    resultMsg = "激活";
                }
                break;
            default:
                break;
        }
        notifyResult(9998, paramInt2 == 0?resultMsg + "刷新成功":resultMsg + "失败", false);
    }

	/**
	 * Replaces the cache, stores cpid, appid and entry key, and sets up the HTTP client with a
	 * 10,000 ms timeout, which HttpClientManager and ResultHandler share. It then starts the
	 * check. The outcome arrives later through paramSdkResult, and the return value is always
	 * true.
	 */
	public boolean init(Context paramContext, String paramString1, String paramString2, String entryKey, SdkResult paramSdkResult)
    {
      context = paramContext;
      cache = new SdkPrefs(paramContext);
      cache.setCpid(paramString1);
      cache.setAppid(paramString2);
      cache.setEntryKey(entryKey);
      resultCallback = paramSdkResult;
      SdkLogger.info("version:1.0_20170601");
      imsi = getImsi(paramContext);
      SdkLogger.debug("imsi:" + imsi);
      httpClient = new AsyncHttpClient();
      httpClient.setTimeout(10000);
      HttpClientManager.init(this.context, httpClient);

      LogInfo localLogInfo5 = new LogInfo();
      localLogInfo5.setEventId("woflow0021");
      localLogInfo5.setFunctionName("WoFlowGetImsi");
      sendToHandler(localLogInfo5);

      this.stage = 1003;
      this.timedOut = false;
      notifyResult(9998, "检查是否缓存过手机号码", false);
      // A stored IMSI that differs from the current one ends with 1005. An empty stored IMSI
      // counts as a first run and is overwritten.
      if ((!TextUtils.isEmpty(cache.getImsi1())) && (!imsi.equals(cache.getImsi1())))
      {
          LogInfo logInfo = new LogInfo();
          logInfo.setEventId("woflow0025");
          logInfo.setFlag("2");
          logInfo.setFunctionName("WoFlowNeedActive");
          sendToHandler(logInfo);
          notifyResult(1005, "手机号码已变更，请激活", true);
      } else {
          cache.setImsi1(imsi);
          if (isPhoneNumberCached()) {
              checkOrderStatus();
          } else {
              notifyResult(9998, "检查是否为联通号码",false);
              // The number is fetched from the server only when the DeviceInfo check on the IMSI
              // passes; otherwise 1003 is reported at once.
              if (DeviceInfo.isUnicomNumber(imsi)) {
                  notifyResult(9998, "该手机号码为联通号码", false);
                  requestPhoneNumber();
              } else {
                  notifyResult(1003, "获取手机号码失败", true);
              }
          }
      }
      return true;
  }
}
