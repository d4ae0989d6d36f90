/*
 * Grid of share targets for a dialog. Each cell is a radio button whose background is the item's
 * shareId resource, and it is checked only at the selected position. A click calls
 * setSelectedPosition, which redraws the grid so the previously checked button clears.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

public class ShareDialogAdapter extends ShareAdapter{

    public ShareDialogAdapter(List<ShareBean> list){
        super(list);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_tip_grid_view_item,null);
        RadioButton shareRB = ViewHolder.findView(convertView,R.id.share_rb);
        ShareBean shareBean = items.get(position);
        shareRB.setBackgroundResource(shareBean.getShareId());
        // The checked state is recomputed on every bind, so recycled buttons never carry an old
        // check.
        shareRB.setChecked(position == selectedPosition);
        shareRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
            }
        });
        return convertView;
    }

}
