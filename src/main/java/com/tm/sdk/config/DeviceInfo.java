/*
 * Samples CPU counters from the first line of /proc/stat and keeps the previous sample's total and
 * idle in the SavedStateStore under "lastTotal" and "lastIdle". getCpuUsage uses them to compute
 * usage over the interval since the last sample. The constructor takes the first sample so the
 * first usage reading has a baseline. Separately, the class reports available memory through
 * ActivityManager and reads DNS servers by running getprop.
 */
package com.tm.sdk.config;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.tm.sdk.proxy.SavedStateStore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {
    private static final String TAG = "DynamicInformation";

    private final Context context;
    private final SavedStateStore stats;

    public DeviceInfo(Context context, SavedStateStore stats) {
        this.context = context;
        this.stats = stats;
        String procStatLine = readProcStat();
        if (procStatLine != null) {
            long cpuTotal = parseCpuTotal(procStatLine);
            this.stats.putLong("lastTotal", cpuTotal);
        }
    }

    /**
     * Splits on single spaces; the kernel's aggregate line starts with "cpu" and two spaces, so
     * index 1 is empty and the counters start at index 2. Sums indexes 2 to 8 and, as a side
     * effect, stores index 5 as "lastIdle". A line with fewer than nine fields gives 0, and a
     * non-numeric field throws NumberFormatException.
     */
    private long parseCpuTotal(String procStatLine) {
        if (!TextUtils.isEmpty(procStatLine)) {
            String[] temps = procStatLine.split(" ");
            if (temps.length >= 9) {
                stats.putLong("lastIdle", Long.parseLong(temps[5]));
                return Long.parseLong(temps[2]) + Long.parseLong(temps[3]) + Long.parseLong(temps[4])
                        + Long.parseLong(temps[6]) + Long.parseLong(temps[5]) + Long.parseLong(temps[7])
                        + Long.parseLong(temps[8]);
            }
        }
        return 0;
    }

    public static List<String> getDnsServers() {
        
        List<String> dnsServers = new ArrayList<String>();
        BufferedReader reader  = null;
        try {
            // Output lines from net.dns1 are added as they are, even empty ones, while net.dns2
            // adds only non-empty lines; any failure is swallowed and the list collected so far is
            // returned.
            Process process = Runtime.getRuntime().exec("getprop net.dns1");
            InputStream inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = reader.readLine()) != null) {
                dnsServers.add(line);
            }

            Process process2 = Runtime.getRuntime().exec("getprop net.dns2");
            InputStream inputStream2 = process2.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream2));
            String line2 = null;
            while ((line2 = reader.readLine()) != null) {
                if(line2.length()>0)
                    dnsServers.add(line2);
            }
        } catch (Throwable e) {

        } finally {
          try {
              if (reader != null)
                  reader.close();
          } catch (IOException e) {
          }
        }
        return dnsServers;
    }

    private void updateLastTotal() {
        String procStatLine = readProcStat();
        if (procStatLine != null) {
            long cpuTotal = parseCpuTotal(procStatLine);
            stats.putLong("lastTotal", cpuTotal);
        }
    }

    /**
     * Reads the available system memory.
     *
     * @return memory in megabytes.
     */
    private int getAvailMemoryMb() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Converts bytes to megabytes with truncation: 1,610,612,736 bytes gives 1536.
        return (int) (memoryInfo.availMem / 1024 / 1024);
    }

    /**
     * Reads cpu usage
     *
     * @return cpu usage percentage
     */
    private int getCpuUsage() {
        int cpu = 0;
        String procStatLine = readProcStat();
        if (procStatLine != null) {
            // lastIdle must be read before parseCpuTotal overwrites it, and idle after. Example:
            // lastTotal 1000, lastIdle 800, total 1200, idle 900 gives 100 - 100*100/200 = 50.
            long lastTotal = stats.getLong("lastTotal", 0);
            long lastIdle = stats.getLong("lastIdle",0);
            long total = parseCpuTotal(procStatLine);
            long idle = stats.getLong("lastIdle",0);
            stats.putLong("lastTotal", total);
            // Equal totals would divide by zero, so that case reports 100.
            if (total == lastTotal) {
                cpu = 100;
            } else {
                cpu = ((int)(100 - 100 * (idle - lastIdle) / (total - lastTotal)));
            }
            if (cpu < 0) {
                cpu = 0;
            } else if (cpu > 100) {
                cpu = 100;
            }
        }
        return cpu;
    }

    /**
     * Returns only the first line of /proc/stat, or null on an I/O error, which makes callers skip
     * the sample.
     */
    private static String readProcStat() {
        final String procFile = "/proc/stat";
        final int bufSize = 1000;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(procFile)), bufSize);
            String result = reader.readLine();
            return result;
        } catch (final IOException ex) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException ex) {
                }
            }
        }
    }
}
