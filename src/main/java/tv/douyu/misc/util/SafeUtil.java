/*
 * Compares an APK file with the running app, first by package name and then by signing
 * certificate. checkPackageSafe reads the signature only when the package names match, and it
 * returns one of three codes. The file's certificate comes from its AndroidManifest.xml entry,
 * which is read to the end through a JarFile so the certificates become available, and it is
 * turned into lowercase hex. The app's own signature comes from PackageManager's first signature
 * through toCharsString. Failures are printed; they give true for the package check and null for
 * the signature strings.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 1. 判断apk包名是否相符
 * 2. 判断apk签名是否相符
 * RESULT_SAFE : 安全        其他结果码：不安全
 */
public class SafeUtil {

    /*正常，继续*/
    public static final int RESULT_SAFE = 0;
    /*包名不符*/
    public static final int RESULT_PACKAGE_MISMATCH = 1;
    /*签名不符*/
    public static final int RESULT_SIGNATURE_MISMATCH = 2;

    /**
     * 检查是否安全
     *
     * @param context 上下文
     * @return RESULT_SAFE、RESULT_PACKAGE_MISMATCH或RESULT_SIGNATURE_MISMATCH
     */
    public static int checkPackageSafe(Context context, File apkFile) {
        int result = RESULT_SAFE;

        boolean isSamePackage = isSamePackage(context, apkFile);

        // Order matters: a package mismatch returns 1 without opening the archive's certificates,
        // and only a matching name leads to the signature check, which can return 2.
        if (isSamePackage) {
            boolean isSameSignature = isSameSignature(context, apkFile);

            if (!isSameSignature) {
                result = RESULT_SIGNATURE_MISMATCH;
            }
        } else {
            result = RESULT_PACKAGE_MISMATCH;
        }

        MasterLog.c("safe_check", "checkPackageSafe result: " + result);

        return result;
    }

    /**
     * 判断apk的包名是否与当前应用相同
     *
     * @param context 上下文
     * @param apkFile apk文件
     * @return 包名相同或无法读取包名时返回true
     */
    public static boolean isSamePackage(Context context, File apkFile) {
        boolean result = true;

        try {
            MasterLog.c("safe_check", "check apk path: " + apkFile.getAbsolutePath());

            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo parses the file on disk without installing it; only the
            // package name is used from the result.
            PackageInfo appInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

            MasterLog.c("safe_check", "apk packageName: " + appInfo.packageName);
            MasterLog.c("safe_check", "app packageName: " + context.getPackageName());

            if (appInfo != null && !TextUtils.isEmpty(appInfo.packageName)) {
                // Exact, case-sensitive comparison with this app's own package name.
                result = TextUtils.equals(context.getPackageName(), appInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isSameSignature(Context context, File apkFile) {
        String apkSignature = getApkSignature(apkFile);
        String appSignature = getAppSignature(context);

        // TextUtils.equals also returns true when both lookups gave null.
        return TextUtils.equals(appSignature, apkSignature);
    }

    public static String getApkSignature(File apkFile) {
        MasterLog.c("safe_check", "check apk path: " + apkFile.getAbsolutePath());

        String signatures = null;

        try {
            JarFile jarFile = new JarFile(apkFile);
            JarEntry manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            // The 8192-byte buffer is only scratch space for draining the entry.
            Certificate[] certs = readCertificates(jarFile, manifestEntry, new byte[8192]);
            if (certs != null && certs.length > 0) {
                // Only the first certificate is used; its encoded bytes become lowercase hex, two
                // characters per byte.
                signatures = bytesToHex(certs[0].getEncoded());
            } else {
                signatures = null;
            }

            MasterLog.c("safe_check", "apk signatures: " + signatures);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signatures;
    }

    /**
     * Collects hex for every certificate but returns only the first one, or null when none were
     * read or an exception stopped the loop.
     */
    public static String getApkSignatures(File apkFile) {
        List<String> signatures = new ArrayList<>();

        try {
            JarFile jarFile = new JarFile(apkFile);
            JarEntry manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            Certificate[] certs = readCertificates(jarFile, manifestEntry, new byte[8192]);

            if (certs != null) {
                for (Certificate cert : certs) {
                    signatures.add(bytesToHex(cert.getEncoded()));
                }
            }
        } catch (Exception e) {
            // ignore
        }

        String signature = signatures.isEmpty() ? null : signatures.get(0);
        MasterLog.c("safe_check", "apk signatures: " + signature);

        return signature;
    }

    /**
     * JarEntry.getCertificates returns certificates only after the entry's stream has been read to
     * the end, so the whole entry is read and discarded first.
     */
    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
        try {
            InputStream is = jarFile.getInputStream(je);
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            return je != null ? je.getCertificates() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        int v;
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            // Shift binds tighter than &, so this takes the high four bits: 0x3A gives '3' here
            // and 'a' on the next line.
            hexChars[j * 2] = hexArray[v >> 4 & 0x0F];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String getAppSignature(Context context) {
        PackageInfo packageInfo;
        String signatures;

        try {
            packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signer is taken, and its string is compared as-is with the hex from
            // getApkSignature.
            signatures = packageInfo.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
            signatures = null;
        }

        MasterLog.c("safe_check", "app signatures: " + signatures);

        return signatures;
    }

}
