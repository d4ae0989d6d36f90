package com.evmeto.yuba;

import android.app.Application;

import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.reactnative.YuBaCustomReactPackage;
import com.evmeto.yuba.reactnative.YuBaMainReactPackage;
import com.evmeto.yuba.reactnative.update.HotUpdateService;
import com.evmeto.yuba.util.FileUtil;
import com.evmeto.yuba.util.VersionUtil;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Supplies the React Native setup: developer support off, the two custom packages, and the path of
 * the JS bundle to load. getJSBundleFile makes sure a bundle exists under the hot-update
 * directory. On first run it copies the packaged "react_native" assets there. If a copy already
 * exists and its version is older than the assets version, it wipes the directory and recopies it.
 * It returns null if the file still is not there afterwards, in which case the host's default
 * bundle source is used.
 */
public class BaseReactNativeHost extends ReactNativeHost {
    /**
     * Kept to reach the assets and version info during getJSBundleFile.
     */
    private final Application mApplication;
    private DYLog logger = new DYLog(BaseReactNativeHost.class.getSimpleName());

    protected BaseReactNativeHost(Application application) {
        super(application);
        logger.d("native --> create host");
        mApplication = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        logger.d("native --> get developer support");
        // Returning false here also lets getJSBundleFile return the file path, since it checks
        // this flag.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        logger.d("native --> add module packages");

        // Both packages are created anew on each call.
        return Arrays.<ReactPackage>asList(
                new YuBaMainReactPackage(),
                new YuBaCustomReactPackage()
        );
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        logger.d("native --> get js bundle");

        String deployFile = null;

        // Expected bundle location, e.g. <HOT_UPDATE_BUNDLE_PATH>/index.android.bundle with the
        // default asset name.
        String filePath = HotUpdateService.HOT_UPDATE_BUNDLE_PATH + File.separator + getBundleAssetName();

        File deploy = new File(filePath);
        if (!deploy.exists()) {
            logger.d("native --> js not exists,copy assets to local");
            FileUtil.copyFolderFromAssets(mApplication, "react_native", HotUpdateService.HOT_UPDATE_BUNDLE_PATH);
        } else {

            String assetsVersionName = VersionUtil.getInstance(mApplication).getAssetsBundleVersion();
            String localVersionName = VersionUtil.getInstance(mApplication).getLocalBundleVersion();
            // These numeric forms are only logged; the decision below uses compareBundleVersion on
            // the strings.
            int assetsVersion = parseBundleVersion(assetsVersionName);
            int localVersion = parseBundleVersion(localVersionName);

            logger.d("native --> js has exists,compare version:  local = " + localVersion + "  assets = " + assetsVersion);

            // Only a strictly older local version triggers the recopy; an equal or newer one, e.g.
            // a hot update 1.3 over assets 1.2, is kept.
            if (compareBundleVersion(localVersionName, assetsVersionName) < 0) {
                logger.d("native --> local bundle is expired,delete it");
                // The whole directory is removed first, so no files from the old bundle stay
                // beside the new copy.
                deleteDirectory(new File(HotUpdateService.HOT_UPDATE_BUNDLE_PATH));
                logger.d("native --> delete has done, copy assets files to local path again");
                FileUtil.copyFolderFromAssets(mApplication, "react_native", HotUpdateService.HOT_UPDATE_BUNDLE_PATH);
            }
        }

        // exists() checks the file system again, so a bundle copied just above is found.
        if (!getUseDeveloperSupport() && deploy.exists()) {
            deployFile = filePath;
        }

        return deployFile;
    }

    /**
     * Depth-first: children go before their parent, since File.delete fails on a non-empty
     * directory; a null or missing file is ignored.
     */
    private void deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File subfile : files) {
                deleteDirectory(subfile);
            }
        }
        file.delete();
    }

    /**
     * Compares dot-separated numeric parts from left to right, counting missing parts as 0, and
     * returns -1, 0 or 1. E.g. "1.2" vs "1.10" gives -1 because 2 < 10, and "1.2" vs "1.2.0" gives
     * 0. A non-numeric part makes parseInt throw.
     */
    private int compareBundleVersion(String left, String right) {
        String[] leftItems = left.split("\\.");
        String[] rightItems = right.split("\\.");
        int size = Math.max(leftItems.length, rightItems.length);
        for (int i = 0; i < size; i++) {
            int l = i < leftItems.length ? Integer.parseInt(leftItems[i]) : 0;
            int r = i < rightItems.length ? Integer.parseInt(rightItems[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Weights each part by a power of ten counted from the right, e.g. "1.2.3" gives 1*100 + 2*10
     * + 3 = 123. The double from Math.pow is narrowed back to int by the compound assignment.
     */
    private int parseBundleVersion(String version) {
        int versionCode = 0;

        String[] versionItems = version.split("\\.");

        int size = versionItems.length;

        for (int i = 0; i < size; i++) {
            versionCode += Integer.parseInt(versionItems[i]) * Math.pow(10, (size - i - 1));
        }

        return versionCode;
    }
}
