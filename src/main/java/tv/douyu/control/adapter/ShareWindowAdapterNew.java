/*
 * Share grid whose cells add a caption next to the radio button. getView sets the caption colour
 * from the public textColor field, the title from the bean and the background from shareId, then
 * checks the button at selectedPosition. A click updates the selection and redraws every cell.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

public class ShareWindowAdapterNew extends ShareAdapter
{
    /**
     * Dark grey by default. Callers may change it, and the new colour applies at the next bind,
     * not immediately.
     */
    public int textColor = Color.rgb(0x33, 0x33, 0x33);

    public ShareWindowAdapterNew(List<ShareBean> items)
    {
        super(items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_grid_view_item_new, null);
        RadioButton shareRB = (RadioButton) ViewHolder.findView(convertView, R.id.share_rb);
        TextView shareText = (TextView) ViewHolder.findView(convertView, R.id.share_text);
        // Set on each bind, so recycled cells pick up any change to textColor.
        shareText.setTextColor(textColor);
        ShareBean shareBean = items.get(position);
        shareRB.setBackgroundResource(shareBean.getShareId());
        shareText.setText(shareBean.getShareTitle());
        shareRB.setChecked(position == selectedPosition);
        shareRB.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSelectedPosition(position);
            }
        });
        return convertView;
    }

}
