/*
 * A chat bubble for a voice message, laid out for the other party's side or the user's own side
 * according to the chat_direction attribute, read once at construction. setData or setServerData
 * size the bubble from the clip length, set the unread dot and switch between a static icon and a
 * running wave animation. startAudio and startLocalAudio find or fetch the clip file, mark the
 * message read and hand it to playVoice. All playback goes through the shared AudioPlayManager
 * instance, so starting one clip stops any other.
 */
package com.evmeto.message.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.IMMessage;
import com.evmeto.message.bean.LocalMessage;
import com.evmeto.message.bean.VoiceMessage;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.module.subscriber.DownloadSubscriber;
import com.evmeto.message.util.FileUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.recorder.AudioPlayManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

import java.io.File;

import okhttp3.ResponseBody;

public class VoiceView extends RelativeLayout {
    private RelativeLayout mLayoutLeft;
    private RelativeLayout mLayoutRight;
    private RelativeLayout mVoiceBg;

    private ImageView mChatVoice;
    private ImageView mChatVoiceAnimation;

    /**
     * True when chat_direction is set; it picks the other party's drawables and left alignment,
     * and is fixed after construction.
     */
    private boolean mLeft;
    private ImageView mUnReadLeft;
    private ImageView mUnReadRight;
    private TextView mTimeLeft;
    private TextView mTimeRight;

    /**
     * Taken from the animation image's background in initView; refreshPlayUI starts and stops it.
     */
    private AnimationDrawable mAnimationDrawable;

    public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // chat_direction defaults to false, so a view built without attributes uses the user's own
        // layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatView, defStyleAttr, 0);
        mLeft = ta.getBoolean(R.styleable.ChatView_chat_direction, false);
        ta.recycle();

        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.im_veiw_chat_voice, null);
        mVoiceBg = ((RelativeLayout) view.findViewById(R.id.rl_voice_bg));
        mLayoutLeft = ((RelativeLayout) view.findViewById(R.id.rl_voice_layout_left));
        mLayoutRight = ((RelativeLayout) view.findViewById(R.id.rl_voice_layout_right));

        mChatVoice = ((ImageView) view.findViewById(R.id.iv_chat_voice));
        mChatVoiceAnimation = ((ImageView) view.findViewById(R.id.iv_chat_voice_animation));
        mUnReadLeft = ((ImageView) view.findViewById(R.id.iv_chat_voice_unread_left));
        mUnReadRight = ((ImageView) view.findViewById(R.id.iv_chat_voice_unread_right));
        mTimeLeft = ((TextView) view.findViewById(R.id.tv_chat_voice_time_left));
        mTimeRight = ((TextView) view.findViewById(R.id.tv_chat_voice_time_right));

        // With mLeft true the right-hand layout (unread dot and time on the right) is shown and
        // the left-hand one hidden, and the reverse when false.
        mLayoutLeft.setVisibility(mLeft ? GONE : VISIBLE);
        mLayoutRight.setVisibility(mLeft ? VISIBLE : GONE);
        mVoiceBg.setBackgroundResource(mLeft ? R.drawable.im_chat_other_bg : R.drawable.im_chat_myself_bg);
        mChatVoiceAnimation.setBackgroundResource(mLeft ? R.drawable.im_other_voice : R.drawable.im_my_voice);
        mChatVoice.setBackgroundResource(mLeft ? R.drawable.im_other_audio3 : R.drawable.im_my_audio3);

        // The cast works only because the background set just above is an animation-list drawable;
        // a plain drawable there would throw ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mChatVoiceAnimation.getBackground();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // One params object is shared by both images, so the static icon and the animation sit in
        // the same spot against the bubble edge.
        params.addRule(mLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mChatVoiceAnimation.setLayoutParams(params);
        mChatVoice.setLayoutParams(params);
        addView(view);
    }

    /**
     * Length and unread state are read only when the first element is a sound element; the play
     * state is refreshed in every case.
     */
    public void setData(VoiceMessage msg) {
        TIMMessage timMsg = msg.getMessage();
        if (timMsg != null && timMsg.getElement(0) instanceof TIMSoundElem) {
            TIMSoundElem voiceElem = (TIMSoundElem) timMsg.getElement(0);
            setTime(voiceElem.getDuration());
            setUnReadCount(timMsg);
        }
        refreshPlayUI(msg.isPlayingVoice);
    }

    /**
     * Server-side messages carry a LocalMessage whose second field gives the length; the unread
     * dot is always hidden for them.
     */
    public void setServerData(IMMessage msg) {
        if (msg != null) {
            LocalMessage localMessage = (LocalMessage) msg.getMessage();
            setTime(localMessage.second);
            if (mLeft) {
                mUnReadRight.setVisibility(INVISIBLE);
            } else {
                mUnReadLeft.setVisibility(INVISIBLE);
            }
            refreshPlayUI(msg.isPlayingVoice);
        }
    }

    /**
     * Playing hides the static icon and shows the running animation; the isRunning checks keep
     * repeated refreshes from restarting or re-stopping it.
     */
    private void refreshPlayUI(boolean isPlay) {
        if (isPlay) {
            mChatVoice.setVisibility(GONE);
            mChatVoiceAnimation.setVisibility(VISIBLE);
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            mChatVoice.setVisibility(VISIBLE);
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
            mChatVoiceAnimation.setVisibility(GONE);
        }
    }

    /**
     * 根据自定义整型参数,设置语音未读icon
     * 0 = 未读
     * 1 = 已读
     *
     * @param timMsg
     */
    private void setUnReadCount(TIMMessage timMsg) {
        // The custom int doubles as the read flag: 0 shows the dot, anything else hides it;
        // startAudio and startLocalAudio set it to 1 before playing.
        if (mLeft) {
            mUnReadRight.setVisibility(timMsg.getCustomInt() == 0 ? VISIBLE : INVISIBLE);
        } else {
            mUnReadLeft.setVisibility(INVISIBLE);
        }
    }


    private void setTime(long second) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Bubble width grows linearly with length: 0 s gives 65 dp, 30 s gives 115*30/60+65 =
        // 122.5 dp, 60 s gives 180 dp.
        params.width = (int) Util.dip2px(getContext(), (115f * second) / 60 + 65);
        params.height = (int) Util.dip2px(getContext(), 40f);
        mVoiceBg.setLayoutParams(params);

        if (mLeft) {
            // The label shows the length in seconds followed by a double quote, for example 30".
            mTimeRight.setText(second + "\"");
        } else {
            mTimeLeft.setText(second + "\"");
        }
    }

    /**
     * Plays a server-side voice message: a cached file named by UUID is played at once, otherwise
     * the url is downloaded into the cache and played afterwards.
     */
    public void startLocalAudio(final TIMMessage message, final VoiceMessage.AudioPlayListener audioPlayListener) {
        LocalMessage localMessage = (LocalMessage) message;
        final String UUID = localMessage.UUID;
        String url = localMessage.urls;
        if (!TextUtils.isEmpty(UUID) && FileUtil.isCacheVoiceExist(UUID)) {
            playVoice(FileUtil.getCacheVoiceDirPath() + "/" + UUID, audioPlayListener);
        } else {
            final File cacheDir = new File(FileUtil.getCacheVoiceDirPath());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // With no UUID the file is named by the current time in milliseconds, so a later call
            // cannot find it in the cache and downloads again.
            final String finalUUID = TextUtils.isEmpty(UUID) ? "" + System.currentTimeMillis() : UUID;

            DataManager.getApiHelper2().downloadFile(url)
                    .compose(TransformerUtil.ioScheduler())
                    .subscribe(new DownloadSubscriber<ResponseBody>(new File(FileUtil.getCacheVoiceDirPath() + "/" +
                            finalUUID)) {
                        @Override
                        public void onCompleted(File file) {
                            // The download completes off the main thread, so marking read and
                            // starting playback are posted back to the main looper.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    message.setCustomInt(1);
                                    VoiceView.this.playVoice(FileUtil.getCacheVoiceDirPath() + "/" + finalUUID, audioPlayListener);
                                }
                            });
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                        }


                        @Override
                        public void onSuccess(ResponseBody responseBody) {
                            // Writes the response body into the target file given to the
                            // subscriber; onCompleted then plays that file.
                            writeFile(responseBody);
                        }

                        @Override
                        public void onFail(int code) {
                        }
                    });
        }
    }

    /**
     * Plays an IM voice message, trying the sender's own recording first, then the cached copy by
     * UUID, then fetching the sound from the IM SDK into the cache.
     */
    public void startAudio(final TIMMessage msg, final VoiceMessage.AudioPlayListener audioPlayListener) {

        // A zero media volume only shows a hint; playback still goes ahead.
        if (isSilentMode()) {
            ToastUtil.showLoadToast(MessageApplication.context, 3, "调大音量后播放");
        }

        final TIMSoundElem elem = (TIMSoundElem) msg.getElement(0);
        // The user's own recording is played from its original path and is not marked read.
        if (msg.isSelf() && !TextUtils.isEmpty(elem.getPath()) && FileUtil.isVoiceExist(elem.getPath())) {
            playVoice(elem.getPath(), audioPlayListener);
        } else if (!TextUtils.isEmpty(elem.getUuid()) && FileUtil.isCacheVoiceExist(elem.getUuid())) {
            msg.setCustomInt(1);
            playVoice(FileUtil.getCacheVoiceDirPath() + "/" + elem.getUuid(), audioPlayListener);
        } else {
            final File file = new File(FileUtil.getCacheVoiceDirPath());
            if (!file.exists()) {
                file.mkdirs();
            }

            final String id = TextUtils.isEmpty(elem.getUuid()) ? "" + System.currentTimeMillis() : elem.getUuid();
            // The SDK writes the sound to the given file and calls back; only success marks the
            // message read and plays it, and errors are dropped.
            elem.getSoundToFile(file.getAbsolutePath() + "/" + id,
                    new TIMCallBack() { //获取消息中的语音，存储到指定文件
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                            msg.setCustomInt(1);
                            VoiceView.this.playVoice(file.getAbsolutePath() + "/" + id, audioPlayListener);
                        }
                    });
        }
    }

    /**
     * 停止播放语音
     */
    public void stopAudio() {
        // Stops whatever the shared player is playing, not just this view's clip.
        AudioPlayManager.getInstance().stopPlay();
    }

    // ============================================================================================
    // 音频播放
    // ============================================================================================

    private void playVoice(String path, VoiceMessage.AudioPlayListener audioPlayListener) {
        // Stopping first keeps a single clip playing at a time; the path is turned into a file URI
        // for the player.
        AudioPlayManager.getInstance().stopPlay();
        AudioPlayManager.getInstance().startPlay(MessageApplication.context, Uri.parse("file://" + path),
                audioPlayListener);
    }

    // ============================================================================================
    // 播放语音-辅助类
    // ============================================================================================

    // 静音模式
    private boolean isSilentMode() {
        AudioManager audioManager = (AudioManager) MessageApplication.context.getSystemService(Context
                .AUDIO_SERVICE);
        // Counts as silent when the music stream volume, the one used by the check, is exactly
        // zero.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }
}
