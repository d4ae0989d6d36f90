/*
 * Same radio-button share grid as the dialog variant, but it inflates share_grid_view_item. The
 * background comes from shareId, and the check follows selectedPosition, which a click updates
 * before redrawing the grid.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

public class ShareWindowAdapter extends ShareAdapter
{

    public ShareWindowAdapter(List<ShareBean> items)
    {
        super(items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_grid_view_item, null);
        RadioButton shareRB = (RadioButton) ViewHolder.findView(convertView, R.id.share_rb);
        ShareBean shareBean = items.get(position);
        // getShareId is used as a drawable resource id.
        shareRB.setBackgroundResource(shareBean.getShareId());
        shareRB.setChecked(position == selectedPosition);
        shareRB.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The captured position is final, so the listener keeps the index this cell was
                // bound with. Rebinding a recycled cell replaces the listener.
                setSelectedPosition(position);
            }
        });
        return convertView;
    }

}
