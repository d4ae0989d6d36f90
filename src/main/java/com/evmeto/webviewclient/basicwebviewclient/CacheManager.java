/*
 * Keeps an index from URL to Cache entry, persisted as JSON in a cache_list file inside the cache
 * directory, and manages the files those entries point to. getInstance creates one process-wide
 * instance, loaded from that file when it exists; later calls ignore their directory argument.
 * register adds entries after downloads and writeCache saves the index. cleanCacheTask runs
 * cleanCache on a background thread once enough days have passed since lastCleanTime. That removes
 * expired entries and any file the index no longer references. Mutating methods are synchronized
 * on the instance while the map is concurrent, so getCache reads without the lock.
 */
package com.evmeto.webviewclient.basicwebviewclient;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    /**
     * Charset used both to read and to write the index file.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";
    private static final String CACHE_LIST_FILE_NAME = "cache_list";
    private static final String TAG = "BasicWebViewClient";
    /**
     * Once set, getInstance returns this instance whatever directory is passed.
     */
    private static CacheManager cacheManager = null;//单例
    private ConcurrentHashMap<String, Cache> map = null;//每个url的本地缓存文件
    /*上次清理缓存的时间*/
    private Long lastCleanTime = null;

    private CacheManager() {
        map = new ConcurrentHashMap<>();
    }

    public static CacheManager getInstance(File cacheDir) {
        // Checked both outside and inside the lock, so only the first caller to get the lock loads
        // from disk.
        if (cacheManager == null) {
            synchronized (Object.class) {
                if (cacheManager == null) {
                    cacheManager = CacheManager.load(cacheDir);
                }
            }
        }
        return cacheManager;
    }

    /**
     * Never returns null: a missing file, a read or parse failure, and a parse yielding null each
     * produce an empty manager.
     */
    public static CacheManager load(File cacheDir) {
        File f = new File(cacheDir, CACHE_LIST_FILE_NAME);
        if (!f.exists()) {
            return new CacheManager();
        } else {
            FileInputStream input = null;
            ByteArrayOutputStream out = null;
            CacheManager cacheManager = null;
            try {
                input = new FileInputStream(f);
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                String result = new String(out.toByteArray(), DEFAULT_ENCODING);
                if (result != null) {
                    cacheManager = JSON.parseObject(result, CacheManager.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheManager = new CacheManager();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (input != null){
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cacheManager == null) {
                cacheManager = new CacheManager();
            }
            return cacheManager;
        }
    }


    /**
     * Replaces any entry for the same URL; the start time is the age that cleanCache measures.
     */
    public synchronized void register(UrlInfo urlInfo, String encoding, String mimeType, File file) {
        Cache cache = new Cache();
        cache.setMimeType(mimeType);
        cache.setEncoding(encoding);
        cache.setFilePath(file.getAbsolutePath());
        cache.setStartTime(System.currentTimeMillis());
        map.put(urlInfo.getUrl(), cache);
    }

    public Cache getCache(String urlInfo) {
        // Keyed by the full URL, query included, exactly as register stores it.
        return map.get(urlInfo);
    }

    //根据当前时间戳和url生成MD5作为本地缓存文件名字
    public synchronized String getFileName(String url) {
        // Returns null if MD5 or UTF-8 is unavailable.
        byte[] bytes;
        try {
            String str = url + System.currentTimeMillis();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            bytes = digest.digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte item : bytes) {
            // Each byte becomes two lowercase hex digits, and values below 0x10 get a leading
            // zero, e.g. 0x0a becomes "0a".
            if ((item & 0xFF) < 0x10)
                builder.append("0");
            builder.append(Integer.toHexString(item & 0xFF));
        }
        // A random number suffix further separates names made in the same millisecond for the same
        // URL.
        return "Cache_" + builder.toString() + "_" + Math.abs(new Random().nextInt());
    }

    /**
     * maxDays is compared with whole elapsed days. Deletion is done in a second pass, not during
     * iteration.
     */
    public synchronized void cleanCache(File cacheDir, int maxDays) {
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            List<String> expiredKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Cache cache = map.get(key);
                // Days are truncated. With maxDays 30, an entry aged 29 days and 23 hours counts
                // as 29 and stays, while one aged 30 days is removed.
                long day = getDay(cache.getStartTime());
                if (day >= maxDays) {
                    //如果缓存时长为需求时长后删除当前缓存
                    expiredKeys.add(key);
                }
            }
            if (expiredKeys.size() > 0) {
                for (String url : expiredKeys) {
                    Cache cache = map.get(url);
                    File file = new File(cache.getFilePath());
                    // A failed delete is ignored; because the entry is removed next, the sweep
                    // below tries that file again.
                    file.delete();
                    map.remove(url);
                    System.out.println();
                }
            }
            // Live view of the remaining entries, used to recognize referenced files.
            Collection<Cache> collectionCache = map.values();
            // Sweeps the directory. Any file other than the index whose absolute path matches no
            // remaining entry is deleted, and when the index is empty all such files go.
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                //清理本地文件多余的文件
                for (File file : files) {
                    boolean isExist = false;
                    //过滤管理数据
                    if (CACHE_LIST_FILE_NAME.equals(file.getName()))
                        continue;
                    if (collectionCache != null && collectionCache.size() > 0) {
                        for (Cache cache : collectionCache) {
                            if (cache.getFilePath().equals(file.getAbsolutePath())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist)
                            continue;
                        //如果存在多余的本地缓存,直接清理掉
                        file.delete();
                    } else {
                        file.delete();
                    }
                }
            }

        }
    }

    /**
     * The first call only records the current time and saves it, so no cleanup runs until
     * cleanIntervalDays have passed after that.
     */
    public synchronized void cleanCacheTask(final File dir, int cleanIntervalDays, final int cacheDays) {
        if (lastCleanTime != null) {
            long day = getDay(lastCleanTime);
            // Example: with cleanIntervalDays 1 and a last clean 25 hours ago, day is 1, so a
            // thread starts.
            if (day >= cleanIntervalDays) {
                // The thread calls synchronized methods, so it waits until this call releases the
                // instance lock.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        cleanCache(dir, cacheDays);
                        setLastCleanTime(System.currentTimeMillis());
                        writeCache(dir);
                    }
                };
                t.start();
            }
        } else {
            setLastCleanTime(System.currentTimeMillis());
            writeCache(dir);
        }
    }

    private long getDay(long startTime) {
        // Whole days elapsed, truncated; a startTime in the future gives zero or less.
        long time = System.currentTimeMillis() - startTime;
        final long DAY = 1000 * 3600 * 24;
        return time / DAY;
    }

    public synchronized void writeCache(File cacheDir) {
        if (map != null) {
            OutputStream out = null;
            try {
                File cacheFile = new File(cacheDir, CACHE_LIST_FILE_NAME);
                // Serialized through its getters, so the JSON contains map and lastCleanTime.
                String json = JSON.toJSONString(CacheManager.this);
                out = new FileOutputStream(cacheFile);
                // Overwrites the whole index file each time.
                out.write(json.getBytes(DEFAULT_ENCODING));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    public Long getLastCleanTime() {
        return lastCleanTime;
    }

    public void setLastCleanTime(Long lastCleanTime) {
        this.lastCleanTime = lastCleanTime;
    }

    /**
     * These getter and setter pairs are what JSON.toJSONString and parseObject use to save and
     * restore the index.
     */
    public ConcurrentHashMap<String, Cache> getMap() {
        return map;
    }

    public void setMap(ConcurrentHashMap<String, Cache> map) {
        this.map = map;
    }

    /**
     * Deletes every file except the index, whatever the entries say, then resets the map and clean
     * time and saves the empty index.
     */
    public synchronized void cleanAllCache(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            //清理本地文件多余的文件
            for (File file : files) {
                //过滤管理数据
                if (CACHE_LIST_FILE_NAME.equals(file.getName()))
                    continue;
                file.delete();
            }
        }
        this.map = new ConcurrentHashMap<>();
        setLastCleanTime(System.currentTimeMillis());
        writeCache(dir);
    }
}
