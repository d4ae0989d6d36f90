/*
 * Shows the goods list as a bottom sheet, sized either to the player's video height or to three
 * fifths of the screen. initWindow, run by every constructor, inflates the layout, sets size,
 * gravity, animation and cancel rules, and wires the close icon. show then asks the list to load
 * goods each time the dialog opens.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.king.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.GoodsListLayout;

public class GoodsListDialog extends Dialog {

    private GoodsListLayout goodsListLayout;
    /**
     * Only the three-argument constructor sets this. The others keep false and use the
     * screen-fraction height.
     */
    private boolean useVideoHeight = false;

    public GoodsListDialog(Context context) {
        super(context);
        initWindow(context);
    }

    public GoodsListDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    public GoodsListDialog(Context context,int theme,boolean useVideoHeight){
        super(context, theme);
        // Assigned before initWindow because initWindow reads it to choose the height.
        this.useVideoHeight = useVideoHeight;
        initWindow(context);
    }

    protected GoodsListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow(context);
    }

    private void initWindow(Context context) {
        int height;
        if(useVideoHeight){
            // Falls back to 275 dp when the context is not a PlayerActivity or its video view is
            // null.
            if(context instanceof PlayerActivity && ((PlayerActivity)context).videoView!=null){
                height = ((PlayerActivity)context).videoView.getHeight();
            }else {
                height = DisPlayUtil.dip2px(context,275);
            }
        }else {
            // Uses integer math: a screen 1920 pixels tall gives 1920 * 3 / 5 = 1152 pixels.
            height = DisPlayUtil.getScreenHeight(context) * 3 / 5;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_list, null);
        setContentView(view);
        goodsListLayout = (GoodsListLayout) view.findViewById(R.id.goods_list_layout);
        // Both outside touches and the back key cancel the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.setting_birthday_dialog_anim);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Rect rect = new Rect();
        View bar = window.getDecorView();
        bar.getWindowVisibleDisplayFrame(rect);
        params.height = height;
        // Width spans the display so the sheet runs edge to edge at the bottom.
        params.width = DisPlayUtil.getDisplayWidth(context);
        window.setAttributes(params);

        // The close id comes from the com.evmeto.yuba R class and must be present in
        // dialog_goods_list, or findViewById returns null here.
        view.findViewById(com.evmeto.yuba.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so the goods are reloaded every time the sheet opens.
        goodsListLayout.loadGoods(true);
    }
}
