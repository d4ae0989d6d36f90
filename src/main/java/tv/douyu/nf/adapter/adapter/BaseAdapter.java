package tv.douyu.nf.adapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.AllCategoryWrapperData;

/**
 * Base of the nf recycler adapters: holds the item list, an optional header row at position 0,
 * and maps each item to a layout (by its view type), a per-type set-up of a new holder and the
 * binding of one item.
 * <p>
 * The three hooks carry several names in the subclasses; each name below defaults to the next, so
 * a subclass overrides whichever one it names.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** View type of the header row; item types are the items' own type codes. */
    public static final int HEADER_VIEW = 0x00000111;

    /**
     * The application until the first holder is created, then the context of the RecyclerView
     * (the activity).
     */
    protected Context context;
    /** Old name of context, kept in step with it. */
    protected Context mContext;
    /** Inflater of the RecyclerView's context, set when the first holder is created. */
    protected LayoutInflater inflater;
    protected final String TAG = getClass().getSimpleName();
    protected int layoutResId;
    protected List<T> data;
    private LinearLayout headerLayout;

    public BaseAdapter(List<T> data) {
        this(0, data);
    }

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = SoraApplication.getInstance();
        this.mContext = context;
    }

    // ---- layout of a view type ----

    protected int getItemLayout(int viewType) {
        int layout = getLayoutRes(viewType);
        return layout != 0 ? layout : layoutResId;
    }

    protected int getLayoutRes(int viewType) {
        return getLayoutId(viewType);
    }

    protected int getLayoutId(int viewType) {
        return getLayoutIdForType(viewType);
    }

    protected int getLayoutIdForType(int viewType) {
        return 0;
    }

    // ---- set-up of a new holder of a view type ----

    protected void bindHolder(BaseViewHolder holder, int viewType) {
        bindTypeLayout(holder, viewType);
    }

    protected void bindTypeLayout(BaseViewHolder holder, int viewType) {
        onBindHolderAt(holder, viewType);
    }

    protected void onBindHolderAt(BaseViewHolder holder, int viewType) {
        onBindHolder(holder, viewType);
    }

    protected void onBindHolder(BaseViewHolder holder, int viewType) {
        bindPlaceholder(holder, viewType);
    }

    protected void bindPlaceholder(BaseViewHolder holder, int viewType) {
        bindHeader(holder, viewType);
    }

    protected void bindHeader(BaseViewHolder holder, int viewType) {
        onHolderCreated(holder, viewType);
    }

    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        onBindExtra(holder, viewType);
    }

    protected void onBindExtra(BaseViewHolder holder, int viewType) {
        bindEmpty(holder, viewType);
    }

    protected void bindEmpty(BaseViewHolder holder, int viewType) {
        setupHolder(holder, viewType);
    }

    protected void setupHolder(BaseViewHolder holder, int viewType) {
        onBind(holder, viewType);
    }

    protected void onBind(BaseViewHolder holder, int viewType) {
        setChildHeight(holder, viewType);
    }

    protected void setChildHeight(BaseViewHolder holder, int viewType) {
        onViewHolderCreated(holder, viewType);
    }

    protected void onViewHolderCreated(BaseViewHolder holder, int viewType) {
        bindItemView(holder, viewType);
    }

    protected void bindItemView(BaseViewHolder holder, int viewType) {
    }

    // ---- binding of one item ----

    protected void convertItem(int position, BaseViewHolder holder, T item) {
        bindItem(position, holder, item);
    }

    protected void bindItem(int position, BaseViewHolder holder, T item) {
        onBindItem(position, holder, item);
    }

    protected void onBindItem(int position, BaseViewHolder holder, T item) {
        convert(position, holder, item);
    }

    protected void convert(int position, BaseViewHolder holder, T item) {
        bindData(position, holder, item);
    }

    protected void bindData(int position, BaseViewHolder holder, T item) {
    }

    /**
     * View type of the item at a data position: a WrapperModel's (or category row's) type code,
     * otherwise 0.
     */
    protected int getItemType(int position) {
        return getDefItemViewType(position);
    }

    /** Binds a row that is not a data row (the header); nothing by default. */
    protected void onBindOtherHolder(BaseViewHolder holder, int position) {
    }

    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        if (item instanceof WrapperModel) {
            return ((WrapperModel) item).getType();
        }
        if (item instanceof AllCategoryWrapperData) {
            return ((AllCategoryWrapperData) item).getType();
        }
        return 0;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        return getItemType(position - headers);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        mContext = context;
        inflater = LayoutInflater.from(context);
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return new BaseViewHolder(headerLayout);
        }
        View view = LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        bindHolder(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            onBindOtherHolder(holder, position);
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        convertItem(dataPosition, holder, getItem(dataPosition));
    }

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    /** Old name of getData. */
    public List<T> getDatas() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    /** The item at a data position (header rows not counted). */
    public T getItemData(int position) {
        return getItem(position);
    }

    public T getItem(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public void setNewData(List<T> newData) {
        this.data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }

    public void setData(List<T> newData) {
        setNewData(newData);
    }

    public void addData(List<T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int start = getHeaderLayoutCount() + data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    // ---- header ----

    /** Whether a header view has been added. */
    public boolean hasHeaderView() {
        return getHeaderLayoutCount() > 0;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        boolean hadHeader = getHeaderLayoutCount() == 1;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        headerLayout.removeView(header);
        if (headerLayout.getChildCount() == 0) {
            notifyItemRemoved(0);
        } else {
            notifyItemChanged(0);
        }
    }
}
