/*
 * Binds AudioInviteDialog's avatar and title views and wires its close, refuse and join buttons to
 * its click methods. inject must run after the dialog's content is set so the lookups can find the
 * views, and reset clears the view fields afterwards.
 */
package tv.douyu.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.bridge.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AudioInviteDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AudioInviteDialog target, Object source) {
        // findRequiredView fails at once when a view is missing, naming the field or method given
        // in the message.
        target.mAvatarIv = (SimpleDraweeView) finder.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv'");
        target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
        finder.findRequiredView(source, air.tv.douyu.king.R.id.btn_close, "method 'clickCloseBtn'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view
                    ) {
                        target.clickCloseBtn();
                    }
                });
        finder.findRequiredView(source, air.tv.douyu.king.R.id.btn_refuse, "method 'clickRefuseBtn'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view
                    ) {
                        target.clickRefuseBtn();
                    }
                });
        finder.findRequiredView(source, air.tv.douyu.king.R.id.btn_join, "method 'clickJoinBtn'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view
                    ) {
                        target.clickJoinBtn();
                    }
                });
    }

    /**
     * Only the view fields are cleared; the click listeners stay on the views.
     */
    public static void reset(AudioInviteDialog target) {
        target.mAvatarIv = null;
        target.mTitleTv = null;
    }
}
