/*
 * Builds one chat line as styled text. It appends runs to a shared SpannableStringBuilder and
 * attaches spans over the characters each call just added. Local images, coloured or sized text
 * and clickable user names get their spans at once. Network pictures instead append placeholder
 * text and record its offsets in a pending list; loadPicturesWithAdapter later fetches each one
 * and lays an image span over that range. Because those offsets are fixed when recorded, text
 * should only be appended after a picture, never inserted before it. Emoticon tags are turned into
 * images by a separate parse over a builder the caller passes in.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.FileUtil;
import tv.douyu.view.view.MyClickText;
import tv.douyu.view.view.MyImageSpan;
import tv.douyu.view.view.faceinput.gif.AnimatedGifDrawable;
import tv.douyu.view.view.faceinput.gif.AnimatedImageSpan;

/**
 * 文件说明：聊天的封装类
 */
public class ChatBaseBean {
    /**
     * Zero counts as inactive; isActive reads this together with banned.
     */
    protected int mode = 0;
    private boolean anonymous = false;
    private boolean banned = false;
    /**
     * When false, parseEmoticonsWithAdapter does nothing at all.
     */
    protected boolean emotEnabled;
    protected UserInfoBean userInfo;
    /**
     * The builder every append method grows. The constructor stores the caller's builder itself,
     * so the caller's reference sees each append and span.
     */
    protected SpannableStringBuilder content;
    /**
     * Network pictures waiting for their bitmaps, each holding the character range of its
     * placeholder in content. The list is created on first use by getPictures.
     */
    protected List<NetWorkTextPicture> pictures;

    public ChatBaseBean(SpannableStringBuilder mTempSpaStr) {
        this.content = mTempSpaStr;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True only when a non-zero mode is set and the line is not banned; the default mode 0 gives
     * false.
     */
    public boolean isActive() {
        return mode != 0 && !banned;
    }

    public void setEmotEnabled(boolean enabled) {
        this.emotEnabled = enabled;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    /**
     * Creates the list lazily, so lines without network pictures never allocate one.
     */
    private List<NetWorkTextPicture> getPictures() {
        if (pictures == null)
            pictures = new ArrayList<>();
        return pictures;
    }

    /**
     * 添加一个图片
     * @param alt 字符串描述
     * @param src  图片地址
     * @param gap  缩放比例
     */
    public void appendPicture(String alt, String src, float gap) {
        addPicture(alt, 0, src, gap, 0);
    }

    /** 指定高度 的图片
     * @param alt    字符串描述
     * @param src    图片地址
     * @param gap    缩放比例
     * @param height 图片高度
     */
    public void appendPictureWithHeight(String alt, String src, float gap, int height) {
        addPicture(alt, 0, src, gap, height);
    }

    /**
     * 指定类型 的图片
     * @param alt   字符串描述
     * @param type  图片类型
     * @param src   图片地址
     * @param gap   缩放比例
     */
    public void appendPictureWithType(String alt, int type, String src, float gap) {
        addPicture(alt, type, src, gap, 0);
    }

    /** 指定类型  && height 的图片
     * @param alt    字符串描述
     * @param type   图片类型
     * @param src    图片地址
     * @param gap    缩放比例
     * @param height 图片高度
     */
    public void addPicture(String alt, int type, String src, float gap, int height) {
        // An empty or null address adds neither the placeholder nor a record, so the line carries
        // no gap for it.
        if(TextUtils.isEmpty(src))
            return;
        content.append(alt);

        NetWorkTextPicture npc = new NetWorkTextPicture();

        // The range covers the alt text just appended. With content 5 chars long and alt "  ", the
        // builder grows to 7, giving start 5 and end 7.
        npc.start = content.length() - alt.length();
        npc.end = content.length();
        npc.type = type;
        npc.url = src;
        npc.scale = gap;
        // A non-zero height later overrides gap when the bitmap is scaled in
        // loadPicturesWithAdapter.
        npc.height = height;

        getPictures().add(npc);
        // The trailing space sits after end, outside the range the image will cover, and keeps the
        // next run apart from the picture.
        content.append(" ");
    }

    /** 添加本地资源图片
     * @param context 上下文
     * @param key 被图片替换的文本
     * @param resId 对应资源ID
     */
    public void appendImageResource(Context context, String key, int resId) {
        // The key is appended even when empty; only a non-empty key gets the image span and the
        // two spaces after it.
        content.append(key);
        if(!TextUtils.isEmpty(key)){
            // The span covers the key just appended.
            content.setSpan(new MyImageSpan(context, resId), content.length() - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append("  ");
        }
    }


    /**
     *
     * @param context
     * @param key 对应key
     * @param gifs assets下的地址
     */
    public void appendAnimatedGif(Context context, String key, String gifs) {
        // Follows the same pattern as appendImageResource, but the image comes from a GIF in the
        // app's assets and no spaces follow it.
        content.append(key);
        if(!TextUtils.isEmpty(key)){
            InputStream inputStream = null;
            try {
                // The path is relative to the assets folder. If opening throws IOException, the
                // key stays as plain text.
                inputStream = context.getAssets().open(gifs);
                AnimatedImageSpan gifSpan = new AnimatedImageSpan(new AnimatedGifDrawable(inputStream, new AnimatedGifDrawable
                        .UpdateListener() {
                    @Override
                    public void onUpdate() {

                    }
                }));
                content.setSpan(gifSpan, content.length() - key.length(), content.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 在指定位置放置资源图片
     * @param context  上下文
     * @param fullKey  其长度决定图片的起始位置
     * @param key      显示的key
     * @param resId    资源ID
     * @param needSuff 是否空一位
     */
    public void appendTaggedImage(Context context,String fullKey, String key, int resId, boolean needSuff) {
        // needSuff puts one space in front of the key, which is why the span offsets below shift
        // by one.
        if(needSuff){
            content.append(" " + key);
        }else{
            content.append(key);
        }
        // The span start is taken from fullKey's length, not from content, so fullKey must equal
        // the text that preceded this call. With fullKey "ab", content "ab", key "X" and needSuff
        // true, content becomes "ab X" and the span covers 3..4, the X.
        if(!TextUtils.isEmpty(fullKey)){
            if(needSuff)
                content.setSpan(new MyImageSpan(context,  resId), fullKey.length() + 1, fullKey.length() + key.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                content.setSpan(new MyImageSpan(context,  resId), fullKey.length(), fullKey.length() + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    public void appendMedal(Context context, String medalId, float gap) {
        // An empty id or "0" adds nothing; any other id is looked up to a picture address through
        // the medal manager.
        if (!TextUtils.isEmpty(medalId) && !"0".equals(medalId)) {
            String medalUrl = MedalInfoManager.getInstance(context).getMedalInfo(medalId);
            // An id with no address adds nothing. A known one adds a two-space placeholder
            // picture, filled in later by loadPictures.
            if (!TextUtils.isEmpty(medalUrl))
                appendPicture("  ", medalUrl, gap);
        }
    }

    public void appendMedalDefault(Context context, String medalId) {
        // Scale 1 keeps the fetched bitmap at its own size.
        appendMedal(context, medalId, 1f);
    }

    public void appendClickableUser(String key, int color, UserInfoBean ui) {
        // An empty or null key appends nothing, so no zero-length span is set.
        if(!TextUtils.isEmpty(key)) {
            content.append(key);
            // MyClickText carries both the colour and the user, attached over this name only.
            content.setSpan(new MyClickText(color, ui), content.length() - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void appendColoredText(String key, int color) {
        if(!TextUtils.isEmpty(key)) {
            content.append(key);
            content.setSpan(new ForegroundColorSpan(color), content.length() - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void appendSizedColoredText(String key, int color, int size) {
        if(!TextUtils.isEmpty(key)) {
            content.append(key);
            content.setSpan(new ForegroundColorSpan(color), content.length() - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes size a dp value, so it is scaled by screen density.
            content.setSpan(new AbsoluteSizeSpan(size,true), content.length() - key.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Passes no adapter, so only the text view is refreshed.
     */
    public void parseEmoticons(Context context, float gap, SpannableStringBuilder content, TextView tv) {
        parseEmoticonsWithAdapter(context, gap, content, tv, null);
    }

    /**
     * 聊天内容表情转义
     * @param context
     * @param gap
     * @param content 内容主体
     * @param tv
     * @param adapter
     */
    public void parseEmoticonsWithAdapter(Context context, float gap, SpannableStringBuilder content, TextView tv, BaseAdapter adapter) {
        // Works on the content argument, which may differ from this bean's own content field. When
        // emoticons are disabled, tags in it stay as text.
        if (this.emotEnabled) {
            // Matches "[emot:" followed by letters and digits and a closing bracket. The span is
            // set over the whole tag, so the tag text is hidden behind the image.
            Pattern p = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
            Matcher m = p.matcher(content);
            while (m.find()) {
                String re = m.group();
                try {
                    // 去掉表情前面的[emot: 号后面的]
                    if (!TextUtils.isEmpty(re) && re.startsWith("[emot:dy") && re.endsWith("]")) {
                        // Strips the tag wrapping, so "[emot:dy001]" becomes "dy001", the name
                        // passed to the bitmap loader.
                        re = re.substring("[emot:".length(), re.length() - 1);
                        Bitmap bm = FileUtil.loadEmojiBitmap(re, 0);
                        // A name with no bitmap leaves its tag as text.
                        if (bm != null) {
                            MyImageSpan span = new MyImageSpan(context, DisPlayUtil
                                    .scaleBitmap(bm, gap));
                            content.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The view is reset and the adapter notified after every replaced tag,
                            // not once at the end.
                            tv.setText(content);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Same as the adapter variant, with no adapter to notify.
     */
    public void loadPictures(Context context, TextView tv) {
        loadPicturesWithAdapter(context, tv, null);
    }

    /**
     * 聊天内容网络资源加载及转义置放
     *
     * @param tv
     * @param adapter
     */
    public void loadPicturesWithAdapter(final Context context, final TextView tv, final BaseAdapter adapter) {
        for (final NetWorkTextPicture npc : getPictures()) {
            // Skips pictures whose span is already set, so calling again after a rebind only
            // fetches the rest.
            if (npc.loaded)
                continue;
            ImageLoader.getInstance().fetchBitmap(npc.url, new ImageLoader.ResultBitmap() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onBitmap(final Bitmap bitmap) {
                    // A null bitmap leaves the picture unloaded, so a later call tries it again.
                    if (bitmap != null) {
                        // Span changes and setText are posted to the main looper rather than run
                        // in the fetch callback directly.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                npc.loaded = true;

                                // A fixed height wins over scale: height 36 and a bitmap 72 pixels
                                // tall give a scale of 0.5.
                                if (npc.height != 0) {
                                    float scale = npc.height / (float) bitmap.getHeight();
                                    content.setSpan(new MyImageSpan(context, DisPlayUtil
                                            .scaleBitmap(bitmap, scale)), npc.start,
                                            npc.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    content.setSpan(new MyImageSpan(context, DisPlayUtil
                                            .scaleBitmap(bitmap, npc.scale)), npc.start,
                                            npc.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // Sets the bean's own content, so the view shows every span placed
                                // so far, including other pictures' spans.
                                tv.setText(content);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDataSource(DataSource dataSource) {

                }

            });
        }
    }
}
