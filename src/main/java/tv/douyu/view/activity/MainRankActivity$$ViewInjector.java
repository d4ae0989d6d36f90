/*
 * Connects MainRankActivity to its layout. inject looks up thirteen views by resource id in source
 * through the ButterKnife finder, casts each to its field type and stores it on the target, then
 * hooks the arrow_expand view to target.onBtnClick. reset sets the same thirteen fields back to
 * null. inject must run once the layout is in place, because findRequiredView fails when an id is
 * missing and names the quoted field or method in its error message.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class MainRankActivity$$ViewInjector
{
    /**
     * target is final so the anonymous click listener below can call back into it. Each cast must
     * match the view class the layout declares for that id, or a ClassCastException is thrown
     * here.
     */
    public static void inject(ButterKnife.Finder finder, final MainRankActivity target, Object source)
    {
        target.notify_rank_main = (RelativeLayout)
          finder.findRequiredView(source, R.id.notify_rank_main, "field 'notify_rank_main'");

        target.load_layout = (RelativeLayout)
          finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");

        target.imageViewLoading = (ImageView)
          finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");

        target.textViewMessage = (TextView)
          finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");

        target.empty_layout = (RelativeLayout)
          finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");

        target.empty_icon = (ImageView)
          finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");

        target.buttonEmpty = (TextView)
          finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");

        target.error_layout = (RelativeLayout)
          finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");

        target.buttonError = (TextView)
          finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");

        target.buttonMore = (TextView)
          finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");

        // This id is taken from the com.evmeto.yuba R class, unlike the others, so the layout must
        // contain a view with that id.
        target.recyclerView = (RecyclerView)
          finder.findRequiredView(source, com.evmeto.yuba.R.id.recycler_view, "field 'recyclerView'");

        target.viewpager_strip = (PagerSlidingTabStrip)
          finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");

        target.rank_vp = (ViewPager)
          finder.findRequiredView(source, R.id.rank_vp, "field 'rank_vp'");

        // arrow_expand is not kept in a field. It only gets a DebouncingOnClickListener, which
        // ignores clicks that arrive in quick succession after one it has accepted, and forwards
        // the accepted click to onBtnClick.
        finder.<View>findRequiredView(source, R.id.arrow_expand, "method 'onBtnClick'").setOnClickListener
          (
            new DebouncingOnClickListener()
            {
                @Override public void doClick(
                  View view
                )
                {
                    target.onBtnClick(view);
                }
            }
          );
    }

    /**
     * Drops the activity's references to the injected views. After this, code that still touches
     * those fields sees null.
     */
    public static void reset(MainRankActivity target)
    {
        target.notify_rank_main = null;

        target.load_layout = null;

        target.imageViewLoading = null;

        target.textViewMessage = null;

        target.empty_layout = null;

        target.empty_icon = null;

        target.buttonEmpty = null;

        target.error_layout = null;

        target.buttonError = null;

        target.buttonMore = null;

        target.recyclerView = null;

        target.viewpager_strip = null;

        target.rank_vp = null;
    }
}
