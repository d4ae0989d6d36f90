/*
 * A dialog that asks the user to bind a phone number. The bind button opens MobileBindActivity,
 * while the close button or the back key dismisses the dialog and notifies an optional
 * EventCallBack. Views are looked up in the constructor, and click listeners and the wrap-content
 * size are applied in onCreate, so the setters can be called before show. When fromActivityName is
 * set, it is passed on to the activity as an extra.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

public class MobileBindDialog extends Dialog
{
  private TextView bindButton;
  private ImageView closeButton;
  private EventCallBack callBack;
  private String fromActivityName;
  private TextView registerText;
  private TextView tipsText;

  public MobileBindDialog(Context context)
  {
    this(context, R.style.error_dialog);
  }

  public MobileBindDialog(Context context, int theme)
  {
    super(context, theme);
    initViews();
  }

  private void initViews()
  {
    Window window = getWindow();
    window.setContentView(R.layout.dialog_mobile_bind);
    this.bindButton = ((TextView)window.findViewById(R.id.bind_mobile_btn));
    this.registerText = ((TextView)window.findViewById(R.id.register_txt));
    this.closeButton = ((ImageView)window.findViewById(R.id.close_btn));
    this.tipsText = ((TextView)window.findViewById(R.id.tv_bind_dialog_tips));
    // Taps outside the dialog do not cancel it.
    setCanceledOnTouchOutside(false);
  }

  public EventCallBack getCallBack()
  {
    return this.callBack;
  }

  public void onBackPressed()
  {
    super.onBackPressed();
    // onClose also runs when the back key cancels the dialog, matching the close button.
    if (this.callBack != null)
      this.callBack.onClose();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    OnClickListener listener = new OnClickListener();
    this.bindButton.setOnClickListener(listener);
    this.closeButton.setOnClickListener(listener);
    getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void setCallBack(EventCallBack callBack)
  {
    this.callBack = callBack;
  }

  public void setFromActivityName(String fromActivityName)
  {
    this.fromActivityName = fromActivityName;
  }

  public void setRegisterVisible(boolean visible)
  {
    if (visible)
    {
      this.registerText.setVisibility(View.VISIBLE);
      return;
    }
    this.registerText.setVisibility(View.GONE);
  }

  public void setTipsText(CharSequence tips)
  {
    // An empty or null tips value falls back to the default bind tips string.
    if (!TextUtils.isEmpty(tips))
    {
      this.tipsText.setText(tips);
      return;
    }
    this.tipsText.setText(getContext().getResources().getString(R.string.bind_mobile_default_tips));
  }

  /**
   * Notified when the user closes the dialog, but not when the bind button dismisses it.
   */
  public static abstract interface EventCallBack
  {
    public abstract void onClose();
  }

  private class OnClickListener
    implements View.OnClickListener
  {
    private OnClickListener()
    {
    }

    public void onClick(View view)
    {
      switch (view.getId())
      {
      case R.id.close_btn:
        MobileBindDialog.this.dismiss();
        if (MobileBindDialog.this.callBack != null)
          MobileBindDialog.this.callBack.onClose();
        break;
      case R.id.bind_mobile_btn:
        PointManager.getInstance().sendDot("click_sign_phone_remind|com_module");
        // No FromType extra is added, so MobileBindActivity runs with TYPE_DEFAULT.
        Intent intent = new Intent(MobileBindDialog.this.getContext(), MobileBindActivity.class);
        if (!TextUtils.isEmpty(MobileBindDialog.this.fromActivityName))
          intent.putExtra("fromActivityName", MobileBindDialog.this.fromActivityName);
        // The activity is started before dismiss, and onClose is not called on this path.
        MobileBindDialog.this.getContext().startActivity(intent);
        MobileBindDialog.this.dismiss();
        break;
      default:
        break;
      }
    }
  }
}
