/*
 * Wraps one Tencent IM image message, or a LocalMessage when the inherited isLocalServer flag is
 * set, and binds it into a chat list row. showMessage shows the image frame, calls setContent to
 * size the bubble and load a thumbnail, and calls setImageEvent to open ImagePreviewDialog on tap.
 * The view tag under R.id.iv_chat_image records which thumbnail a recycled ImageView already shows
 * or is loading. Rebinding the same message therefore skips a reload, and in the sent-message path
 * a late callback for another message is ignored. save downloads the original images to the
 * Downloads directory.
 */
package com.evmeto.message.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.adapter.viewholder.BaseViewHolder;
import com.evmeto.message.adapter.viewholder.ChatMyselfViewHolder;
import com.evmeto.message.adapter.viewholder.ChatOtherViewHolder;
import com.evmeto.message.util.FileUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.chat.BubbleImageView;
import com.evmeto.message.widget.dialog.ImagePreviewDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;

/**
 * Holds one TIMMessage whose element 0 the display, click and save code read as a TIMImageElem.
 * The second and third constructors build that element for sending.
 */
public class ImageMessage extends IMMessage {
    private static final String TAG = ImageMessage.class.getSimpleName();
    /**
     * Message timestamp as a decimal string; both constructor paths set it.
     */
    public String imageName;
    /**
     * Only the sending constructors set this to true; the TIMMessage constructor leaves it false.
     */
    public boolean isSend;

    /**
     * 用于显示已有消息的构造器
     *
     * @param message 消息
     */
    public ImageMessage(TIMMessage message) {
        this.message = message;
        imageName = message.timestamp() + "";
    }

    /**
     * 用于构造待发送的消息的构造器
     *
     * @param imagePath 图片路径
     */
    public ImageMessage(String imagePath) {
        // Delegates with original false, so the element level becomes 1.
        this(imagePath, false);
    }

    /**
     * 用于构造待发送的消息的构造器
     *
     * @param imagePath 图片路径
     * @param original  为 true 时图片级别设为 0，否则为 1
     */
    public ImageMessage(String imagePath, boolean original) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(imagePath);
        elem.setLevel(original ? 0 : 1);
        imageName = message.timestamp() + "";
        isSend = true;
        // This single element is what getElement(0) reads in the display, click and save code.
        message.addElement(elem);
    }

    @Override
    public void showMessage(BaseViewHolder holder, Context mContext) {
        // Own messages also get their send state drawn by showStatus. Any holder that is not a
        // ChatMyselfViewHolder is cast to ChatOtherViewHolder, so only these two holder types may
        // be passed.
        if (holder instanceof ChatMyselfViewHolder) {
            ChatMyselfViewHolder itemHolder = (ChatMyselfViewHolder) holder;
            itemHolder.mFlImage.setVisibility(View.VISIBLE);
            itemHolder.mChatImage.setVisibility(View.VISIBLE);
            setContent(mContext, itemHolder.mChatImage, itemHolder.mLoadFail);
            setImageEvent(mContext, itemHolder.mChatImage);
            showStatus(holder);
        } else {
            ChatOtherViewHolder itemHolder = (ChatOtherViewHolder) holder;
            itemHolder.mFlImage.setVisibility(View.VISIBLE);
            itemHolder.mChatImage.setVisibility(View.VISIBLE);
            setContent(mContext, itemHolder.mChatImage, itemHolder.mLoadFail);
            setImageEvent(mContext, itemHolder.mChatImage);
        }
    }

    /**
     * The click handler picks the preview source: the local-server big image, a local file for own
     * messages, or the remote Original URL.
     */
    private void setImageEvent(final Context context, final ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In local-server mode the message must be a LocalMessage; image_big is previewed
                // with the last dialog flag false.
                if (isLocalServer) {
                    LocalMessage localMessage = (LocalMessage) message;
                    String[] picInfo = new String[]{localMessage.image_big};
                    ImagePreviewDialog dialog = new ImagePreviewDialog(context, R.style.im_splashScreen_SplashTheme, picInfo, 0, false);
                    dialog.show();
                } else if (message.getElement(0) != null && message.getElement(0) instanceof TIMImageElem) {
                    TIMImageElem elem = (TIMImageElem) message.getElement(0);
                    // An own image whose source file still exists is previewed from disk with the
                    // last flag true; otherwise remote URLs are used.
                    if (message.isSelf() && new File(elem.getPath()).exists()) {
                        String[] picInfo = new String[]{elem.getPath()};
                        ImagePreviewDialog dialog = new ImagePreviewDialog(context, R.style.im_splashScreen_SplashTheme, picInfo, 0, true);
                        dialog.show();
                    } else {
                        // Each Original entry in the list opens its own dialog; an element with no
                        // Original entry opens nothing.
                        for (TIMImage image : elem.getImageList()) {
                            if (image.getType() == TIMImageType.Original) {
                                String[] urls = new String[]{image.getUrl()};
                                ImagePreviewDialog dialog = new ImagePreviewDialog(context, R.style.im_splashScreen_SplashTheme, urls, 0, false);
                                dialog.show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载缩略图
     */
    public void setContent(final Context context, final BubbleImageView imageView, final ImageView mFailImage) {
        // Local-server rows skip the element check and take their size and thumbnail from the
        // LocalMessage fields.
        if(isLocalServer) {
            showLocalImage(context, imageView, mFailImage);
            return;
        }

        // If element 0 is not an image element, nothing is drawn and the view keeps its previous
        // size and bitmap.
        if (message.getElement(0) instanceof TIMImageElem) {
            TIMImageElem elem = (TIMImageElem) message.getElement(0);
            showImage(context, imageView, mFailImage, elem);
        }
    }

    /**
     * Fits the server-reported image_width and image_height into the bubble box, then loads
     * image_thumb with Glide.
     */
    private void showLocalImage(final Context context, final ImageView imageView, final ImageView mFailImage) {
        final LocalMessage localMessage = (LocalMessage) message;
        int width = localMessage.image_width;
        int height = localMessage.image_height;
        int finishWidth;
        int finishHeight;
        // The box is at most 140 dp tall and 134 dp wide, converted to pixels by Util.dip2px.
        float wantedHeight = Util.dip2px(context, 140);
        float wantedWidth = Util.dip2px(context, 134);
        // Tall images are fitted to the box height first. For example, with wantedHeight 420 and
        // wantedWidth 402, an 800x1200 image has height 1200 ≥ 420, so width = 420/1200*800 = 280
        // and height = 420. Narrow, short images keep their own size.
        if (height >= wantedHeight) {
            finishWidth = (int) (wantedHeight / (float) height * width);
            finishHeight = (int) wantedHeight;
        } else if (width >= wantedWidth) {
            finishHeight = (int) (wantedWidth / (float) width * height);
            finishWidth = (int) wantedWidth;
        } else {
            finishHeight = height;
            finishWidth = width;
        }
        // A wide image can still exceed the box after height fitting. For example, 2000x500 first
        // gives 1680x420; 1680 > 402, so the width becomes 402 and the height 402/2000*500 = 100.
        if (finishWidth > wantedWidth) {
            finishWidth = (int) wantedWidth;
            finishHeight = (int) (wantedWidth / width * height);
        }
        // The cast requires the ImageView to sit in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = finishWidth;
        params.height = finishHeight;
        imageView.setLayoutParams(params);

        // With no thumbnail URL, the failure background and marker stay and nothing is loaded.
        if(TextUtils.isEmpty(localMessage.image_thumb)) {
            imageView.setImageResource(R.drawable.im_image_fail_bg);
            mFailImage.setVisibility(View.VISIBLE);
        } else if(!localMessage.image_thumb.equals(imageView.getTag(R.id.iv_chat_image))) {
            imageView.setImageResource(R.drawable.im_image_fail_bg);
            mFailImage.setVisibility(View.VISIBLE);
            Glide.with(MessageApplication.context).load(localMessage.image_thumb)
                    .asBitmap()
                    .skipMemoryCache(false)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if(imageView != null) {
                                mFailImage.setVisibility(View.GONE);
                                imageView.setImageBitmap(resource);
                                // The tag is written only on success, so a failed or pending load
                                // is tried again on the next bind.
                                imageView.setTag(R.id.iv_chat_image, localMessage.image_thumb);
                            }
                        }
                    });
        }
    }

    /**
     * For own messages, a cached local copy is tried first. Otherwise a successfully sent message
     * is sized from its Original entry and its Thumb entry is loaded from cache or downloaded.
     */
    private void showImage(final Context context, final ImageView imageView, final ImageView mFailImage, TIMImageElem elem) {
        if(message.isSelf()) {
            File source = new File(elem.getPath());
            // The cached copy sits in the thumbnail cache directory under the source file's name.
            File dest = new File(FileUtil.getCacheThImageDirPath() + "/" + source.getName());
            if(!TextUtils.isEmpty(elem.getPath()) && dest.exists()) {
                // These width and height are fields of the message object, not the locals of the
                // same names declared later in the switch.
                int finishWidth = width;
                int finishHeight = height;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = finishWidth;
                params.height = finishHeight;
                imageView.setLayoutParams(params);

                if(!dest.getAbsolutePath().equals(imageView.getTag(R.id.iv_chat_image))) {
                    imageView.setImageResource(R.drawable.im_image_fail_bg);
                    mFailImage.setVisibility(View.VISIBLE);
                    Glide.with(MessageApplication.context).load(dest)
                            .asBitmap()
                            .skipMemoryCache(false)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if(imageView != null) {
                                        mFailImage.setVisibility(View.GONE);
                                        imageView.setImageBitmap(resource);
                                    }
                                }
                            });
                    // The tag is set as soon as the load starts, so rebinding the same message
                    // meanwhile does not start a second load.
                    imageView.setTag(R.id.iv_chat_image, dest.getAbsolutePath());
                }
                // Returning here skips the status switch, so a row with a cached local copy never
                // fetches the remote thumbnail.
                return;
            }
        }

        // Only SendSucc is handled; for any other status the view's size and image are left
        // unchanged.
        switch (message.status()) {
            case SendSucc:
                int width = 0;
                int height = 0;
                TIMImage thumb = null;
                // Size comes from the Original entry, the last one if there are several; with
                // none, both stay 0.
                for (TIMImage image : elem.getImageList()) {
                    if (image.getType() == TIMImageType.Original) {
                        width = (int) image.getWidth();
                        height = (int) image.getHeight();
                    }
                }
                // The first Thumb entry is the one downloaded and shown; without one, the method
                // returns before resizing the view.
                for (TIMImage image : elem.getImageList()) {
                    if (image.getType() == TIMImageType.Thumb) {
                        thumb = image;
                        break;
                    }
                }
                if (thumb == null) {
                    return;
                }
                int finishWidth;
                int finishHeight;
                float wantedHeight = Util.dip2px(context, 140);
                float wantedWidth = Util.dip2px(context, 134);
                // Same fitting rule and width clamp as showLocalImage.
                if (height >= wantedHeight) {
                    finishWidth = (int) (wantedHeight / height * width);
                    finishHeight = (int) wantedHeight;
                } else if (width >= wantedWidth) {
                    finishHeight = (int) (wantedWidth / width * height);
                    finishWidth = (int) wantedWidth;
                } else {
                    finishHeight = height;
                    finishWidth = width;
                }
                if (finishWidth > wantedWidth) {
                    finishWidth = (int) wantedWidth;
                    finishHeight = (int) (height * (wantedWidth / width));
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.width = finishWidth;
                params.height = finishHeight;
                imageView.setLayoutParams(params);
                // The thumbnail uuid names the cache file and is the tag value; an empty uuid
                // falls back to the current time in milliseconds.
                String id = thumb.getUuid();
                if (TextUtils.isEmpty(id)) {
                    id = System.currentTimeMillis() + "";
                }
                // Cache hit: the thumbnail is decoded straight from the file already in the cache
                // directory.
                if (FileUtil.isCacheThImageExist(id)) {
                    //刷新imageview
                    if(!id.equals(imageView.getTag(R.id.iv_chat_image))) {
                        imageView.setImageResource(R.drawable.im_image_fail_bg);
                        mFailImage.setVisibility(View.VISIBLE);
                        File file = new File(FileUtil.getCacheThImageDirPath() + "/" + id);
                        String finalId = id;
                        // The tag is set before the asynchronous load, so the callbacks can tell
                        // whether the view was rebound to another message meanwhile.
                        imageView.setTag(R.id.iv_chat_image, finalId);
                        Glide.with(MessageApplication.context).load(file)
                                .asBitmap()
                                .skipMemoryCache(false)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        // The bitmap is applied only if the view still carries
                                        // this id.
                                        if(imageView != null && finalId.equals(imageView.getTag(R.id.iv_chat_image))) {
                                            mFailImage.setVisibility(View.GONE);
                                            imageView.setImageBitmap(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        // Clearing the tag on failure lets the next bind try again
                                        // instead of treating the image as already loaded.
                                        if(finalId.equals(imageView.getTag(R.id.iv_chat_image))) {
                                            imageView.setTag(R.id.iv_chat_image, null);
                                        }
                                    }
                                });
                    }
                } else {
                    // Cache miss: the SDK downloads the thumbnail into the cache directory under
                    // the id.
                    if(!id.equals(imageView.getTag(R.id.iv_chat_image))) {
                        imageView.setImageResource(R.drawable.im_image_fail_bg);
                        mFailImage.setVisibility(View.VISIBLE);
                        String finalId1 = id;
                        imageView.setTag(R.id.iv_chat_image, finalId1);
                        // The SDK writes the thumbnail to the cache path, and it is decoded only
                        // after onSuccess. Errors leave the failure marker shown.
                        thumb.getImage(FileUtil.getCacheThImageDirPath() + "/" + id, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                // A failed download clears the tag, for the same retry reason as
                                // the decode failure above.
                                if(finalId1.equals(imageView.getTag(R.id.iv_chat_image))) {
                                    imageView.setTag(R.id.iv_chat_image, null);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // Decodes the file just written; the tag checks in both callbacks
                                // drop results for a view now bound to another message.
                                File file = new File(FileUtil.getCacheThImageDirPath() + "/" + finalId1);
                                Glide.with(MessageApplication.context).load(file)
                                        .asBitmap()
                                        .skipMemoryCache(false)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if(imageView != null && finalId1.equals(imageView.getTag(R.id.iv_chat_image))) {
                                                    mFailImage.setVisibility(View.GONE);
                                                    imageView.setImageBitmap(resource);
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                if(finalId1.equals(imageView.getTag(R.id.iv_chat_image))) {
                                                    imageView.setTag(R.id.iv_chat_image, null);
                                                }
                                            }
                                        });
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public String getSummary() {
        // Fixed text; NormalConversation shows it as the last-message summary.
        return "[图片]";
    }

    @Override
    public void save() {
        // Assumes element 0 is a TIMImageElem. Every Original image in it is fetched as bytes.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        for (TIMImage image : elem.getImageList()) {
            if (image.getType() == TIMImageType.Original) {
                final String uuid = image.getUuid();
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "getFile failed. code: " + i + " errmsg: " + s);
                    }

                    @Override
                    public void onSuccess(byte[] data) {
                        // Writes uuid + ".jpg" under the Downloads directory through FileUtil only
                        // when no such file exists, so saving twice keeps the first copy.
                        if (!FileUtil.isFileExist(uuid + ".jpg",
                                Environment.DIRECTORY_DOWNLOADS)) {
                            FileUtil.createFile(data, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                        }
                    }
                });
            }
        }
    }

}
