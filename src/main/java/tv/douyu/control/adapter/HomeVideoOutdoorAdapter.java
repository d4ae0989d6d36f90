/*
 * Builds a list whose first row is an advertising header and whose other rows each show two videos
 * side by side. getCount and getView share one index scheme: row 0 is the ad row, and row p from 1
 * on pairs videos 2p-2 and 2p-1, so the video list must not change size between a count and the
 * views drawn from it. The ad row takes one of three forms, chosen from the size of the ad list at
 * bind time. Ad taps go to AdvertiseManager and video taps start that video's player, while covers
 * are sized from the screen width by adjustCoverSize.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 首页_活动的列表项 适配器
 * 
 */
public class HomeVideoOutdoorAdapter extends BaseAdapter {

    /**
     * Used both as the context for slider views and as the target passed to the ad and video click
     * handlers.
     */
    protected Activity activity;
    protected List<VideoInfoBean> videos = new ArrayList<>();
    protected List<AdvertiseBean> advertises = new ArrayList<>();

    /**
     * Row types must stay within 0 and getViewTypeCount()-1, as the adapter contract requires, so
     * the list can recycle ad rows and video rows separately.
     */
    protected final int TYPE_AD = 0;
    protected final int TYPE_VIDEO = 1;

    protected long selectedId = 0;

    private String headerTag;
    LayoutInflater inflater = null;

    /**
     * The inflater comes from the application context and is used only for video rows, while ad
     * rows inflate with the parent's context. Both lists are kept by reference, so later changes
     * to the caller's lists show up on the next redraw.
     */
    public HomeVideoOutdoorAdapter(List<AdvertiseBean> advertises, List<VideoInfoBean> videos, Activity activity) {
        this.inflater = (LayoutInflater) SoraApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.advertises = advertises;
        this.videos = videos;
        this.activity = activity;
    }

    /**
     * Replaces the ad list and redraws, which rebuilds the header row in whichever form fits the
     * new size.
     */
    public void setAdvertises(List<AdvertiseBean> advertises) {
        this.advertises = advertises;
        notifyDataSetChanged();
    }
    
    public void setHeaderTag(String tag){
    	this.headerTag = tag;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_AD;
        } else {
            return TYPE_VIDEO;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One row for each pair of videos, rounded up so an odd last video gets its own row, plus
        // the ad row: 5 videos give (5+1)/2 = 3 video rows and a count of 4, and an empty list
        // gives a count of 1.
        int videoPosition = (videos.size()+1)/2;
        return videoPosition + 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers read data from the lists they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ad branch ignores convertView and inflates a fresh layout on each bind, so the
        // slider is rebuilt from the current ads rather than adding slides to a recycled one.
        if (getItemViewType(position) == TYPE_AD) {
        	if(advertises != null && !advertises.isEmpty()){
        		  // Two or more ads go into a SliderLayout with one TextSliderView per ad, each
        		  // showing the ad name and using the default ad image as placeholder and on
        		  // error.
        		  if(advertises.size() > 1){
                      convertView = View.inflate(parent.getContext(), R.layout.outdoor_list_slide_item, null);
                      SliderLayout ad_sliderLayout = ViewHolder.findView(convertView, R.id.slider);
                      // Each listener captures its own ad through the final loop variable, so a
                      // tap opens the ad on screen and not the last one added.
                      for (final AdvertiseBean advertise : advertises) {
                              TextSliderView textInfo = new TextSliderView(activity);
                              textInfo.description(advertise.name).image(advertise.url).setScaleType(BaseSliderView.ScaleType.Fit).empty(R.drawable.ad_default_img).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                  @Override
                                  public void onSliderClick(BaseSliderView baseSliderView) {
                                      AdvertiseManager.getInstance(activity).onAdvertiseClick(activity, advertise);
                                  }
                              }).errorDisappear(true).error(R.drawable.ad_default_img);

                              ad_sliderLayout.addSlider(textInfo);

                      }
                      ad_sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
                      ad_sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                      ad_sliderLayout.setDuration(3000);
                  }else if(advertises.size() == 1){
                      convertView = View.inflate(parent.getContext(), R.layout.outdoor_advertise_image, null);
                      CustomImageView advertise_img = ViewHolder.findView(convertView, R.id.advertise_img);
                      TextView description_txt = ViewHolder.findView(convertView, R.id.description_txt);
                      final AdvertiseBean advertise = advertises.get(0);
                      description_txt.setText(advertise.name);
                      advertise_img.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              AdvertiseManager.getInstance(activity).onAdvertiseClick(activity, advertise);
                          }
                      });
                      ImageLoader.getInstance().display(advertise_img, advertise.url);
                  }
        	}else{
        		// A null or empty ad list swaps the header for a spacer layout, so the first video
        		// row stays at position 1.
        		convertView = View.inflate(parent.getContext(), R.layout.empty_ten_height, null);
        	}
          

        } else if(getItemViewType(position) == TYPE_VIDEO){

        	// Video rows reuse convertView, and the type check keeps ad layouts from arriving
        	// here.
        	if(convertView == null){
        		convertView = inflater.inflate(R.layout.view_two_video_item, null);
        	}

            // Row p shows the video at index 2p-2 on the left: row 1 shows index 0 and row 3 shows
            // index 4.
            final VideoInfoBean video = videos.get(position * 2 - 2);
            TextView video_name_txt = ViewHolder.findView(convertView, R.id.video_name_txt);
            TextView duration_txt = ViewHolder.findView(convertView, R.id.duration_txt);
            TextView author_name_txt = ViewHolder.findView(convertView, R.id.author_name_txt);
            TextView play_times_txt = ViewHolder.findView(convertView, R.id.play_times_txt);
            CustomImageView cover_img = ViewHolder.findView(convertView, R.id.cover_img);
            video_name_txt.setText(video.getTitle());
            duration_txt.setText(video.getDurationStr());
            author_name_txt.setText(video.getAuthor());
            play_times_txt.setText(video.getPlayTimesStr());
            adjustCoverSize(cover_img);
            ImageLoader.getInstance().display(cover_img, video.getCover_src());
         
            LinearLayout video_layout = ViewHolder.findView(convertView, R.id.video_layout);
            // Listeners are set again on every bind, so a recycled row never opens the video of
            // the row it showed before.
            video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	video.startVideoPlayer(activity);
                }
            });

            final LinearLayout second_video_layout = ViewHolder.findView(convertView, R.id.second_video_layout);
            // The right cell is filled only when index 2p-1 is in range: with 5 videos, row 3
            // needs 6 <= 5, which fails, so the right cell is hidden.
            if (position * 2 <= videos.size()) {
                second_video_layout.setVisibility(View.VISIBLE);
                final VideoInfoBean secondVideo = videos.get(position * 2 - 1);
                TextView second_video_name_txt = ViewHolder.findView(convertView, R.id.second_video_name_txt);
                TextView second_duration_txt = ViewHolder.findView(convertView, R.id.second_duration_txt);
                TextView second_author_name_txt = ViewHolder.findView(convertView, R.id.second_author_name_txt);
                TextView second_play_times_txt = ViewHolder.findView(convertView, R.id.second_play_times_txt);
                CustomImageView second_cover_img = ViewHolder.findView(convertView, R.id.second_cover_img);
                second_video_name_txt.setText(secondVideo.getTitle());
                second_duration_txt.setText(secondVideo.getDurationStr());
                second_author_name_txt.setText(secondVideo.getAuthor());
                second_play_times_txt.setText(secondVideo.getPlayTimesStr());
                adjustCoverSize(second_cover_img);
                ImageLoader.getInstance().display(second_cover_img, secondVideo.getCover_src());
                second_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	secondVideo.startVideoPlayer(activity);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the cell's space, so a lone last video stays at
                // half width in line with the rows above.
                second_video_layout.setVisibility(View.INVISIBLE);
            }

        }


        return convertView;
    }

    private void adjustCoverSize(ImageView cover_img) {
        // The height is three fifths of the width, giving a 5:3 cover, and the layout params are
        // changed in place.
        cover_img.getLayoutParams().width = computeCoverWidth();
        cover_img.getLayoutParams().height = cover_img.getLayoutParams().width * 3 / 5;
    }

    private int computeCoverWidth() {
        float hSpacing = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        // The screen width minus three horizontal spacings is split between two columns: a 1080
        // pixel screen with 20 pixel spacing gives (1080 - 60) / 2 = 510 wide, and so 306 high.
        int width = (int) (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - hSpacing * 3) / 2;
        return width;
    }
}
