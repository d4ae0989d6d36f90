/*
 * Renders the link-mic application panel in one of several states: applying, timeout, waiting,
 * banned or too many. Each show…State method rewrites the top notice, switches the audio and video
 * buttons, wait-time text, cancel button and forbid icon, and refreshes the anchor name and avatar
 * from the hosting MobilePlayerActivity's roomInfo. Clicks on the buttons and on the panel itself
 * are forwarded to a LinkMicPanelDelegate given through setViewDelegate, and ignored while none is
 * set. Highlighted fragments are wrapped in font tags and rendered with Html.fromHtml.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;

public class LinkMicPanelLayout extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout bottomDialog;
    private TextView topNotifyText;
    private CustomImageView userIcon;

    private TextView userNameText;
    private TextView waitTimeText;
    private FrameLayout audioButton;
    private FrameLayout videoButton;
    private Button cancelButton;

    /**
     * Null until setViewDelegate is called; onClick checks it on every branch.
     */
    private LinkMicPanelDelegate delegate;
    /**
     * Cast to MobilePlayerActivity by every show…State method to read roomInfo, so the panel
     * assumes it is hosted by that activity.
     */
    private Context context;
    private ViewGroup buttonsContainer;
    private ImageView forbidIcon;


    public LinkMicPanelLayout(Context context) {
        this(context, null);
    }

    public LinkMicPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups must wait until inflation has finished, so initViews runs here and not in
        // the constructor.
        super.onFinishInflate();
        initViews();
    }

    public void setViewDelegate(LinkMicPanelDelegate delegate){
        this.delegate = delegate;
    }

    public void reset() {
    }

    public void showApplyingState(){
        // Unlike the other states, nothing at all changes when roomInfo is null, and the panel
        // keeps its previous state.
        RoomInfoBean roomInfoBean = ((MobilePlayerActivity)context).roomInfo;
        if (roomInfoBean != null){
            // The nickname is wrapped in an orange font tag before being put into the format
            // string, so Html.fromHtml renders only the name highlighted.
            String applyString = String.format(getResources().getString(R.string.apply_link_mic_author), highlightOrange(roomInfoBean.getNickname()));
            topNotifyText.setText(Html.fromHtml(applyString));
            ImageLoader.getInstance().display(userIcon,roomInfoBean.getOwnerAvatar().replace("&size=big",""));
            userNameText.setText(roomInfoBean.getNickname());
            buttonsContainer.setVisibility(View.VISIBLE);
            audioButton.setEnabled(true);
            videoButton.setEnabled(true);
            waitTimeText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            forbidIcon.setVisibility(View.GONE);
        }
    }
    public void showTimeoutState(){
        // The notice and controls are updated even without roomInfo; only the name and avatar
        // depend on it.
        String timeout = getResources().getString(R.string.link_mic_timeout);
        topNotifyText.setText(Html.fromHtml(highlightRed(timeout)));
        buttonsContainer.setVisibility(View.VISIBLE);
        audioButton.setEnabled(true);
        videoButton.setEnabled(true);
        waitTimeText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean roomInfoBean = ((MobilePlayerActivity)context).roomInfo;
        if (roomInfoBean != null){
            userNameText.setText(roomInfoBean.getNickname());
            ImageLoader.getInstance().display(userIcon,roomInfoBean.getOwnerAvatar().replace("&size=big",""));
        }

    }

    /**
     * time is parsed as an integer and shown through DateUtils.formatDuration in orange. The
     * buttons become INVISIBLE rather than GONE, so they keep their layout space while the cancel
     * button and wait text appear. Their enabled state is left as it was.
     */
    public void showWaitingState(String time){

        topNotifyText.setText(getResources().getString(R.string.link_mic_has_apply));
        String waitTime = String.format(getResources().getString(R.string.link_mic_waittime),highlightOrange(DateUtils.formatDuration(NumberUtils.parseInt(time))));
        waitTimeText.setText(Html.fromHtml(waitTime));
        waitTimeText.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        buttonsContainer.setVisibility(View.INVISIBLE);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean roomInfoBean = ((MobilePlayerActivity)context).roomInfo;
        if (roomInfoBean != null){
            userNameText.setText(roomInfoBean.getNickname());
            ImageLoader.getInstance().display(userIcon,roomInfoBean.getOwnerAvatar().replace("&size=big",""));
        }

    }

    public void showForbidTalkState(String time){

        // The whole notice, including the formatted end time, is shown in red. The buttons stay
        // visible but disabled with the forbid icon. The applying, timeout and too-many states
        // re-enable them; the waiting state only hides them.
        String forbidTalkString = String.format(getResources().getString(R.string.link_mic_forbid_talk),DateUtils.formatDate(time,"yyyy-MM-dd  HH:mm"));
        topNotifyText.setText(Html.fromHtml(highlightRed(forbidTalkString)));
        waitTimeText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.VISIBLE);
        forbidIcon.setVisibility(View.VISIBLE);
        audioButton.setEnabled(false);
        videoButton.setEnabled(false);
        RoomInfoBean roomInfoBean = ((MobilePlayerActivity)context).roomInfo;
        if (roomInfoBean != null){
            userNameText.setText(roomInfoBean.getNickname());
            ImageLoader.getInstance().display(userIcon,roomInfoBean.getOwnerAvatar().replace("&size=big",""));
        }
    }

    public void showTooManyState(){

        // Buttons are re-enabled here, so this state also clears a disable left by
        // showForbidTalkState.
        topNotifyText.setText(Html.fromHtml(highlightRed(getResources().getString(R.string.link_mic_too_many))));
        waitTimeText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        buttonsContainer.setVisibility(View.VISIBLE);
        audioButton.setEnabled(true);
        videoButton.setEnabled(true);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean roomInfoBean = ((MobilePlayerActivity)context).roomInfo;
        if (roomInfoBean != null){
            userNameText.setText(roomInfoBean.getNickname());
            ImageLoader.getInstance().display(userIcon,roomInfoBean.getOwnerAvatar().replace("&size=big",""));
        }
    }

    private void initViews(){
        bottomDialog = (RelativeLayout) findViewById(R.id.rly_bottom_dialog);
        topNotifyText = (TextView) findViewById(R.id.tv_top_notify);
        userIcon = (CustomImageView) findViewById(R.id.imgv_user_icon);
        forbidIcon = (ImageView) findViewById(R.id.ic_forbid);
        // The user name view is looked up through a resource class different from the other
        // views'.
        userNameText = (TextView) findViewById(com.evmeto.yuba.R.id.tv_user_name);
        waitTimeText = (TextView) findViewById(R.id.tv_link_wait_time);
        audioButton = (FrameLayout) findViewById(R.id.btn_link_mic_audio);
        videoButton = (FrameLayout) findViewById(R.id.btn_link_mic_video);
        cancelButton = (Button) findViewById(R.id.btn_cancel_link);
        buttonsContainer = (ViewGroup) findViewById(R.id.lly_buttons);

        // The bottom dialog takes the click listener but has no case in onClick, so taps on it are
        // consumed without reaching the panel's own onPanelClick.
        bottomDialog.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The panel listens to itself; onClick matches it by R.id.layout_linkmic_panel, which
        // assumes the root view carries that id.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case forwards to one delegate method; an id without a case, such as the bottom
        // dialog, does nothing.
        switch (v.getId()){
            case R.id.btn_link_mic_audio:
                if (delegate != null){
                    delegate.onAudioClick();
                }
                break;
            case R.id.btn_link_mic_video:
                if (delegate != null){
                    delegate.onVideoClick();
                }
                break;
            case R.id.btn_cancel_link:
                if (delegate != null){
                    delegate.onCancelClick();
                }
                break;
            case R.id.layout_linkmic_panel:
                if (delegate != null){
                    delegate.onPanelClick();
                }
                break;
        }
    }

    private String highlightOrange(String orgin){
        // Plain concatenation: a null argument produces the text "null" inside the tag.
        return "<font color=\"#ff7700\">"+orgin+"</font>";
    }

    private String highlightRed(String orgin){
        return "<font color=\"#fe4440\">"+orgin+"</font>";
    }


    /**
     * Receives the panel's clicks; each method is called only from onClick, and only while a
     * delegate is set.
     */
    public interface LinkMicPanelDelegate{
        void onAudioClick();
        void onCancelClick();
        void onPanelClick();
        void onVideoClick();
    }
}
