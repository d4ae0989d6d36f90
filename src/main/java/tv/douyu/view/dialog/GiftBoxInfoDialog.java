/*
 * Shows a gift box's name and image in a dialog, plus an optional line giving the seconds left
 * before the box can be opened, with the number drawn in orange. Every constructor builds the
 * views through initViews, so showBoxInfo and setWaitTimeText can be called as soon as the dialog
 * exists, in either order. The close button hides the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.view.CustomImageView;

/**
 * 礼物宝箱信息展示
 */
public class GiftBoxInfoDialog extends Dialog {
    private ImageButton closeButton;
    private CustomImageView boxImage;
    private TextView nameText, timeText;

    public GiftBoxInfoDialog(Context context) {
        super(context);
        initViews();
    }

    public GiftBoxInfoDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public GiftBoxInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    /**
     * Inflates the layout without a parent and keeps its views; the casts assume each id resolves
     * to the matching view type.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_box_info_view, null);
        closeButton = (ImageButton) rootView.findViewById(R.id.bt_close_box);
        boxImage = (CustomImageView) rootView.findViewById(R.id.riv_vip_box);
        nameText = (TextView) rootView.findViewById(R.id.tv_name_box);
        timeText = (TextView) rootView.findViewById(R.id.tv_time_info);

        closeButton.setOnClickListener(closeListener);

        this.setContentView(rootView);
    }

    /**
     * The name is set at once, while the image is handed to the shared ImageLoader.
     */
    public void showBoxInfo(String name, String imgUrl) {
        nameText.setText(name);
        ImageLoader.getInstance().loadImage(boxImage, imgUrl);
    }

    public void setWaitTimeText(String secondSrc) {

        // The tabs on both sides of the number set it apart from the surrounding text.
        String timeStr = "还需要等待\t" + secondSrc + "\t秒才能打开宝箱，心急吃不了热鱼丸～";
        SpannableStringBuilder ssb = new SpannableStringBuilder(timeStr);
        int len = secondSrc.length();
        // The number is found by searching the built text. For "30", the prefix "还需要等待\t" is six
        // characters long, so index is 6 and the orange span covers 6 to 8.
        int index = timeStr.indexOf(secondSrc);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#Fa7d3c")), index, index+len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        timeText.setText(ssb);
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The isShowing check makes a tap on an already hidden dialog do nothing.
            if (isShowing()) dismiss();
        }
    };
}
