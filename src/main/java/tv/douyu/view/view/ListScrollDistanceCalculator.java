/*
 * Estimates how far an AbsListView has scrolled by storing, for each adapter position, the last
 * height and top seen when that row was first visible. The distance is the sum of stored heights
 * above the current first visible row minus that row's top. Subclasses get the list's measured
 * height and this distance through onScrollDistanceChanged on each onScroll call where a child
 * exists.
 */
package tv.douyu.view.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Listview的滚动距离计算
 */
public abstract class ListScrollDistanceCalculator implements AbsListView.OnScrollListener {

    /**
     * Keyed by adapter position and never cleared; positions never seen as first visible add
     * nothing to the sum.
     */
    private SparseArray records = new SparseArray(0);
    private int firstVisibleIndex = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        firstVisibleIndex = firstVisiblePosition;
        View firstVisibleItem = absListView.getChildAt(0);
        if (firstVisibleItem != null) {
            ItemRecod itemRecod = (ItemRecod) records.get(firstVisiblePosition);
            if(itemRecod==null){
                itemRecod = new ItemRecod();
            }
            itemRecod.height = firstVisibleItem.getHeight();
            itemRecod.top = firstVisibleItem.getTop();
            // SparseArray.append with a key that is already present replaces the entry, so each
            // position keeps one record holding its latest height and top.
            records.append(firstVisiblePosition, itemRecod);
            onScrollDistanceChanged(absListView.getMeasuredHeight(),computeScrollDistance());
        }
    }


    private int computeScrollDistance() {
        int scollDistance = 0;
        // Example: rows 0 and 1 stored with heights 200 and 150, and row 2 first visible with top
        // -40, gives 350 minus -40, which is 390.
        for (int i = 0; i < firstVisibleIndex; i++) {
            ItemRecod itemRecod = (ItemRecod) records.get(i);
            if(itemRecod!=null){
                scollDistance+=itemRecod.height;
            }
        }
        ItemRecod firstVisibleItem = (ItemRecod) records.get(firstVisibleIndex);
        if(firstVisibleItem==null)firstVisibleItem=new ItemRecod();
        int itemTop = firstVisibleItem.top;
        return scollDistance - itemTop;
    }


    public abstract void onScrollDistanceChanged(int listViewHeight, int scrollDistance);

    class ItemRecod {
        int height = 0;
        int top = 0;
    }
}
