/*
 * Base RecyclerView adapter that keeps its items in one ArrayList and pairs each list change with
 * the matching notify call, so the view animates inserts, removals and updates. Subclasses give
 * the layout per item through getLayoutResId and fill views in onUpdate; that layout value doubles
 * as the view type, which onCreateViewHolder hands to BaseAdapterHelper.create. The reverse flag
 * puts new items at the top, and clicks are routed through each holder to optional listeners.
 */
package com.lanrato.riversdk.core.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.collection.MutableList;
import com.lanrato.riversdk.collection.Replaceable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter<T> extends RecyclerView.Adapter implements MutableList<T>,
                                                                                    Replaceable<T> {

    /**
     * Exposed to subclasses and through getData; changing it directly skips the notify calls, so
     * the RecyclerView must then be told separately.
     */
    protected ArrayList<T> data = new ArrayList<>();
    protected final Context context;
    protected boolean reverse;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private int clickPosition = -1;

    public AbsRecyclerAdapter(Context context) {
        this(context, false);
    }

    public AbsRecyclerAdapter(Context context, boolean reverse) {
        this.context = context;
        this.reverse = reverse;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void add(T elem) {
        // In reverse mode the newest item becomes position 0; otherwise it is appended and
        // reported at the last index.
        if (reverse) {
            data.add(0, elem);
            this.notifyItemInserted(0);
        } else {
            data.add(elem);
            this.notifyItemInserted(data.size() - 1);
        }
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public ArrayList<T> getData() {
        return data;
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void addAll(List<T> elem) {
        // A null or empty list is ignored, with no notification.
        if (elem != null && elem.size() != 0) {
            if (reverse) {
                // Walking the input backwards while inserting at 0 keeps its order at the head:
                // with data [x] and input [a, b], b goes in first giving [b, x], then a giving [a,
                // b, x], and positions 0 to 1 are reported.
                for (int i = elem.size() - 1; i >= 0; i--) {
                    data.add(0, elem.get(i));
                }
                this.notifyItemRangeInserted(0, elem.size());
            } else {
                data.addAll(elem);
                // The new range starts at the old size; appending [a, b] to three items reports
                // start 3, count 2.
                this.notifyItemRangeInserted(data.size() - elem.size(), elem.size());
            }
        }
    }

    @Override
    public void clear() {
        data.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean contains(T elem) {
        return data.contains(elem);
    }

    /**
     * Returns null for an out-of-range position instead of throwing, so getItemViewType may pass
     * null to getLayoutResId.
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items sharing a layout share a view type and so share recycled holders.
        return getLayoutResId(getItem(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from onCreateViewHolder, which always builds a
        // RecyclerViewHolder.
        BaseAdapterHelper baseAdapterHelper =  ((RecyclerViewHolder) holder).adapterHelper;

        baseAdapterHelper.setItem(getItem(position));
        onUpdate(baseAdapterHelper, getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapterHelper baseAdapterHelper = BaseAdapterHelper.create(context, null, parent, viewType, -1);

        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(baseAdapterHelper.getItemView(), baseAdapterHelper);

        onCreateView(recyclerViewHolder, baseAdapterHelper);

        return recyclerViewHolder;
    }

    /** The layout for the item (null for a position out of range), which is also its view type. */
    protected abstract int getLayoutResId(T item);

    /** Fills the holder's views for the item at the position. */
    protected abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    /**
     * Empty hook run once per new holder, after its helper and listeners exist, for one-time view
     * setup in subclasses.
     */
    public void onCreateView(RecyclerView.ViewHolder recyclerViewHolder, BaseAdapterHelper baseAdapterHelper) {

    }

    @Override
    public void remove(T elem) {
        int position = data.indexOf(elem);
        // An element not in the list changes nothing and is not reported.
        if (data.remove(elem)) {
            this.notifyItemRemoved(position);
        }
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void set(int index, T elem) {
        // Out-of-range indexes and null elements are ignored; set(oldElem, newElem) relies on
        // this, since indexOf gives -1 for an absent element and the call then does nothing.
        if (index >= 0 && index < data.size() && elem != null) {
            data.set(index, elem);
            this.notifyItemChanged(index);
        }
    }

    @Override
    public void remove(int index) {
        // No bounds check here; an invalid index makes ArrayList throw before any notification.
        data.remove(index);
        this.notifyItemRemoved(index);
    }

    @Override
    public void replaceAll(List<T> elem) {
        setAll(elem);
    }

    @Override
    public void set(T oldElem, T newElem) {
        set(data.indexOf(oldElem), newElem);
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public void setAll(List<T> elem) {
        // A null or empty input clears the adapter; otherwise the list is rebuilt and the whole
        // data set reported changed.
        if (elem != null && elem.size() != 0) {
            data.clear();

            // Because data was just cleared, the backward loop rebuilds it in the input's own
            // order, so both branches give the same result.
            if (reverse) {
                for (int i = elem.size() - 1; i >= 0; i--) {
                    data.add(0, elem.get(i));
                }
            } else {
                data.addAll(elem);
            }

            this.notifyDataSetChanged();
        } else {
            clear();
        }
    }

    public void setClickPostion(int pos) {
        this.clickPosition = pos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        BaseAdapterHelper adapterHelper;

        public RecyclerViewHolder(final View itemView, BaseAdapterHelper adapterHelper) {
            super(itemView);
            this.adapterHelper = adapterHelper;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RiverDataMonitor.getInstance().trackViewClick(this, v);
                    if (onItemClickListener != null) {
                        // The position is read at click time, so it follows later moves rather
                        // than the position at bind time.
                        onItemClickListener.onItemClick(RecyclerViewHolder.this, v,  RecyclerViewHolder.this.getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(RecyclerViewHolder.this, v, RecyclerViewHolder.this.getAdapterPosition());
                        // The long click counts as consumed only when a listener is set; otherwise
                        // false lets the view handle it normally.
                        return true;
                    }
                    return false;
                }
            });

        }

        public BaseAdapterHelper getBaseAdapterHelper() {
            return adapterHelper;
        }
    }
}
