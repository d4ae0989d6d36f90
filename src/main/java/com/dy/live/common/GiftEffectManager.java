/*
 * Locates six fixed gift animation GIFs by name in the shared image directory and can delete them.
 * The static file helpers need no instance; getInstance and release only manage a shared instance.
 */
package com.dy.live.common;

import java.io.File;

import tv.douyu.misc.util.FileUtil;

public class GiftEffectManager {
    /**
     * Created lazily without synchronization; release sets it back to null, so the next
     * getInstance builds a new one.
     */
    private static GiftEffectManager instance;

    public static GiftEffectManager getInstance() {
        if (instance == null) {
        	instance = new GiftEffectManager();
        }
        return instance;
    }

    private GiftEffectManager() {
    }

    /** Drops the shared instance. */
    public static void release() {
        instance = null;
    }

    public void init() {
       
    }

    /**
     * Each file is deleted only if it exists as a regular file; a missing file or a directory with
     * that name is skipped, and delete results are ignored.
     */
    public static void deleteGifFiles() {
        if (getRocketGifFile().isFile()) {
            getRocketGifFile().delete();
        }

        if (getPlaneGifFile().isFile()) {
            getPlaneGifFile().delete();
        }

        if (getCarGifFile().isFile()) {
        	getCarGifFile().delete();
        }

        if (getKissGifFile().isFile()) {
            getKissGifFile().delete();
        }

        if (getShipGifFile().isFile()) {
            getShipGifFile().delete();
        }

        if (getWaterGifFile().isFile()) {
            getWaterGifFile().delete();
        }
    }

    /**
     * Returns, as an absolute path, the same directory the getters below use.
     */
    public static String getGifDirPath() {
        return FileUtil.getImageDir().getAbsolutePath();
    }

    /**
     * Each getter builds a new File on every call, and nothing on disk is created or checked.
     */
    public static File getRocketGifFile() {
        return new File(FileUtil.getImageDir(), "rocket.gif");
    }

    public static File getPlaneGifFile() {
        return new File(FileUtil.getImageDir(), "plane.gif");
    }

    public static File getCarGifFile() {
        return new File(FileUtil.getImageDir(), "car.gif");
    }

    public static File getKissGifFile() {
        return new File(FileUtil.getImageDir(), "kiss.gif");
    }

    public static File getShipGifFile() {
        return new File(FileUtil.getImageDir(), "ship.gif");
    }

    public static File getWaterGifFile() {
        return new File(FileUtil.getImageDir(), "water.gif");
    }
}
