/*
 * Builds fan badge drawables by compositing a background image, a number icon and a centered text
 * label into one bitmap, and keeps downloaded badge art in sync with a server list.
 * requestFansMetalRes stores that list in updateBeans and, on a pool thread, downloads or
 * re-unzips archives into per-room folders. buildFansMetal later reads updateBeans to choose
 * room-specific, global or bundled art, loading PNGs from those folders and falling back to
 * drawable resources. Finished drawables are shared through a byte-bounded LRU cache keyed by
 * text, level, art type and room, and one instance is shared through getInstance.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.MD5Util;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.FansMetalUpdateBean;

public class FansMetalManager {

    /**
     * Room id that marks a bean as global art; it also names that art's zip file and unzip folder
     * and prefixes its PNG names.
     */
    private static final String allRoomId = "all";
    private static final String zipSuffix = ".zip";
    /**
     * Latest non-empty server list, replaced whole by requestFansMetalRes and read both by
     * buildFansMetal and by the pool task that syncs files. While it is null, every badge uses
     * bundled art.
     */
    private List<FansMetalUpdateBean> updateBeans;

    /**
     * Art source chosen in buildFansMetal: bundled resources, the shared "all" pack, or a pack for
     * one room. The value is also part of the cache key, so the same text and level drawn from
     * different sources never share an entry.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALL = 1;
    private static final int TYPE_ROOM = 2;
    //是否在支持的房间列表内
    private List<String> roomIds = new ArrayList<>();
    /**
     * Label size in pixels, read once when createTextPaint builds the shared paint.
     */
    private int textSize = 20;
    //数字字体
    private TextPaint textPaint;
    private static final int MAX_LEVEL = 7;

    private static FansMetalManager instance;
    private LruCache<String, Drawable> drawableCache;
    /**
     * Budget in bytes, because sizeOf reports bitmap byte counts. An ARGB_8888 badge of 120 by 40
     * pixels costs 19,200 bytes, so about 260 such badges fit before the least recently used ones
     * are evicted.
     */
    private static final int cacheMaxSize = 5000000;

    private Paint bitmapPaint;

    /**
     * Private so that getInstance is the only way to get a manager. Both paints are built once and
     * reused for every badge, and bitmap filtering smooths art that is scaled into its target
     * rectangle.
     */
    private FansMetalManager() {
        textPaint = createTextPaint();
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
        drawableCache = new LruCache<String, Drawable>(cacheMaxSize) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                return sizeOfDrawable(key, value);
            }

            protected int sizeOfDrawable(String key, Drawable drawable) {
                // returns drawable size in bytes
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    return bitmap == null ? 0 : bitmap.getByteCount();
                } else {
                    return super.sizeOf(key, drawable);
                }
            }
        };
    }

    /**
     * Lazily creates the shared instance; synchronized so that two threads calling at once cannot
     * build two managers.
     */
    public static synchronized FansMetalManager getInstance() {
        if (instance == null) {
            instance = new FansMetalManager();
        }
        return instance;
    }

    /**
     * White, anti-aliased, kerned text aligned on its center, which lets buildFansMetal pass the
     * middle of the label area directly as the x coordinate.
     */
    private TextPaint createTextPaint() {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        return textPaint;
    }

    /** Same as getFansMetal. */
    public Drawable getFansMedalDrawable(Context context, String roomId, String fansText, String fansLevel) {
        return getFansMetal(context, roomId, fansText, fansLevel);
    }

    /**
     * Cached badge that uses the fan level both for the background tier and for the cache key.
     */
    public Drawable getFansMetal(Context context, String roomId, String fansText, String fansLevel) {
        return buildFansMetal(context, roomId, fansText, fansLevel, false, false);
    }

    /**
     * Builds a fresh bitmap every time and neither reads nor writes the cache, so the caller gets
     * a drawable that no other caller holds.
     */
    public Drawable getFansMetalWithoutCache(Context context, String roomId, String fansText, String fansLevel) {
        return buildFansMetal(context, roomId, fansText, fansLevel, false, true);
    }

    /**
     * Uses the level-less background (tier 0) and puts "0" in the cache key, while the number icon
     * is still looked up from fansLevel.
     */
    public Drawable getDefaultFansMetal(Context context, String roomId, String fansText, String fansLevel) {
        return buildFansMetal(context, roomId, fansText, fansLevel, true, false);
    }

    /**
     * Half-open window in server clock seconds: a bean with start 100 and end 200 is active at 100
     * and at 199, but not at 200.
     */
    private boolean isInTimeRange(long startTime, long endTime) {
        //服务器时间
        long serverTime = SoraApplication.getInstance().getServerTimeSeconds();
        if (serverTime >= startTime && serverTime < endTime) {
            return true;
        }
        return false;
    }

    /**
     * @param context           上下文
     * @param roomId            房间id
     * @param fansText          徽章上绘制的文字
     * @param fansLevel        粉丝当前等级
     * @param isNonLevel        是否无粉丝等级
     * @param forceRebuild      是否跳过缓存重新生成
     */
    private Drawable buildFansMetal(Context context, String roomId, String fansText, String fansLevel, boolean isNonLevel, boolean forceRebuild) {
        try {
            // Picks the art source. Active beans are scanned in list order, and an exact room
            // match wins at once; otherwise any active "all" bean seen gives TYPE_ALL; with no
            // list or no match, bundled art is used. For room "100" with active beans "all" and
            // "100", the scan breaks at "100" and TYPE_ROOM is chosen.
            int inType = TYPE_DEFAULT;
            boolean isExistAll = false;
            if (updateBeans != null && updateBeans.size() > 0) {
                for (int i = 0; i < updateBeans.size(); i++) {
                    FansMetalUpdateBean updateBean = updateBeans.get(i);
                    long startTime = NumberUtils.toLong(updateBean.getStartTime());
                    long endTime = NumberUtils.toLong(updateBean.getEndTime());
                    if (isInTimeRange(startTime, endTime)) {
                        //先找是否有对应room
                        if (TextUtils.equals(updateBean.getRoomId(), roomId)) {
                            inType = TYPE_ROOM;
                            break;
                        } else if (TextUtils.equals(updateBean.getRoomId(), allRoomId)) {
                            //记下是否有全局的资源标记
                            isExistAll = true;
                        }
                    }
                }
            }
            if (inType != TYPE_ROOM) {
                if (isExistAll) {
                    inType = TYPE_ALL;
                }
            }
            Drawable cacheDrawable;
            //这里用资源文件的key做缓存
            String resKey = String.format(context.getString(R.string.fans_metal_res_key), fansText, isNonLevel ? "0" : fansLevel, String.valueOf(inType)) + (inType == TYPE_ROOM ? "_" + roomId : "");
            // The key combines text, level (forced to "0" for level-less badges) and art type, and
            // adds "_roomId" only for room art, so every room on shared or bundled art reuses one
            // entry. forceRebuild skips both this lookup and the store at the end.
            if (!forceRebuild) {
                cacheDrawable = getDrawableCache(resKey);
                if (cacheDrawable != null) {
                    return cacheDrawable;
                }
            }
            // The background sets the badge size. The number icon is chosen by the raw level
            // string, so level "12" looks up the drawable icon_num_12.
            Bitmap bg = loadMetalBitmap(context, roomId, fansLevel, isNonLevel, inType);
            Bitmap iconBitm = BitmapFactory.decodeResource(context.getResources(), getNumIconResId(context, fansLevel));
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            Bitmap bitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // draw bg
            canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()), new Rect(0, 0, bg.getWidth(), bg.getHeight()), bitmapPaint);
            // draw icon
            canvas.drawBitmap(iconBitm, new Rect(0, 0, iconBitm.getWidth(), iconBitm.getHeight()), new Rect(bg.getWidth() - bg.getHeight(), 0, bg.getWidth(), bg.getHeight()), bitmapPaint);
            // draw text center
            Paint.FontMetrics fm;
            // Layout: the icon is scaled into the square at the right edge whose side equals the
            // background height, and the text is centered in the part left of it. For a 120 by 40
            // background the icon fills x 80 to 120 and the text is centered at x 40.
            fm = textPaint.getFontMetrics();
            // Subtracting the mean of the font's top and bottom from half the height puts the
            // middle of the glyph box on the center line. With height 40, top -20 and bottom 5
            // this gives 20 + 10 - 2.5 = 27.5, truncated to baseline 27.
            int baseline = (int) (bg.getHeight() / 2 - fm.top / 2 - fm.bottom / 2);
            canvas.drawText(fansText, (bg.getWidth() - bg.getHeight()) / 2, baseline, textPaint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // Both sources are recycled once their pixels have been drawn into the result bitmap;
            // neither is used after this point.
            bg.recycle();
            iconBitm.recycle();
            if (bitmap == null) {
                return null;
            } else {
                // Wrapped with the context's resources so that the drawable takes the display
                // density; only non-forced builds are stored in the cache.
                Drawable resultDrawable = new BitmapDrawable(context.getResources(), bitmap);
                if (!forceRebuild) {
                    putDrawableCache(resKey, resultDrawable, forceRebuild);
                }
                return resultDrawable;
            }
        } catch (Exception e) {
            // Any failure, including running out of memory while decoding or allocating, is logged
            // and yields null, so callers must cope with a missing badge.
            MasterLog.f("devlog-", "getFansMetal error:" + e.getMessage());
        } catch (OutOfMemoryError oom) {
            MasterLog.f("devlog-", "getFansMetal OOM");
        }
        return null;
    }

    /**
     * @param roomId     房间id
     * @param fansLevelStr 粉丝等级
     * @param isNonLevel 是否无牌子
     * @param inType     类型
     */
    private Bitmap loadMetalBitmap(Context context, String roomId, String fansLevelStr, boolean isNonLevel, int inType) {
        // Each branch falls back to the bundled background for the level's tier when the unpacked
        // folder or its PNG is absent or cannot be decoded, so downloaded art is optional.
        Bitmap bitmap = null;
        switch (inType) {
            case TYPE_DEFAULT:
                bitmap = BitmapFactory.decodeResource(context.getResources(), getFansBgResId(context, fansLevelStr, isNonLevel));
                break;

            case TYPE_ROOM:
                // Room art is read from a folder named after the room under the unzip directory,
                // and the containment check rejects a room id that would resolve outside that
                // directory.
                String rootPath = FileUtil.getUnzipFansMetalDir().getAbsolutePath();
                File roomDir = new File(rootPath, roomId);
                //如果房间的未找到则用默认
                if (roomDir == null || !roomDir.exists() || !isInsideDir(new File(rootPath), roomDir)) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), getFansBgResId(context, fansLevelStr, isNonLevel));
                } else {
                    bitmap = loadBitmapFromFile(roomDir.getAbsolutePath(), fansLevelStr, roomId, false, isNonLevel);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), getFansBgResId(context, fansLevelStr, isNonLevel));
                    }
                }
                break;

            case TYPE_ALL:
                // Global art lives in the "all" folder, and its PNG names carry only the tier, so
                // one pack serves every room.
                String path = FileUtil.getUnzipFansMetalDir().getAbsolutePath();
                File allDir = new File(path, allRoomId);
                if (allDir == null || !allDir.exists()) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), getFansBgResId(context, fansLevelStr, isNonLevel));
                } else {
                    bitmap = loadBitmapFromFile(allDir.getAbsolutePath(), fansLevelStr, roomId, true, isNonLevel);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), getFansBgResId(context, fansLevelStr, isNonLevel));
                    }
                }
                break;
        }
        return bitmap;
    }

    private Bitmap loadBitmapFromFile(String path, String level, String roomId, boolean isAll, boolean isNonLevel) {
        try {
            // Tier 0 is used for level-less badges; otherwise the level is mapped to a tier. Level
            // "12" in room 100 gives e_100_3.png, or all_3.png for global art.
            int realPrefix = isNonLevel ? 0 : getFansLevel(NumberUtils.toInt(level));
            File pngFile = new File(path, isAll ? "all_" + realPrefix + ".png" : "e_" + roomId + "_" + realPrefix + ".png");
            if (pngFile == null || !pngFile.exists() || !isInsideDir(new File(path), pngFile)) {
                return null;
            }
            // Asks for ARGB_8888 so the decoded art keeps its alpha channel and matches the result
            // bitmap's format.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(pngFile.getAbsolutePath(), options);
        } catch (Exception e) {
            MasterLog.f("devlog-", "getBitmapFromFile error:" + e.getMessage());
        } catch (OutOfMemoryError oom) {
            MasterLog.f("devlog-", "getBitmapFromFile oom");
        }
        return null;
    }


    private int getNumIconResId(Context mContext, String level) {
        if (mContext == null)
            return 0;
        Resources res = mContext.getResources();
        String packageName = mContext.getPackageName();
        // Looked up by name at run time; getIdentifier returns 0 when no drawable has that name.
        return res.getIdentifier("icon_num_" + level, "drawable", packageName);
    }

    /**
     * Bundled background by tier: icon_fans_bg_0 for level-less badges, else icon_fans_bg_
     * followed by the tier, so level "30" maps to icon_fans_bg_7. A null context or an unknown
     * name gives 0.
     */
    public int getFansBgResId(Context mContext, String level, boolean isNonLevel) {
        if (mContext == null)
            return 0;

        Resources res = mContext.getResources();
        String packageName = mContext.getPackageName();

        int result = 0;
        if (isNonLevel) {    // 普通图标
            result = res.getIdentifier("icon_fans_bg_0", "drawable", packageName);
        } else {        // 默认图片 & 粉丝等级图标
            int iLevel = NumberUtils.toInt(level);
            result = res.getIdentifier("icon_fans_bg_" + getFansLevel(iLevel), "drawable", packageName);
        }
        return result;
    }

    /**
     * Maps a fan level to an art tier in steps of five (1-5 to 1, up to 21-25 to 5), then 26-29 to
     * 6 and exactly 30 to 7; 0, negative values and anything above 30 give tier 0.
     */
    private int getFansLevel(int iLevel) {
        int fansIconLevel = 0;
        if (iLevel >= 1 && iLevel <= 5) {
            fansIconLevel = 1;
        } else if (iLevel >= 6 && iLevel <= 10) {
            fansIconLevel = 2;
        } else if (iLevel >= 11 && iLevel <= 15) {
            fansIconLevel = 3;
        } else if (iLevel >= 16 && iLevel <= 20) {
            fansIconLevel = 4;
        } else if (iLevel >= 21 && iLevel <= 25) {
            fansIconLevel = 5;
        } else if (iLevel >= 26 && iLevel <= 29) {
            fansIconLevel = 6;
        } else if (iLevel == 30) {
            fansIconLevel = 7;
        }
        return fansIconLevel;
    }


    /**
     * Fetches the art list. A null or empty response leaves the previous list and the files
     * untouched. On success the list and room ids are stored on the callback thread, and disk work
     * (hashing, downloading, unzipping) runs on the thread pool.
     */
    public void requestFansMetalRes() {
        APIHelper.getInstance().requestFansMetalUpdate(new DefaultListCallback<FansMetalUpdateBean>() {
            @Override
            public void onSuccess(final List<FansMetalUpdateBean> data) {
                super.onSuccess(data);
                if (data != null && data.size() != 0) {
                    FansMetalManager.this.updateBeans = data;
                    collectRoomIds();
                    MasterLog.g("devlog-", "请求粉丝徽章资源成功...");
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            MasterLog.g("devlog-", "开启子线程，准备解压资源..");
                            File zipDir = FileUtil.getZipFansMetalDir();
                            File[] files = zipDir.listFiles();
                            // A zip folder that is empty or cannot be listed counts as having
                            // nothing cached, so every bean is downloaded; otherwise the local
                            // zips are checked against the list.
                            if (files == null || files.length == 0) {
                                //直接全部下载
                                FansMetalManager.this.downloadAllResources(updateBeans);
                                MasterLog.g("devlog-", "全部更新");
                            } else {
                                //先遍历从服务器获取到的beans
                                FansMetalManager.this.updateLocalResources(updateBeans, files);
                                MasterLog.g("devlog-", "部分更新");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Appends each bean's room id. Ids from earlier responses are not removed, so isRoomAllowed
     * sees the union of every list received.
     */
    private void collectRoomIds() {
        if (roomIds == null) {
            roomIds = new ArrayList<>();
        }
        if (updateBeans != null && updateBeans.size() > 0) {
            for (int i = 0; i < updateBeans.size(); i++) {
                roomIds.add(updateBeans.get(i).getRoomId());
            }
        }
    }

    /**
     * 更新本地缓存
     */
    private void updateLocalResources(List<FansMetalUpdateBean> updateBeans, File[] localZips) {
        // First pass: a local zip is kept when its MD5 matches some bean's MD5, which also marks
        // that bean as present; a zip that matches no bean is deleted together with its unzipped
        // folder. Matching goes by content hash, not by file name.
        boolean hasDeleted = false;
        //先遍历一遍本地,将无效的删掉并打上标记
        for (int i = 0; i < localZips.length; i++) {
            File localZip = localZips[i];
            for (int j = 0; j < updateBeans.size(); j++) {
                FansMetalUpdateBean updateBean = updateBeans.get(j);
                String md5 = updateBean.getMd5();
                if (isFileMd5Match(localZip, md5)) {
                    //该文件有效，不需要修改则打上标记
                    updateBean.setExisted(true);
                    MasterLog.g("devlog-", "已经存在" + updateBean.getRoomId());
                    hasDeleted = false;
                    break;
                } else {
                    //本地存在，服务器下发的MD5找不到，说该文件已经过期了，需要删除
                    hasDeleted = true;
                }
            }
            //清理该文件
            if (hasDeleted) {
                String fileName = localZip.getName();
                // Strips the last extension to get the unzip folder name, so "100.zip" becomes
                // "100".
                String realPath = fileName.replaceAll("[.][^.]+$", "");
                removeOldFile(localZip, realPath);
            }
        }
        //再遍历一遍服务器下发的资源，将未被打上标记的重新下载,打上标记的在解压目录缺失或为空时重新解压
        for (int i = 0; i < updateBeans.size(); i++) {
            FansMetalUpdateBean bean = updateBeans.get(i);
            if (!bean.isExisted()) {
                //重新下载
                downloadZip(bean.getZipUrl(), bean.getRoomId());
                MasterLog.g("devlog-", "下载" + bean.getRoomId());
            } else {
                //检查解压目录是否存在且非空
                File unzipFile = new File(FileUtil.getUnzipFansMetalDir().getAbsolutePath(), bean.getRoomId());
                // Marked beans whose zip or unzip path would fall outside its base directory are
                // skipped rather than unzipped.
                if (!isInsideDir(FileUtil.getUnzipFansMetalDir(), unzipFile)
                        || !isInsideDir(FileUtil.getZipFansMetalDir(), new File(FileUtil.getZipFansMetalDir().getAbsolutePath(), bean.getRoomId() + ".zip"))) {
                    continue;
                }
                // Re-unzips from roomId.zip when the folder is missing or has no entries, which
                // restores the art without downloading it again.
                if (unzipFile != null && (!unzipFile.exists() || unzipFile.listFiles() == null || unzipFile.listFiles().length == 0)) {
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                    unzipFile(new File(FileUtil.getZipFansMetalDir().getAbsolutePath(), bean.getRoomId() + ".zip").getAbsolutePath(), unzipFile.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 校验文件的MD5是否匹配
     */
    private boolean isFileMd5Match(File file, String md5) {
        // A blank expected MD5 never matches, and the comparison ignores the case of hex letters.
        return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(MD5Util.hashFile(file));
    }

    /**
     * 移除无效文件
     */
    private void removeOldFile(File localZip, String realPath) {
        // Removes both the zip and the folder unpacked from it, so art from a deleted zip cannot
        // be loaded afterwards.
        localZip.delete();
        File unzipFile = FileUtil.getUnzipFansMetalDir();
        FileUtil.deleteFileOrDir(new File(unzipFile, realPath).getAbsolutePath());
    }

    /**
     * Used when no zips exist locally: every bean is fetched and saved under its own room id.
     */
    private void downloadAllResources(List<FansMetalUpdateBean> beans) {
        for (int i = 0; i < beans.size(); i++) {
            FansMetalUpdateBean bean = beans.get(i);
            if (bean != null && TextUtils.equals(allRoomId, bean.getRoomId())) {
                downloadZip(bean.getZipUrl(), allRoomId);
            } else {
                downloadZip(bean.getZipUrl(), bean.getRoomId());
            }
        }
    }

    /**
     * @param roomId 下载时文件名称用roomid
     */
    private void downloadZip(String resUrl, final String roomId) {
        // Both target paths are checked before any network call, so a room id that would escape
        // the zip or unzip directory downloads nothing. The file is saved as roomId.zip and, once
        // complete, unpacked into a folder named roomId.
        File zipDir = FileUtil.getZipFansMetalDir();
        File unzipDir = FileUtil.getUnzipFansMetalDir();
        if (!isInsideDir(zipDir, new File(zipDir, roomId + ".zip")) || !isInsideDir(unzipDir, new File(unzipDir, roomId))) {
            MasterLog.f("devlog-", "invalid roomId for fans metal resource");
            return;
        }
        //每个房间的资源使用roomId做限定符
        if (!TextUtils.isEmpty(resUrl)) {
            OkHttpUtils
                    .get()
                    .url(resUrl)
                    .build()
                    .execute(new FileCallBack(FileUtil.getZipFansMetalDir().getAbsolutePath(), roomId + ".zip") {
                        @Override
                        public void inProgress(float progress) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(Object o) {
                            onFileDownloaded((File) o);
                        }

                        // Unpacks the path rebuilt from roomId, which is where the FileCallBack
                        // was told to save the download.
                        public void onFileDownloaded(final File file) {
                            MasterLog.g("devlog-", "下载完成...文件地址：" + file.getAbsolutePath());
                            if (file != null) {
                                String zipFilePath = new File(FileUtil.getZipFansMetalDir().getAbsolutePath(), roomId + ".zip").getAbsolutePath();
                                String unzipFilePath = new File(FileUtil.getUnzipFansMetalDir().getAbsolutePath(), roomId).getAbsolutePath();
                                unzipFile(zipFilePath, unzipFilePath);
                            }
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the base plus
     * a separator as prefix. With base /d/unzip, /d/unzip/100 is inside, while /d/unzip itself and
     * the sibling /d/unzip2/x are not; an I/O error while resolving counts as outside.
     */
    private boolean isInsideDir(File baseDir, File file) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Skips empty paths and logs any unzip exception instead of throwing, so one bad archive does
     * not stop the pool task from syncing the rest.
     */
    private void unzipFile(String zipFilePath, final String unzipFilePath) {
        if (TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(unzipFilePath)) {
            MasterLog.f("devlog-", "zipFilePath or unzipFilePath is empty...");
            return;
        }
        try {
            GIftEffectDownloadUtil.unzip(zipFilePath, unzipFilePath);
        } catch (Exception e) {
            MasterLog.f("devlog-", "unzipFile error :" + e.getMessage());
        }
    }

    public String getResKey(String roomId) {
        return null;
    }

    // 没有资源列表，或该房间和全局资源都不在列表内时返回 true
    public boolean isRoomAllowed(String roomId) {
        // Because && binds tighter than ||, the last test reads as "neither all nor roomId is
        // listed". With ids [all], every room gets false; with [100], room 100 gets false and room
        // 200 gets true.
        if (roomIds == null || roomIds.size() == 0 || !roomIds.contains(allRoomId) && !roomIds.contains(roomId)) {
            return true;
        } else {
            return false;
        }
    }

    private void putDrawableCache(String key, Drawable drawable, boolean forceRebuild) {
        // An entry already stored for the key is kept rather than replaced, so the drawable handed
        // out first stays the cached one.
        if (getDrawableCache(key) == null) {
            if (drawable != null) {
                drawableCache.put(key, drawable);
            }
        }
    }

    private Drawable getDrawableCache(String key) {
        return drawableCache.get(key);
    }

    private void clearDrawableCache() {
        if (drawableCache != null) {
            drawableCache.evictAll();
        }
    }

}
