/*
 * Points the JVM's http and https proxy system properties at a given host and port, remembering
 * the earlier values so they can be put back. setSystemProxy saves the four current properties in
 * static fields and then overwrites them. restoreSystemProxy writes the saved values back,
 * removing any that were unset. clearSystemProxy removes all four but leaves the saved copies
 * intact, so a later restore still works.
 */
package com.tm.sdk.proxy;

final class SystemProxy
{
  private static final String HTTP_PROXY_HOST_KEY = "http.proxyHost";
  private static final String HTTP_PROXY_PORT_KEY = "http.proxyPort";
  private static final String HTTPS_PROXY_HOST_KEY = "https.proxyHost";
  private static final String HTTPS_PROXY_PORT_KEY = "https.proxyPort";
  private static String savedHttpHost;
  private static String savedHttpPort;
  private static String savedHttpsHost;
  private static String savedHttpsPort;
  
  private SystemProxy()
  {
  }
  
  public static void clearSystemProxy()
  {
    setOrClearProperty("http.proxyHost", null);
    setOrClearProperty("http.proxyPort", null);
    setOrClearProperty("https.proxyHost", null);
    setOrClearProperty("https.proxyPort", null);
  }
  
  public static void restoreSystemProxy()
  {
    setOrClearProperty("http.proxyHost", savedHttpHost);
    setOrClearProperty("http.proxyPort", savedHttpPort);
    setOrClearProperty("https.proxyHost", savedHttpsHost);
    setOrClearProperty("https.proxyPort", savedHttpsPort);
  }
  
  public static void setSystemProxy(String host, int port)
  {
    // The saved values are overwritten on every call. After two calls in a row, the saved values
    // are the first proxy's settings, and restoring brings back that first proxy rather than the
    // settings that existed before any call.
    savedHttpHost = System.getProperty("http.proxyHost");
    savedHttpPort = System.getProperty("http.proxyPort");
    savedHttpsHost = System.getProperty("https.proxyHost");
    savedHttpsPort = System.getProperty("https.proxyPort");
    // A null host is stored as "" because System.setProperty rejects a null value. The port is
    // converted to text, so 8080 becomes "8080".
    System.setProperty("http.proxyHost", host != null ? host : "");
    System.setProperty("http.proxyPort", "" + port);
    System.setProperty("https.proxyHost", host != null ? host : "");
    System.setProperty("https.proxyPort", "" + port);
  }
  
  private static void setOrClearProperty(String key, String value)
  {
    if (value == null)
    {
      // Removal is used because System.setProperty throws NullPointerException on a null value.
      // Removing the key is how an originally unset property is put back to unset.
      System.getProperties().remove(key);
      return;
    }
    System.setProperty(key, value);
  }
}
