/*
 * Builds the music picker for video editing. On construction it fetches a page of remote tracks,
 * merges them with the locally saved list, and shows the result in a popup that is created on
 * first use. The popup's adapter, click handler and download code all read and change the same
 * musicList and localMusicList held by the outer class. Tapping a row validates and selects it
 * (status 0), downloads it (1 or 3), or is ignored (2); finished downloads are appended to
 * localMusicList and saved as JSON through AppConfigManager. Volume changes, selections and popup
 * dismissal are reported to the Callback.
 */
package com.dy.video.controller;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evmeto.dot.PointManager;
import com.dy.live.common.AppConfigManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.link_mic.RecyclerItemClickListener;
import com.dy.video.adapter.MusicAdapter;
import com.dy.video.bean.data.MusicBean;
import com.dy.video.bean.data.MusicListBean;
import com.dy.video.bean.ui.VODMusic;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import live.dy.DYMediaValidatorChecker;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.misc.util.ToastUtils;

public class VODMusicManager {

    private Context context;
    private Callback callback;

    /**
     * Holds the createNone entry at index 0 followed by merged remote tracks. The adapter is built
     * on this same instance, so it is changed in place with clear and addAll rather than
     * reassigned once it exists.
     */
    private List<VODMusic> musicList;
    /**
     * Rebuilt by each loadLocalMusic call and appended to by finished downloads. Its whole content
     * is what gets written back as the saved JSON, so entries pruned here for missing files are
     * also absent from the saved list after the next download.
     */
    private List<MusicBean> localMusicList;
    //选中的音乐
    private VODMusic currentMusic;
    //原声音量
    private int originVolume;
    //音乐音量
    private int musicVolume;


    /**
     * The request starts immediately, so the list may still hold only the createNone entry when
     * show is first called.
     */
    public VODMusicManager(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        loadMusicList();
    }

    /**
     * 请求音乐数据并与本地音乐数据合并
     */
    private void loadMusicList() {
        // The null check plus clear keeps the same list instance that an existing adapter may
        // already hold.
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
        musicList.clear();
        musicList.add(VODMusic.createNone());
        // Asks for the first page ("0") with 30 items; the callbacks append to musicList later, on
        // response.
        APIHelper.getInstance().getMusicList("0", "30", new DefaultCallback<MusicListBean>() {
            @Override
            public void onFailure2(String s, String s1) {
                super.onFailure2(s, s1);
                ToastUtils.showToast("音乐数据获取失败");
                MasterLog.f("vodtag-", "\n: 音乐数据fail" + s1);
                // mergeMusicList walks only the remote entries, so merging with an empty remote
                // list adds nothing. The list keeps just the createNone entry, but localMusicList
                // is still reloaded for later downloads to append to.
                List<MusicBean> localData = loadLocalMusic();
                List<MusicBean> remoteData = new ArrayList<>();
                musicList.addAll(mergeMusicList(localData, remoteData));
            }

            @Override
            public void onSuccess2(MusicListBean musicListBeanNet) {
                super.onSuccess2(musicListBeanNet);
                // A successful response with a null list adds nothing, leaving only the createNone
                // entry.
                if (musicListBeanNet != null && musicListBeanNet.getList() != null) {
                    MasterLog.f("vodtag-", "\n: 音乐数据success" + musicListBeanNet.toString());
                    List<MusicBean> localData = loadLocalMusic();
                    List<MusicBean> remoteData = musicListBeanNet.getList();
                    musicList.addAll(mergeMusicList(localData, remoteData));
                    // The window and adapter are created lazily in show, so this refresh is
                    // skipped if the response arrives first; the adapter then reads the filled
                    // list when it is built.
                    if (musicWindow != null && musicWindow.musicAdapter != null) {
                        musicWindow.musicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Output order and membership come from remoteData only. Each remote track becomes a VODMusic
     * with status 1, and is switched to the local bean with status 0 when their ident matches.
     * Example: remote [A, B] and local [B', C] give [A(1), B'(0)]; C is dropped because it has no
     * remote counterpart. When local idents repeat, the first match wins.
     */
    private List<VODMusic> mergeMusicList(List<MusicBean> localData, List<MusicBean> remoteData) {
        MasterLog.g("vodtag-", "mergeData: remote" + remoteData);
        MasterLog.g("vodtag-", "mergeData: local" + localData);
        List<VODMusic> musicList = new ArrayList<>();

        int localSize = localData.size();
        int remoteSize = remoteData.size();
        MasterLog.f("vodtag-", "\n开始合并: ");
        for (int i = 0; i < remoteSize; i++) {
            MusicBean remoteBean = remoteData.get(i);
            VODMusic vodMusic = new VODMusic();
            vodMusic.setMusicBean(remoteBean);
            //默认状态为未下载
            vodMusic.setStatus(1);

            String id = remoteBean.getIdent();
            for (int j = 0; j < localSize; j++) {
                MusicBean localBean = localData.get(j);
                if (TextUtils.equals(id, localBean.getIdent())) {
                    //本地包含此音乐，替换为本地的bean
                    vodMusic.setMusicBean(localBean);
                    vodMusic.setStatus(0);
                    break;
                }
            }
            musicList.add(vodMusic);
        }
        MasterLog.f("vodtag-", "\n音乐列表合并完成，结果为: " + musicList);
        return musicList;
    }

    /**
     * 加载本地Music 数据
     */
    private List<MusicBean> loadLocalMusic() {
        // The field is replaced with a fresh list before parsing, so an empty or unparsable JSON
        // string leaves an empty list rather than the previous contents.
        String localJson = AppConfigManager.getInstance().getLocalMusicListJson();
        MasterLog.g("vodtag-", "本地music Json文件：" + localJson);
        localMusicList = new ArrayList<>();
        if (!DUtils.isEmpty(localJson)) {
            try {
                localMusicList = JSON.parseArray(localJson, MusicBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MasterLog.g("vodtag-", "\n本地已有的music list对象11: " + localMusicList + "\n" + localMusicList.size() + "个");
        // Prunes through the iterator while walking it, dropping every entry whose saved file is
        // no longer on disk from both the returned list and the field.
        Iterator<MusicBean> iterator = localMusicList.iterator();
        while (iterator.hasNext()) {
            MusicBean bean = iterator.next();
            String savePath = bean.getSavePath();
            File f = new File(savePath);
            if (!f.exists()) {
                //移除不存在的文件
                iterator.remove();
            }
        }
        MasterLog.g("vodtag-", "\n本地已有的music list对象22: " + localMusicList + "\n" + localMusicList.size() + "个");
        return localMusicList;
    }


    /**
     * The popup is created once and reused afterwards, so its adapter stays bound to the musicList
     * instance from the first call. The dismiss listener is registered only at creation.
     */
    public void show(View anchor, int gravity, int x, int y) {
        if (musicWindow == null) {
            musicWindow = new VODMusicWindow();
            musicWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (callback != null) {
                        callback.onWindowDismissed();
                    }
                }
            });
        }
        musicWindow.showAtLocation(anchor, gravity, x, y);
    }

    /**
     * Null until the first show; the network success handler checks it before refreshing the
     * adapter.
     */
    private VODMusicWindow musicWindow;

    /**
     * An inner class, so it reads and changes the manager's musicList, localMusicList, volumes and
     * currentMusic directly.
     */
    private class VODMusicWindow extends PopupWindow {

        private RecyclerView musicRecyclerView;
        private MusicAdapter musicAdapter;
        private TextView originVolumeText;
        private TextView musicVolumeText;
        private SeekBar originVoiceSeekBar;
        private SeekBar musicSeekBar;
        private TextView currentMusicText;

        VODMusicWindow() {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_vod_music_window, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Full width, and a fixed height of 320 dp converted to pixels.
            setHeight(DisPlayUtil.dip2px(context, 320F));

            setOutsideTouchable(true);
            setFocusable(true);

            //Escape 可以取消pop
            setBackgroundDrawable(new ColorDrawable(0));
            setAnimationStyle(R.style.popwin_linkmic);
            initViews(contentView);
        }

        private void initViews(View v) {
            currentMusicText = (TextView) v.findViewById(R.id.tv_current_music);

            originVolumeText = (TextView) v.findViewById(R.id.tv_vol_origin);
            musicVolumeText = (TextView) v.findViewById(R.id.tv_vol_music);

            originVoiceSeekBar = (SeekBar) v.findViewById(R.id.seekBarOriginVoice);
            // fromUser is not checked, so programmatic setProgress calls also update the label,
            // the stored volume and the callback here, not only user drags.
            originVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    originVolumeText.setText(progress + "%");
                    originVolume = progress;
                    if (callback != null) {
                        callback.onOriginVolumeChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            musicSeekBar = (SeekBar) v.findViewById(R.id.seekBarMusic);
            // Same pattern for the music track. The setProgress calls in the click handler pass
            // through here, so those adjustments also reach onMusicVolumeChanged.
            musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    musicVolumeText.setText(progress + "%");
                    musicVolume = progress;
                    if (callback != null) {
                        callback.onMusicVolumeChanged(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            musicRecyclerView = (RecyclerView) v.findViewById(R.id.recylerView);
            musicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // The adapter is given the manager's list itself, so merges and status changes appear
            // after notifyDataSetChanged.
            musicAdapter = new MusicAdapter(context, musicList);
            musicRecyclerView.setAdapter(musicAdapter);
            musicRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Touches that map to no adapter row are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    VODMusic musicItem = musicList.get(position);
                    MasterLog.f("vodtag-", "\n当前选中的item: " + musicItem);
                    if (musicItem == null) {
                        return;
                    }
                    MusicBean music = musicItem.getMusicBean();
                    if (music == null) {
                        return;
                    }

                    Map<String, String> param = new HashMap<>();
                    param.put("muisc_id", music.getId());
                    PointManager.getInstance().sendDotWithRid("click_record_edit_musicmate|page_vrecord", DotUtil.mapToJson(param));

                    // Status codes, per the case labels: 0 downloaded, 1 not downloaded, 2
                    // downloading, 3 download failed.
                    int status = musicItem.getStatus();
                    switch (status) {
                        case 0://点击已下载文件
                            //校验音乐文件是否可用,无音乐不校验
                            if (!TextUtils.equals(music.getTitle(), "无") && !DYMediaValidatorChecker.isMp3File(music.getSavePath())) {
                                //文件不可用，删除后重置为未下载
                                music.deleteSelf();
                                // Back to status 1, so the next tap downloads it again.
                                musicItem.setStatus(1);
                                musicAdapter.notifyDataSetChanged();
                                ToastUtils.showToast("音乐文件不可用");
                            } else {
                                //设置当前播放的音乐
                                for (int i = 0; i < musicList.size(); i++) {
                                    VODMusic vodMusic = musicList.get(i);
                                    vodMusic.setChecked(false);
                                }
                                musicItem.setChecked(true);
                                musicAdapter.notifyDataSetChanged();
                                // The prefix is five characters long, so the span from index 5 to
                                // the end colours only the title.
                                SpannableStringBuilder text = new SpannableStringBuilder("当前播放：" + music.getTitle());
                                text.setSpan(new ForegroundColorSpan(CommonUtils.getColor(R.color.dy_orange)), 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currentMusicText.setText(text);

                                //1选择无音乐后，音量置0
                                if (TextUtils.equals("无", music.getTitle())) {
                                    musicVolume = 0;
                                    musicSeekBar.setProgress(musicVolume);
                                }
                                //2 之前未选音乐或选的是无音乐时，音量置为100
                                if (currentMusic == null || TextUtils.equals("无", currentMusic.getMusicBean().getTitle())) {
                                    // Both rules can apply on one tap. Choosing 无 when nothing was
                                    // selected before sets the volume to 0 and then to 100, so it
                                    // ends at 100.
                                    musicVolume = 100;
                                    musicSeekBar.setProgress(musicVolume);
                                }

                                // Recorded after the volume rules, because rule 2 reads the
                                // previous selection.
                                currentMusic = musicItem;

                                // Passes the current originVolume and musicVolume fields, which
                                // reflect both user drags and the adjustments above.
                                callback.onMusicSelected(currentMusic, originVolume, musicVolume);
                            }
                            break;
                        // No break: a failed download falls through to case 1 and is retried.
                        case 3://下载失败，重新下载

                        case 1://点击下载
                            downloadMusic(musicItem);
                            break;
                        case 2: //正在下载，忽略此事件
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
        }


        /**
         * Marks the row as downloading (2) so that repeated taps are ignored, then fetches
         * down_url into the internal temp download directory as title_ident.mp3. Completion is
         * detected in inProgress rather than onResponse. onError sets status 3 so a later tap
         * retries.
         */
        private void downloadMusic(final VODMusic musicItem) {
            if (musicItem == null || musicItem.getMusicBean() == null) {
                return;
            }
            musicItem.setStatus(2);
            musicAdapter.notifyDataSetChanged();

            final MusicBean musicBean = musicItem.getMusicBean();

            MasterLog.f("vodtag-", "\n下载地址: " + musicBean.getDown_url());
            // Appending the ident gives two tracks with the same title different files, and
            // replacing separators keeps the title from adding directory levels.
            final String fileName = toFileName(musicBean.getTitle() + "_" + musicBean.getIdent() + ".mp3");
            MasterLog.f("vodtag-", "okhttp下载保存的的文件名: " + fileName);
            String targetFileDirPath = FileUtil.getInternalDownloadTempDir().getAbsolutePath();
            final String targetFilePath = targetFileDirPath + File.separator + fileName;

            MasterLog.g("vodtag-", " 下载保存到: " + targetFileDirPath);
            MasterLog.g("vodtag-", " 文件名: " + fileName);
            MasterLog.g("vodtag-", " 文件完整路径: " + targetFilePath);
            MasterLog.g("vodtag-", "下载前文件是否存在: " + new File(targetFilePath).exists());

            String url = musicBean.getDown_url();
            MasterLog.g("vodtag-", " 下载链接: " + url);
            OkHttpUtils//
                    .get()//
                    .url(url)//
                    .build()//
                    .execute(new FileCallBack(targetFileDirPath, fileName) {
                        @Override
                        public void inProgress(float progress) {
                            MasterLog.f("vodtag-", "\n下载进度: " + progress);
                            // Exact comparison with 1f: only a progress report of exactly 1 marks
                            // the item downloaded and saves it.
                            if (progress == 1f) {
                                musicItem.setStatus(0);
                                musicAdapter.notifyDataSetChanged();

                                musicBean.setSavePath(targetFilePath);

                                // Appends to the list built by the last loadLocalMusic call, then
                                // saves the whole list as the JSON that loadLocalMusic reads on
                                // the next load.
                                localMusicList.add(musicBean);
                                MasterLog.f("vodtag-", "\n下载完成: " + musicItem);
                                MasterLog.f("vodtag-", "\n保存本地清单文件: " + localMusicList);
                                AppConfigManager.getInstance().setLocalMusicListJson(JSON.toJSONString(localMusicList));
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            MasterLog.g("vodtag-", "下载音乐文件 onError: url" + e.toString());
                            // Status 3 keeps the row tappable; the click switch routes it to a new
                            // download.
                            musicItem.setStatus(3);
                            musicAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onResponse(File file) {
                            logDownloadedFile(file);
                        }

                        public void logDownloadedFile(File file) {
                            MasterLog.f("vodtag-", "下载音乐文件 onResponse: " + file.toString());
                        }
                    });

        }
    }


    /**
     * Replaces forward slash, backslash and the platform separator with '_'; for example
     * "AC/DC_12.mp3" becomes "AC_DC_12.mp3".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * Volumes are seek-bar progress values, which the labels show with a percent sign. Calls come
     * from the popup's seek bars, its row click handler and its dismiss listener.
     */
    public interface Callback {
        void onMusicSelected(VODMusic musicItem, int originVolume, int musicVolume);

        void onOriginVolumeChanged(int volume);

        void onMusicVolumeChanged(int volume);

        void onWindowDismissed();
    }
}
