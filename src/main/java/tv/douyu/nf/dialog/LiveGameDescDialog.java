/*
 * Shows a full-screen popup with a game's icon, name and introduction. The popup is backed by a
 * LiveGameDescContract presenter, which the constructor wires to this view and to a
 * LiveGameDescRepository. loadGameDesc records the anchor and asks the presenter for the
 * description by the game's tag id. Results come back through showGameDesc, which fills the views
 * and opens the popup, and switchState, which toggles loading and content or dismisses.
 * loadGameDesc must run before showGameDesc so the anchor is set.
 */
package tv.douyu.nf.dialog;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.nf.Contract.LiveGameDescContract;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.core.repository.LiveGameDescRepository;
import tv.douyu.view.view.CustomImageView;

public class LiveGameDescDialog implements LiveGameDescContract.View {

    final Context context;

    final Game game;

    private PopupWindow popupWindow;

    private View loadingView;

    private View contentView;

    private CustomImageView imageView;

    private TextView nameView;

    private TextView descView;

    private View anchorView;

    private LiveGameDescContract.Presenter presenter;

    public LiveGameDescDialog(final Context context, Game game) {
        this.presenter = new LiveGameDescContract.Presenter();
        this.presenter.setView(this);
        this.presenter.setRepository(new LiveGameDescRepository(context));
        this.context = context;
        this.game = game;
        // This local root view shadows the contentView field; the field is set later by initViews
        // to the inner content section.
        View contentView = LayoutInflater.from(context).inflate(R.layout.nf_dialog_live_custom_game_desc, null);
        // Tapping the full-screen background closes the popup; the null check covers a click that
        // comes before the window below is created.
        contentView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        initViews(contentView);
        // Full-screen and focusable, so the popup takes input until dismissed; the background
        // drawable plus setOutsideTouchable let touches outside close it.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.nf_game_fragment_transparent)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal ends the presenter, whether by background tap, outside touch or
                // switchState(2).
                presenter.onDestroy();
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    private void initViews(View rootView) {
        loadingView = rootView.findViewById(R.id.layout_loading);
        contentView = rootView.findViewById(com.evmeto.bridge.R.id.content);
        imageView = (CustomImageView) rootView.findViewById(com.evmeto.yuba.R.id.image);
        nameView = (TextView) rootView.findViewById(R.id.name_tv);
        // Fake bold draws the name in bold without needing a bold typeface.
        nameView.getPaint().setFakeBoldText(true);
        descView = (TextView) rootView.findViewById(R.id.desc_tv);
    }

    private void showPopup(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // On API 24 showAsDropDown misplaces full-size popups, so position below the anchor manually
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // The Y offset is the anchor's top in its window plus its height, so top 200 px and
            // height 48 px put the popup's top at 248 px. The anchor's context must be an Activity
            // for the cast.
            popupWindow.showAtLocation(((Activity) anchor.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void loadGameDesc(View anchorView) {
        this.anchorView = anchorView;
        // The anchor is stored first because showGameDesc later opens the popup beneath it.
        presenter.loadGameDesc(game.getTag_id());
    }

    @Override
    public void showGameDesc(LiveGameDesc gameDesc) {
        if (contentView == null) {
            return;
        }
        // Nothing is shown when the description is missing or has neither an icon nor an intro; a
        // description with only one of them still shows.
        if (gameDesc == null || (TextUtils.isEmpty(gameDesc.getSquare_icon()) && TextUtils.isEmpty(gameDesc.getIntro()))) {
            return;
        }
        ImageLoader.getInstance().display(imageView, gameDesc.getSquare_icon());
        // The name comes from the Game passed to the constructor, not from the fetched
        // description.
        nameView.setText(game.getTag_name());
        descView.setText(gameDesc.getIntro());
        // Repeated results update the views in place without reopening the popup.
        if (!popupWindow.isShowing()) {
            showPopup(anchorView);
        }
    }

    private void hideLoadingAndContent() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchState(int state, Object... msg) {
        // State 0 shows the content, 1 shows the loading view and 2 dismisses the popup; any other
        // value does nothing.
        switch (state) {
            case 0:
                hideLoadingAndContent();
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                hideLoadingAndContent();
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }

    }

    @Override
    public Context getContext2() {
        return context;
    }

}
