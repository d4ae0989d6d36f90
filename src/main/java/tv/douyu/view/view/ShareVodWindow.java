/*
 * A full-screen popup offering five share targets for a video. The constructor inflates and
 * configures the window. bindViews wires the buttons and two blank areas to onClick, which maps
 * each button to a UMShareHandler.Type or dismisses the popup. share closes the popup and, when
 * video details are present, sends a statistics point and starts a new ShareVideo. setVodDetail
 * swaps the video between showings.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.share.ShareVideo;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;

public class ShareVodWindow extends PopupWindow implements View.OnClickListener{

  private static final String TAG = "ShareVodWindow";
  private TextView circleButton;
  private TextView weiboButton;
  private TextView wechatButton;
  private TextView qqButton;
  private TextView qzoneButton;
  private View spaceView;
  private View bottomSpaceView;
  private Activity activity;
  private ShareVideo shareVideo;
  private VodDetailBean vodDetail;

  public ShareVodWindow(Activity context, VodDetailBean vodDetail) {
    super(context);
    // Must be assigned before initPopup, because bindViews reads it to size the bottom spacer.
    this.activity = context;
    this.vodDetail = vodDetail;
    initPopup(context);
  }

  public void setVodDetail(VodDetailBean vodDetail) {
    this.vodDetail = vodDetail;
  }

  private void initPopup(Context context) {
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_share_video, null);
    setContentView(contentView);
    // Outside touches, focus and a non-null background together let the popup close on taps
    // outside it and on Back.
    setOutsideTouchable(true);
    setFocusable(true);
    // With clipping off and full-screen size the window can reach behind the navigation bar, which
    // the bottom spacer sized below pads out.
    setClippingEnabled(false);
    setBackgroundDrawable(new BitmapDrawable());
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    bindViews(contentView);
  }

  private void bindViews(View contentView) {
    circleButton = (TextView) contentView.findViewById(R.id.share_circle);
    weiboButton = (TextView) contentView.findViewById(R.id.share_weibo);
    wechatButton = (TextView) contentView.findViewById(R.id.share_wechat);
    qqButton = (TextView) contentView.findViewById(R.id.share_qq);
    qzoneButton = (TextView) contentView.findViewById(R.id.share_qzone);
    spaceView = contentView.findViewById(R.id.space);
    bottomSpaceView = contentView.findViewById(R.id.bottom_space);
    ViewGroup.LayoutParams layoutParams = bottomSpaceView.getLayoutParams();
    // Reserves the navigation bar's height so the buttons sit above it.
    layoutParams.height = DisPlayUtil.getNavigationBarHeight(activity);
    bottomSpaceView.setLayoutParams(layoutParams);

    circleButton.setOnClickListener(this);
    weiboButton.setOnClickListener(this);
    wechatButton.setOnClickListener(this);
    qqButton.setOnClickListener(this);
    qzoneButton.setOnClickListener(this);
    spaceView.setOnClickListener(this);
    bottomSpaceView.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.share_circle:
        share(UMShareHandler.Type.WECHAT_CIRCLE);
        break;
      case R.id.share_wechat:
        share(UMShareHandler.Type.WECHAT);
        break;
      case R.id.share_weibo:
        share(UMShareHandler.Type.SINA);
        break;
      case R.id.share_qq:
        share(UMShareHandler.Type.QQ);
        break;
      case R.id.share_qzone:
        share(UMShareHandler.Type.QZONE);
        break;
      // Taps on either blank area simply close the popup without sharing.
      case R.id.space:
        dismiss();
        break;
      case R.id.bottom_space:
        dismiss();
        break;
      default:
        break;
    }
  }

  /**
   * Guarded so a second call while open does not show it again. It is anchored at the bottom
   * centre of the activity's decor view with no offset.
   */
  public void show(){
    if (!isShowing()) {
      showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }
  }

  /**
   * Dismisses first, so the popup closes even when there is nothing to share. A null vodDetail is
   * only logged.
   */
  private void share(UMShareHandler.Type type) {
    if (isShowing()) {
      dismiss();
    }
    if(vodDetail == null){
      MasterLog.f(TAG,"start share video, but video detail is null !");
    }else {
      // Records the click with the chosen share type as JSON before the share starts.
      PointManager.getInstance().sendDotWithRid("click_video_toshare|page_studio_v",DotUtil.buildShareTypeJson(type));
      // A new ShareVideo is created per share, built from the current vodDetail and type.
      shareVideo = new ShareVideo(activity, vodDetail, type);
      shareVideo.share();
    }

  }

}
