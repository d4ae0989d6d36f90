/*
 * Lists nobles, each with a name and a level symbol image, using either a landscape row layout or
 * a normal one. getView inflates a row only when there is none to reuse and keeps a
 * ButterKnife-bound ViewHolder in the view's tag. On every bind it sets the name color from
 * layoutMode and loads the symbol picture that NobleManager returns for the noble's level.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.xdanmuku.bean.NobleBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.view.CustomImageView;

public class NobleListAdapter extends BaseListAdapter<NobleBean> {
    private Context context;
    private List<NobleBean> noles;
    /**
     * Compared with NobleListDialogFragment.TYPE_ANCHOR_LANDSCAPE to pick the layout and with
     * TYPE_HOST_LANDSCAPE to pick the name color.
     */
    private int layoutMode;

    public NobleListAdapter(List<NobleBean> noles, Context context, int type) {
        super(noles);
        this.context = context;
        this.noles = noles;
        this.layoutMode = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // layoutMode is only set in the constructor, so a recycled row always has the layout
            // this adapter chose.
            if(layoutMode == NobleListDialogFragment.TYPE_ANCHOR_LANDSCAPE){
                convertView = getInflater(context).inflate(R.layout.noble_list_item_land, parent, false);
            }else{
                convertView = getInflater(context).inflate(R.layout.noble_list_item, parent, false);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(layoutMode == NobleListDialogFragment.TYPE_HOST_LANDSCAPE){
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.text_color_black_light));
        }else{
            viewHolder.tv_name.setTextColor(context.getResources().getColor(com.evmeto.bridge.R.color.white));
        }
        final NobleBean noble = noles.get(position);
        viewHolder.tv_name.setText(noble.getNn());
        // The symbol is looked up by the noble's ne value; when the lookup returns null, the image
        // view is left as it was.
        NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(noble.getNe());
        if (symbolBean != null)
            ImageLoader.getInstance().display(viewHolder.img_level, symbolBean.getSymbolPic1());
        return convertView;

    }

    /**
     * ButterKnife.inject fills these fields from the R.id.img_level and R.id.tv_name views.
     */
    static class ViewHolder {
        @InjectView(R.id.img_level)
        CustomImageView img_level;
        @InjectView(R.id.tv_name)
        TextView tv_name;
        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
