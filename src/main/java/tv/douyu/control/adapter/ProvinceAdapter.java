/*
 * Lists provinces in a RecyclerView where row roles are fixed by position: row 0 carries the
 * municipalities heading, row 4 the provinces heading, row 3 hides its divider, and every other
 * row is a plain entry. Heading rows inflate a layout with a group title and the rest a plain row
 * layout. Each holder keeps its view type so binding can set the title or hide the divider.
 * Clicking a row reports the province's code and name, through onCityClick when it has cities and
 * onProvinceClick otherwise.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ProvinceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Province> provinces;
    private OnClickItemListener listener;
    /**
     * View types returned by getItemViewType and stored in each holder.
     */
    public static final int TYPE_CITY = 0;
    public static final int TYPE_MUNICIPALITY_TITLE = 1;
    public static final int TYPE_PROVINCE_TITLE = 2;
    public static final int TYPE_DIVIDER = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProvinceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProvince((ProvinceViewHolder) holder, position);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * viewType is fixed at creation, so binding can tell a heading row from a plain one without
     * recomputing the position.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View arrowView;
        private TextView groupTitleText;
        private View rootView;
        private int viewType;

        public ProvinceViewHolder(View root, int type) {
            super(root);
            rootView = root;
            viewType = type;
            nameText = (TextView) root.findViewById(R.id.name_textview);
            arrowView = root.findViewById(R.id.arrow_imageview);
            groupTitleText = (TextView) root.findViewById(R.id.group_title_textview);
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * Looks up the divider on every call, so the inflated layout must contain divider_view or
         * this throws.
         */
        public void hideDivider() {
            rootView.findViewById(R.id.divider_view).setVisibility(View.INVISIBLE);
        }

        /**
         * Does nothing when the layout has no group title view.
         */
        public void setGroupTitle(String title) {
            if (groupTitleText != null) {
                groupTitleText.setText(title);
            }
        }

        public void hideArrow() {
            arrowView.setVisibility(View.GONE);
        }

        public void showArrow() {
            arrowView.setVisibility(View.VISIBLE);
        }

        public void setName(String name) {
            nameText.setText(name);
        }

        public View getRootView() {
            return rootView;
        }
    }

    public interface OnClickItemListener {
        void onProvinceClick(int provinceId, String provinceName);

        void onCityClick(int cityId, String cityName);
    }

    /**
     * Keeps the given list reference; getItemCount treats a null list as empty.
     */
    public ProvinceAdapter(Context context, List<Province> provinceList) {
        this.provinces = provinceList;
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setProvinces(List<Province> provinceList) {
        this.provinces = provinceList;
        notifyDataSetChanged();
    }

    /**
     * For example, position 0 gives the municipalities title, 3 the divider type, 4 the province
     * title, and 1, 2 and 5 onward give TYPE_CITY. The initial TYPE_DIVIDER is overwritten in
     * every branch.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_DIVIDER;
        if (position == 0) {
            viewType = TYPE_MUNICIPALITY_TITLE;
        } else if (position == 4) {
            viewType = TYPE_PROVINCE_TITLE;
        } else if (position == 3) {
            viewType = TYPE_DIVIDER;
        } else {
            viewType = TYPE_CITY;
        }

        return viewType;
    }

    /**
     * Only the two title types get the layout with a heading. City and divider rows share the
     * plain layout and differ only in binding. Views are inflated with a null parent, so
     * parent-based layout params are not applied.
     */
    public ProvinceViewHolder createProvinceViewHolder(ViewGroup parent, int viewType) {
        if ((viewType != TYPE_CITY) && (viewType != TYPE_DIVIDER)) {
            View view = LayoutInflater.from(context).inflate(R.layout.city_item_with_head, null, false);
            ProvinceViewHolder viewHolder = new ProvinceViewHolder(view, viewType);
            return viewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.city_item, null, false);
            ProvinceViewHolder viewHolder = new ProvinceViewHolder(view, viewType);
            return viewHolder;
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    /**
     * The holder's viewType, not the position, decides whether to set a heading or hide the
     * divider.
     */
    public void bindProvince(final ProvinceViewHolder convertView, final int position) {
        final Province province = provinces.get(position);
        convertView.setName(province.getName());
        List<CityBean> cities = province.getCity();
        int viewType = convertView.getViewType();
        if (viewType == TYPE_MUNICIPALITY_TITLE) {
            convertView.setGroupTitle(SoraApplication.getInstance().getResources().getString(R.string.municipalities_title));
        } else if (viewType == TYPE_PROVINCE_TITLE) {
            convertView.setGroupTitle(SoraApplication.getInstance().getResources().getString(R.string.province_title));
        } else if (viewType == TYPE_DIVIDER) {
            convertView.hideDivider();
        }
        // The arrow and click target are set on every bind because holders are recycled between
        // rows with and without cities. A null or empty city list leads to onProvinceClick;
        // otherwise onCityClick is called, with the province's own code and name in both cases.
        if ((cities != null) && (cities.size() > 0)) {
            convertView.showArrow();
            convertView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCityClick(province.getCode(), province.getName());
                    }
                }
            });
        } else {
            convertView.hideArrow();
            convertView.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onProvinceClick(province.getCode(), province.getName());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return provinces == null ? 0 : provinces.size();
    }

}
