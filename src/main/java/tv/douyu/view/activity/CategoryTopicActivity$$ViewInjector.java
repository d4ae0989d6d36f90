/*
 * Butter Knife binder for CategoryTopicActivity: inject looks up the required recycler_view in
 * source and stores it in the field, and reset clears the field to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

public class CategoryTopicActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, CategoryTopicActivity activity, Object source)
  {
    activity.recyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"));
  }
  
  public static void reset(CategoryTopicActivity activity)
  {
    activity.recyclerView = null;
  }
}
