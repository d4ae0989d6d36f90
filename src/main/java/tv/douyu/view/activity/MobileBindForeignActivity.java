/*
 * Binds a phone number, given in the launching intent's mobile extra, by submitting it with a
 * picture code the user types. onCreate loads the layout, binds the two views and requests the
 * first picture code. reload fetches another code, and so does a failed bind. Two flags stop a
 * second picture request or bind request while one is in flight. Errors are shown through
 * NiftyNotification with the notify_phone_foreign id; a successful bind stores the number, opens
 * UserInfoActivity and broadcasts a user info update.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

@Deprecated
public class MobileBindForeignActivity extends BaseBackActivity
{
  private boolean bindingMobile;
  private EditText picCodeEdit;
  private ImageView picCodeImage;
  private boolean picCodeLoading;

  /**
   * The views are looked up by hand, so this must run after setContentView, which onCreate calls
   * before init.
   */
  private void bindViews()
  {
    this.picCodeEdit = ((EditText)findViewById(R.id.pic_code_txt));
    this.picCodeImage = ((ImageView)findViewById(R.id.verification_code_pic_image));
  }

  private void init()
  {
    bindViews();
    loadPicCode();
  }

  public void bindMobile(View view)
  {
    if (!SoraApplication.getInstance().isNetworkConnected())
    {
      NiftyNotification.getInstance().show(getActivity(), "\u7f51\u7edc\u672a\u8fde\u63a5", R.id.notify_phone_foreign, null);
      return;
    }
    // A tap while a bind request is in flight is ignored.
    if (this.bindingMobile)
      return;
    // The typed code is read fresh on each tap, and it is checked only for emptiness.
    String code = this.picCodeEdit.getText().toString();
    if (TextUtils.isEmpty(code))
    {
      NiftyNotification.getInstance().show(getActivity(), "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", R.id.notify_phone_foreign, null);
      return;
    }
    this.bindingMobile = true;
    // The number is read from the intent at call time; getStringExtra gives null if the mobile
    // extra was never set.
    APIHelper.getInstance().bindForeignMobile(this, getIntent().getStringExtra("mobile"), code, new DefaultStringCallback("result")
    {
      public void onSuccess3(String response)
      {
        super.onSuccess3(response);
        ToastUtils.showToast("\u7ed1\u5b9a\u624b\u673a\u53f7\u7801\u6210\u529f");
        // The saved number is the same intent extra that was sent, and the phone status is set to
        // 1.
        UserInfoManger.getInstance().setConfigString("mobile_phone", MobileBindForeignActivity.this.getIntent().getStringExtra("mobile"));
        UserInfoManger.getInstance().setConfigString("phone_status", "1");
        Intent intent = new Intent(MobileBindForeignActivity.this, UserInfoActivity.class);
        // With CLEAR_TOP, if UserInfoActivity is already in the task, the activities above it are
        // closed and it is brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MobileBindForeignActivity.this.startActivity(intent);
        LocalBroadcastManager.getInstance(MobileBindForeignActivity.this.getActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));
        MobileBindForeignActivity.this.bindingMobile = false;
      }

      public void onFailure2(String errorCode, String errorMessage)
      {
        if (errorMessage != null)
          NiftyNotification.getInstance().show(MobileBindForeignActivity.this.getActivity(), errorMessage, R.id.notify_phone_foreign, null);
        MobileBindForeignActivity.this.bindingMobile = false;
        // Loads a new picture code after a failure, which also empties the typed code.
        MobileBindForeignActivity.this.loadPicCode();
      }
    });
  }

  private void loadPicCode()
  {
    // The typed code is cleared first, even when offline and no new image is requested.
    this.picCodeEdit.setText("");
    if (!SoraApplication.getInstance().isNetworkConnected())
    {
      NiftyNotification.getInstance().show(getActivity(), "\u7f51\u7edc\u672a\u8fde\u63a5", R.id.notify_phone_foreign, null);
      return;
    }
    if (!this.picCodeLoading)
    {
      this.picCodeLoading = true;
      APIHelper.getInstance().getForeignPicCode(this, new PictureCallBack()
      {
        public void onFailure2(String errorCode, String errorMessage)
        {
          super.onFailure2(errorCode, errorMessage);
          MobileBindForeignActivity.this.picCodeLoading = false;
          // The flag is reset before the message is shown, so reload can request again straight
          // away.
          if (errorMessage != null)
            NiftyNotification.getInstance().show(MobileBindForeignActivity.this.getActivity(), errorMessage, R.id.notify_phone_foreign, null);
        }

        public void onSuccess(Bitmap bitmap)
        {
          super.onSuccess(bitmap);
          MobileBindForeignActivity.this.picCodeLoading = false;
          MobileBindForeignActivity.this.picCodeImage.setImageBitmap(bitmap);
        }
      });
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mobile_bind_foreign);
    init();
  }

  protected void onPause()
  {
    super.onPause();
    UMengUtils.endPageTracking(this, "\u56fd\u5916\u624b\u673a\u9a8c\u8bc1");
  }

  protected void onResume()
  {
    super.onResume();
    UMengUtils.startPageTracking(this, "\u56fd\u5916\u624b\u673a\u9a8c\u8bc1");
  }

  public void reload(View view)
  {
    loadPicCode();
  }
}
