/*
 * Stores long timestamps by key, unencrypted, in a private SharedPreferences file separate from
 * the main settings. Reads go straight to the preferences and need no lock. Writes share one
 * editor and are committed synchronously under a lock, returning whether the commit succeeded.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class TimestampStore
{
  private static final String TIMESTAMP_PREFERENCE_NAME = "matosdk_preference_timestamp";
  private final SharedPreferences preferences;
  private final SharedPreferences.Editor editor;
  private final Lock lock = new ReentrantLock();
  
  public TimestampStore(Context context)
  {
    this.preferences = context.getSharedPreferences("matosdk_preference_timestamp", 0);
    this.editor = this.preferences.edit();
  }
  
  public final long getTimestamp(String key)
  {
    // 0 is returned for a key that has never been set, so callers cannot tell that case from a
    // stored 0.
    return this.preferences.getLong(key, 0L);
  }
  
  public final boolean setTimestamp(String key, long timestamp)
  {
    this.lock.lock();
    try
    {
      this.editor.putLong(key, timestamp);
      // commit returns false if the value could not be written to storage, and that result is
      // returned to the caller.
      boolean committed = this.editor.commit();
      return committed;
    }
    finally
    {
      this.lock.unlock();
    }
  }
}
