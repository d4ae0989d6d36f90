package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

/**
 * Base of the end panels shown over a player when a live show or a video has ended: the anchor's
 * name and avatar, four recommendation slots, and the orientation the subclass inflates its
 * layout for. The orientation comes from the "screen_type" attribute (ScreenType): 2 (full
 * screen) is landscape, anything else portrait.
 */
public abstract class AbsShowEndView extends RelativeLayout {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /** Listeners of the two end panels. */
    public interface ShowEndEventListener {

        interface LiveEvent {
            void onFollowChanged(boolean hasFollow);

            void onEnter();

            void onExit();

            void onReload();
        }

        /**
         * The video end panel calls onRetry (replay), onPlayStateChanged (subscribe),
         * onMuteChanged (collect), onPause (share) and onPlay (back). Its two users implement the
         * same five actions under other names, so each name here forwards to the next one of the
         * same action; a user overrides the one it knows.
         */
        interface VideoEvent {
            default void onRetry() {
                onReplayClick();
            }

            default void onReplayClick() {
                onCollectClick();
            }

            default void onCollectClick() {
            }

            default void onPlayStateChanged(boolean subscribe) {
                onSubscribeClick(subscribe);
            }

            default void onSubscribeClick(boolean subscribe) {
                onLikeChanged(subscribe);
            }

            default void onLikeChanged(boolean like) {
            }

            default void onMuteChanged(boolean collect) {
                onCollectClick(collect);
            }

            default void onCollectClick(boolean collect) {
            }

            default void onPause() {
                onHistoryClick();
            }

            default void onHistoryClick() {
                onShareClick();
            }

            default void onPlay() {
                onAvatarClick();
            }

            default void onAvatarClick() {
                onShareClick();
            }

            default void onShareClick() {
            }
        }
    }

    protected Context context;
    protected Orientation orientation = Orientation.PORTRAIT;
    protected TextView nickNameView;
    protected CustomImageView avatarView;
    protected ShowEndRecoItemView firstRecoItem;
    protected ShowEndRecoItemView secondRecoItem;
    protected ShowEndRecoItemView thirdRecoItem;
    protected ShowEndRecoItemView fourthRecoItem;

    public AbsShowEndView(Context context) {
        this(context, null);
    }

    public AbsShowEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsShowEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        orientation = array.getInt(R.styleable.ScreenType_screen_type, 3) == 2 ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        array.recycle();
    }

    public void setNickName(String nickName) {
        if (nickNameView != null) {
            nickNameView.setText(nickName);
        }
    }

    public void setAvatar(String url) {
        if (avatarView != null) {
            ImageLoader.getInstance().display(avatarView, url);
        }
    }
}
