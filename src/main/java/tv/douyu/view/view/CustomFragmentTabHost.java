/*
 * A FragmentTabHost that also builds its own row of titles inside a LinearLayout the caller
 * supplies, one title with an underline indicator per HotLiveTitleBean. setupTabs must run first:
 * it stores the scroll view, rebuilds the fragment tabs through addTabs, and fills tabTexts and
 * indicators, which the click listener and setCurrentInfo index by position. A title click
 * notifies the position listener, updates the highlight, switches the fragment tab, and posts a
 * delayed message to scrollHandler. That handler scrolls the title row by the pixel width of the
 * titles before the clicked one.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.HotLiveTitleBean;

/**
 * 热点栏
 */
public class CustomFragmentTabHost extends FragmentTabHost {
	/**
	 * 标题大小
	 */
	private float textSize = 16;
	/**
	 * 标题颜色选中
	 */
	private int selectedColor = Color.parseColor("#FFFFFF");
	/**
	 * 标题颜色未选中
	 */
	private int unselectedColor = Color.parseColor("#fdc1a9");
	private HorizontalScrollView scrollView;
	
	/**
	 * Both lists follow the order of the list passed to setupTabs, so index i in each refers to
	 * tab i.
	 */
	private List<TextView> tabTexts;
	private List<ImageView> indicators;
	
	
	private OnTabPostionListener tabPositionListener;
	/**
	 * This is 5 dp in pixels, so at density 2 it is 10 px.
	 */
	private int padding;
	public CustomFragmentTabHost(Context context) {
		super(context);
		init();
	}
	
	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		 init();
	}

	private void init(){
		padding =DisPlayUtil.dip2px(getContext(), 5);
		tabTexts = new ArrayList<TextView>();
		indicators = new ArrayList<ImageView>();
		
	}
	
	public void addTabs(List<HotLiveTitleBean> list) {
		int  tabNum = list.size();
		for (HotLiveTitleBean tabModel : list) {
			TabHost.TabSpec tabSpec = null;

			// Appending a random UUID gives two categories with the same name distinct tab tags.
			tabSpec = newTabSpec(tabModel.getCate_name() + UUID.randomUUID())
					.setIndicator(tabModel.getCate_name());

			Bundle bundle = new Bundle();
			bundle.putString("cateId", tabModel.getCate_id());
			bundle.putString("name", tabModel.getCate_name());
			bundle.putSerializable("model", tabModel);

			// An exception from addTab is swallowed and only that tab is skipped.
			try {
				addTab(tabSpec, tabModel.getCurrentFragment(), bundle);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 设置标题
	 */
	public void setupTabs(List<HotLiveTitleBean> list,LinearLayout widget,HorizontalScrollView scrollWidget) {
		this.scrollView = scrollWidget;
		// Both the title row and the fragment tabs are cleared before rebuilding, so a repeated
		// call replaces the tabs rather than appending to them.
		widget.removeAllViews();
		clearAllTabs();
		addTabs(list);
		tabTexts.clear();
		indicators.clear();
		int  tabNum = list.size();
		int  allWidth = DeviceUtils.getScreenWidth(getContext());
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < tabNum; i++) {
			stringBuffer.append(list.get(i).getCate_name());
		}
		int contentLenth =textWidth(stringBuffer.toString())+(padding*4*tabNum);
		int leftLenth = padding*2;
		if(tabNum>0 && allWidth>contentLenth){
			leftLenth =(allWidth-contentLenth)/(tabNum*2);
		}
		
		for (int i = 0; i < tabNum; i++) {
			HotLiveTitleBean textTheme = list.get(i);
			int tabTextLenth = textWidth(textTheme.getCate_name());
			
			RelativeLayout tab = new RelativeLayout(getContext());
			ImageView image =  new ImageView(getContext());
			
			// The indicator is as wide as the title text plus 4 × padding and (padding/5)*2 pixels
			// high. With padding 10 that gives the text width + 40 by 4 px.
			RelativeLayout.LayoutParams imageParge = new RelativeLayout.LayoutParams(tabTextLenth+(padding*4), (padding/5)*2);
			imageParge.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageParge.addRule(RelativeLayout.CENTER_HORIZONTAL);
			image.setBackgroundColor(selectedColor);
			image.setLayoutParams(imageParge);

					
			TextView tabText = new TextView(getContext());
			tabText.setSingleLine();
			RelativeLayout.LayoutParams textpParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textpParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			tabText.setLayoutParams(textpParams);
			tabText.setPadding(0, padding/2, 0, padding/2);
			tabText.setGravity(Gravity.CENTER);
			tabText.setTextSize(textSize);
			tabText.setText(textTheme.getCate_name());
			// The tab at index 1, not index 0, starts highlighted, so with a single tab no title
			// starts highlighted.
			if(i==1){
				tabText.setTextColor(selectedColor);
				image.setVisibility(View.VISIBLE);
			}else{
				tabText.setTextColor(unselectedColor);
				image.setVisibility(View.INVISIBLE);
			}
			tabText.setOnClickListener(tabClickListener);
			// The click listener reads this tag back to get the tab's position.
			tabText.setTag(i);
			
			tabTexts.add(tabText);
			indicators.add(image);
			
			tab.addView(tabText);
			tab.addView(image);
		
			widget.addView(tab);
		}
	}
	
	private int textWidth(String text){
		// The text is measured at the 16 sp size the TextViews use, converted to pixels, so the
		// result is the drawn title width without padding.
		Paint textPaint = new Paint();
		textPaint.setTextSize(DisPlayUtil.sp2px(getContext(), textSize));
		return (int) textPaint.measureText(text);
	}
	
	private OnClickListener tabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			  int position =NumberUtils.parseInt(v.getTag().toString());
			  // This requires setOnTabPositionListener to have been called before the first click.
			  tabPositionListener.onTabPosition(position);
			  setCurrentInfo(position);
			  setCurrentTab(position);
		}
	};
	
	/**
	 * 设置选中效果
	 * @param position
	 */
	public void setCurrentInfo(int position){
		
		// The scroll target is the combined text width of every title before position, with no
		// padding; for position 0 it is 0. For example, titles "AB" and "CDE" before position 2
		// give the width of "ABCDE".
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < position; i++) {
			stringBuffer.append(tabTexts.get(i).getText().toString());
		}
		
		 Message msg = new Message();
		 msg.what =1;
		 msg.arg1 = textWidth(stringBuffer.toString());
		 // The scroll is handed to scrollHandler 50 ms later instead of being done here.
		 scrollHandler.sendMessageDelayed(msg, 50);
		 
		 for (TextView text : tabTexts) {
			text.setTextColor(unselectedColor);
		}
		 
		 for (ImageView image : indicators) {
			 image.setVisibility(View.INVISIBLE);
		}
		 
		 tabTexts.get(position).setTextColor(selectedColor);
		
		 indicators.get(position).setVisibility(View.VISIBLE);
		 
	}
	
	private int lastDistance;
	/**
	 * Built with the default constructor, so the handler runs on the looper of the thread that
	 * creates the view, and it needs scrollView from setupTabs. A smaller distance than last time
	 * scrolls to 0 when under 200 px, or to the distance otherwise; an equal or larger one scrolls
	 * only past 200 px. For example, going from 350 to 150 scrolls to 0, while going from 0 to 150
	 * does not scroll.
	 */
	private Handler scrollHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			MasterLog.f("juli", "distance__"+msg.arg1);
			if(msg.arg1<lastDistance){
				if(msg.arg1<200){
					scrollView.smoothScrollTo(0, 0);
				}else{
					scrollView.smoothScrollTo(msg.arg1, 0);
				}
				lastDistance =msg.arg1;
			}else{
				if(msg.arg1>200){
					scrollView.smoothScrollTo( msg.arg1, 0);
				}
				lastDistance =msg.arg1;
			}
		};
	};
	
	/**
	 * 设置位置监听
	 */
	public void setOnTabPositionListener(OnTabPostionListener tabPositionListener) {
		this.tabPositionListener = tabPositionListener;
	}
	public interface OnTabPostionListener{
		public void onTabPosition(int position);
	}
  
}
