/*
 * Builds a bottom tab bar from BottomTabBean entries and tracks which normal tab is selected.
 * setData must run first: it creates one equally weighted column per bean. A normal tab is an icon
 * over a title; the middle button is a single raised icon that reports clicks through onLiveClick.
 * Normal tabs sit in parallel lists in the order added, and selectTab indexes those lists,
 * counting normal tabs only. Selection changes and repeat taps are reported to the listener.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.bridge.R;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.BottomTabBean;

public class NewBottomTabBar extends LinearLayout {
    private List<BottomTabBean> tabBeans;
    /**
     * Parallel lists: entry i of each belongs to the i-th normal tab. Middle buttons are not
     * added, so these indexes skip them.
     */
    private List<TextView> tabTextViews = new ArrayList<TextView>();
    private List<ImageView> tabIcons = new ArrayList<>();
    private List<LinearLayout> tabLayouts = new ArrayList<>();
    /**
     * Starts at -1 so the first selection of any tab counts as a change.
     */
    private int selectedIndex = -1;
    private Context context;
    private OnBottomClickListener bottomClickListener;

    public NewBottomTabBar(Context context) {
        super(context);
        this.context = context;
    }

    public NewBottomTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NewBottomTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initTabs() {

        for (int i = 0; i < tabBeans.size(); i++) {
            if (!tabBeans.get(i).isMiddleBtn()) {
                final LinearLayout tabLayout = new LinearLayout(context);
                tabLayout.setOrientation(VERTICAL);
                tabLayout.setGravity(Gravity.CENTER);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                // Width 0 with weight 1 shares the bar width equally among all tabs, the middle
                // one included.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1f;
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(tabBeans.get(i).getDrawable());
                LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imgLayoutParams.topMargin = DisPlayUtil.dp2px(context, 8f);
                tabLayout.addView(imageView, imgLayoutParams);

                TextView textView = new TextView(context);
                textView.setTextSize(12f);
                textView.setText(tabBeans.get(i).getTitle());
                textView.setTextColor(getResources().getColor(air.tv.douyu.king.R.color.main_tab_default_color));
                LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textLayoutParams.topMargin = DisPlayUtil.dp2px(context, 5f);
                textLayoutParams.bottomMargin = DisPlayUtil.dp2px(context, 5f);
                tabLayout.addView(textView, textLayoutParams);
                tabTextViews.add(textView);
                tabIcons.add(imageView);
                tabLayouts.add(tabLayout);
                tabLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the tab's position among normal tabs, not in tabBeans, so after a
                        // middle button the index is one less than the bean index.
                        selectTab(tabLayouts.indexOf(tabLayout));
                    }
                });
                addView(tabLayout, layoutParams);
            } else {
                final LinearLayout tabLayout = new LinearLayout(context);
                tabLayout.setOrientation(VERTICAL);
                tabLayout.setGravity(Gravity.CENTER);
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                // Match-parent height gives the middle column the full bar height.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1f;
                ImageView imageView = new ImageView(context);
                imageView.setImageDrawable(tabBeans.get(i).getDrawable());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The negative top margin lifts the middle icon 30 dp above its column.
                imgLayoutParams.topMargin = DisPlayUtil.dp2px(context, -30f);
                layoutParams.gravity = Gravity.TOP;
                tabLayout.addView(imageView, imgLayoutParams);
                tabLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bottomClickListener != null) {
                            bottomClickListener.onLiveClick();

                        }
                    }
                });
                addView(tabLayout, layoutParams);

            }
        }
    }

    public void setData(List<BottomTabBean> tabBeans) {
        this.tabBeans = tabBeans;
        initTabs();
    }

    public void selectTab(int position) {
        // length equals the number of normal tabs when tabBeans holds exactly one middle button.
        // With 5 beans, positions 0 to 3 are accepted and anything else is ignored.
        int length = tabBeans.size() - 1;
        if (position < length &&position >= 0) {
            // A new position recolors every normal tab, highlighting only the chosen one and
            // marking its icon selected, then calls onTabSelected. The same position again only
            // calls onTabReselected.
            if(position != selectedIndex) {
                selectedIndex = position;
                for(int i = 0; i < length; i++) {
                    if(i == position) {
                        tabTextViews.get(i).setTextColor(getResources().getColor(air.tv.douyu.king.R.color.nf_wzry_color));
                        tabIcons.get(i).setSelected(true);
                    } else {
                        tabTextViews.get(i).setTextColor(getResources().getColor(air.tv.douyu.king.R.color.main_tab_default_color));
                        tabIcons.get(i).setSelected(false);

                    }
                }
                if(bottomClickListener != null) {
                    bottomClickListener.onTabSelected(position);
                }

            } else {
                if(bottomClickListener != null) {
                    bottomClickListener.onTabReselected(position);
                }

            }
        }
    }

    /**
     * Behaves exactly like selectTab, listener callbacks included.
     */
    public void setCurrentTab(int position) {
        selectTab(position);
    }

    public void setOnBottomClickListener(OnBottomClickListener clickListener) {
        bottomClickListener = clickListener;
    }

    @Override
    public boolean getClipChildren() {
        return super.getClipChildren();
    }

    /**
     * Callbacks for the middle button and for normal tabs; tab indexes count normal tabs only.
     */
    public interface OnBottomClickListener {
        void onLiveClick();

        void onTabSelected(int index);

        void onTabReselected(int position);

    }
}
