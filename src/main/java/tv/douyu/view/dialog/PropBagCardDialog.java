/*
 * Shows a dialog listing prop rewards, at most three rows, with a hint when the list holds more.
 * The content view and its children are set up in the constructor so addPropItems can be called
 * right away. onCreate sizes the window when the dialog is first shown.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.PropBagBean;
import tv.douyu.view.view.CustomImageView;

public class PropBagCardDialog extends Dialog {
    private ImageView closeButton;
    private LinearLayout container;
    private ImageView propImage;
    private TextView hintText;
    private static final String moreRewardHint = "更多奖品，请在道具面板查看";

    public PropBagCardDialog(Context context) {
        this(context, R.style.error_dialog);
        initView();
    }

    public PropBagCardDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // 竖屏时占满屏宽，横屏时占屏宽一半
        int width = (DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext())) ?
                DisPlayUtil.getScreenWidth(getContext()) : DisPlayUtil.getScreenWidth(getContext()) / 2;
        // Example: a 1080 by 1920 portrait screen gives a width of 1080, while a 1920 by 1080
        // landscape screen gives 960; the height follows the content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_prop_bag_card);
        closeButton = (ImageView) window.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        propImage = (ImageView) window.findViewById(R.id.prop_img);
        container = (LinearLayout) window.findViewById(R.id.container);
        hintText = (TextView) window.findViewById(R.id.hint_text);
        // The back key, outside touches and the close button all close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void addPropItems(List<PropBagBean> items) {
        // i counts the rows added, and the loop stops after the third, so 5 items add 3 rows.
        int i = 0;
        for (PropBagBean item : items) {
            i++;
            View view = View.inflate(getContext(), R.layout.view_prop_bag_item, null);
            CustomImageView icon = (CustomImageView) view.findViewById(R.id.prop_icon);
            TextView name = (TextView) view.findViewById(R.id.prop_name);
            TextView count = (TextView) view.findViewById(R.id.prop_count);
            // A placeholder icon is set first, then the image loader displays the item's icon URL
            // over it.
            icon.setImageResource(R.drawable.no_gift);
            ImageLoader.getInstance().display(icon, item.getIcon());
            name.setText(item.getPropName());
            count.setText("X " + item.getPropCount());
            // Rows are appended to whatever the container already holds.
            container.addView(view);
            if (i >= 3) {
                break;
            }
        }
        // The hint depends on the full list size, not on the rows added: 4 or more items show it,
        // and exactly 3 do not.
        if (items.size() > 3) {
            hintText.setVisibility(View.VISIBLE);
        }
    }
}
