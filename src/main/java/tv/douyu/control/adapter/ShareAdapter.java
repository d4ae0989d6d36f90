/*
 * Base for share-target grids: it keeps the index of the chosen share item for its subclasses and
 * redraws the grid whenever that index changes.
 */
package tv.douyu.control.adapter;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

public abstract class ShareAdapter extends BaseGridAdapter<ShareBean>
{

    /**
     * Starts at 0, so the first item counts as selected before any click.
     */
    protected int selectedPosition;

    public ShareAdapter(List<ShareBean> items)
    {
        super(items);
    }

    public ShareBean getSelectedItem()
    {
        return items.get(selectedPosition);

    }

    protected void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


}
