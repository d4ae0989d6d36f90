/*
 * Lists CityBean names in a RecyclerView. Tapping a row passes that city's code and name to the
 * OnClickItemListener. setCities swaps the list and refreshes all rows, and a null list shows
 * none.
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

import tv.douyu.model.bean.CityBean;

public class CityAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnClickItemListener itemClickListener;
    private List<CityBean> cities;

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCityViewHolder((CityViewHolder) holder, position);
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means layout_ attributes on the item's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.city_item, null, false);
        return new CityViewHolder(view);
    }

    public void bindCityViewHolder(CityViewHolder holder, int position) {
        final CityBean city = cities.get(position);
        holder.setName(city.getName());
        // A fresh click listener is set on each bind and captures that row's city. The outer
        // listener is read at click time, so it may be registered after rows are bound.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(city.getCode(), city.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnClickItemListener {
        void onItemClick(int code, String name);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        /**
         * Holds the same view as the base class's itemView and exposes it through getItemView.
         */
        private View itemView;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The arrow is hidden once per holder, so recycled rows never show it.
            itemView.findViewById(R.id.arrow_imageview).setVisibility(View.GONE);
            nameView = (TextView) itemView.findViewById(R.id.name_textview);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
