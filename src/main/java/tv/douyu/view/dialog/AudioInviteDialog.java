/*
 * Shows a fixed-width invite asking the user to join an anchor's audio room. Views are bound after
 * the content is set, and showInvite fills the avatar and title and stores the room id. The join
 * button dismisses the dialog and opens the audio room with that id.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.bridge.R;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.AudioRoomActivity;

public class AudioInviteDialog extends Dialog {

    @InjectView(R.id.iv_avatar)
    SimpleDraweeView mAvatarIv;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;

    private Activity activity;
    private String roomId;

    public AudioInviteDialog(Activity activity) {
        super(activity, air.tv.douyu.king.R.style.error_dialog);
        this.activity = activity;

        initView();
    }


    private void initView() {
        getWindow().setContentView(air.tv.douyu.king.R.layout.dialog_audio_invite);
        getWindow().setLayout(DisPlayUtil.dip2px(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must come after setContentView, because binding searches the dialog's window for the
        // views.
        ButterKnife.inject(this);
    }

    /**
     * Only fills the views and stores the id; the caller must still call show().
     */
    public void showInvite(String roomId, String anchorName, String anchorLogo) {
        this.roomId = roomId;
        mTitleTv.setText(Html.fromHtml(getContext().getString(air.tv.douyu.king.R.string.audio_room_invite_you, anchorName)));
        mAvatarIv.setImageURI(anchorLogo);
    }


    @OnClick(air.tv.douyu.king.R.id.btn_close)
    public void clickCloseBtn() {
        dismiss();
    }

    @OnClick(air.tv.douyu.king.R.id.btn_refuse)
    public void clickRefuseBtn() {
        dismiss();
    }

    @OnClick(air.tv.douyu.king.R.id.btn_join)
    public void clickJoinBtn() {
        dismiss();
        // The room id goes under "room_id"; it is null if showInvite was never called.
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        AudioRoomActivity.start(activity, bundle);
    }
}
