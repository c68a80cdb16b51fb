/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), which is not
 * served: a RecyclerView adapter over a list of items, one layout per row, with item, item-long
 * and item-child click listeners and expandable items.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows are held by K, read from the subclass's type arguments (BaseViewHolder when none is given).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    /**
     * Takes the holder as BaseViewHolder and the item as Object, unlike the library, where convert
     * receives the adapter's K and T.
     */
    protected abstract void convert(BaseViewHolder helper, Object item);

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts only the data rows, because this stub has no header, footer, load-more or empty
        // views; the library adds those to the count and subtracts headers from click positions.
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        K holder = createViewHolder(view);
        holder.adapter = this;
        if (onItemClickListener != null) {
            view.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, holder.getLayoutPosition()));
        }
        if (onItemLongClickListener != null) {
            view.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (K) ((Class<?>) arg).getConstructor(View.class).newInstance(view);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /** Shows the sub items of the expandable item at the position right below it. */
    public int expand(int position) {
        AbstractExpandableItem item = (AbstractExpandableItem) mData.get(position);
        List<T> subItems = item.getSubItems();
        if (item.isExpanded() || subItems == null) {
            return 0;
        }
        item.setExpanded(true);
        mData.addAll(position + 1, subItems);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /** Removes the shown sub items of the expandable item at the position. */
    public int collapse(int position) {
        AbstractExpandableItem item = (AbstractExpandableItem) mData.get(position);
        List<T> subItems = item.getSubItems();
        if (!item.isExpanded() || subItems == null) {
            return 0;
        }
        item.setExpanded(false);
        // Removes exactly as many rows as the item has sub items, so rows shown under an expanded
        // sub item stay, whereas the library also collapses such nested items.
        mData.subList(position + 1, position + 1 + subItems.size()).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, subItems.size());
        return subItems.size();
    }
}
