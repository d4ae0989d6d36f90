/*
 * Binds the fragment's eight view fields to views found in the given source by resource id, and
 * clears them again. Each lookup goes through findRequiredView, whose last argument names the
 * field for its error message when a view is missing, and each result is cast to the field's
 * declared type.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.LinearLayoutForListView;

public class RoomRelativeVideoListFragment$$ViewInjector
{
    /**
     * The layout holding all eight ids must already be in place; textViewMessage is bound from the
     * id textViewMessage_loading, not an id of its own name.
     */
    public static void inject (final ButterKnife.Finder finder,final tv.douyu.view.fragment.RoomRelativeVideoListFragment target,Object source)
    {
        target.video_list=(LinearLayoutForListView)finder.findRequiredView(source,R.id.video_list,"field 'video_list'");
        target.load_layout=(RelativeLayout)finder.findRequiredView(source,R.id.load_layout,"field 'load_layout'");
        target.imageViewLoading=(ImageView)finder.findRequiredView(source,R.id.imageViewLoading,"field 'imageViewLoading'");
        target.textViewMessage=(TextView)finder.findRequiredView(source,R.id.textViewMessage_loading,"field 'textViewMessage'");
        target.error_layout=(RelativeLayout)finder.findRequiredView(source,R.id.error_layout,"field 'error_layout'");
        target.buttonError=(TextView)finder.findRequiredView(source,R.id.buttonError,"field 'buttonError'");
        target.buttonMore=(TextView)finder.findRequiredView(source,R.id.buttonMore,"field 'buttonMore'");
        target.empty_layout=(LinearLayout)finder.findRequiredView(source,R.id.empty_layout,"field 'empty_layout'");
    }

    /**
     * Drops every reference that inject set.
     */
    public static void reset (tv.douyu.view.fragment.RoomRelativeVideoListFragment target)
    {
        target.video_list=null;
        target.load_layout=null;
        target.imageViewLoading=null;
        target.textViewMessage=null;
        target.error_layout=null;
        target.buttonError=null;
        target.buttonMore=null;
        target.empty_layout=null;
    }
}
