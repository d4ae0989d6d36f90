/*
 * Binds the download list view into DownLoadManagerActivity.mListView through ButterKnife's
 * finder, failing if the view is absent, and clears the field again in reset.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.ListView;

import butterknife.ButterKnife;

public class DownLoadManagerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DownLoadManagerActivity target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.game_center_download, "field 'mListView'");
    }

    public static void reset(DownLoadManagerActivity target) {
        target.mListView = null;
    }
}
