/*
 * Generic RecyclerView adapter: subclasses give an item layout id and a bindItem that fills a
 * BaseViewHolder for each T. onCreateViewHolder inflates the layout and wires the click or the
 * long-click listener, whichever constructor supplied one. The holder reports the adapter position
 * back to that listener. setItems replaces the list with a copy without notifying the
 * RecyclerView, so a notify call has to follow it. BaseViewHolder finds child views by id and
 * caches the hits.
 */
package tr.com.garlavio.itaksi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    protected Context context;
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;
    /**
     * Starts as an immutable empty list, so getItemCount is 0 until setItems runs.
     */
    protected List<T> items = Collections.emptyList();


    /**
     * Only one listener type is set per adapter; the other stays null.
     */
    public BaseRecyclerAdapter(Context context, OnItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public BaseRecyclerAdapter(Context context, OnItemLongClickListener longClickListener) {
        this.context = context;
        this.longClickListener = longClickListener;
    }

    protected View createItemView(Context context, ViewGroup parent, int viewType) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(getItemLayoutId(), parent, false);
        // Binds annotated fields of the adapter itself to this row, so those fields always point
        // at the most recently inflated row.
        ButterKnife.bind(this, v);
        return v;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {return items;}

    /** Kotlin callers read the items as adapter.list. */
    public List<T> getList() {
        return items;
    }

    /**
     * Bind item data to views
     *
     * @param item       Item data
     * @param viewHolder View holder
     */
    protected abstract void bindItem(T item, BaseViewHolder viewHolder);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(getItem(position), holder);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener takes precedence. With neither listener set, the long-click
        // constructor receives null and the row gets no listener.
        if (clickListener != null) {
            return new BaseViewHolder(createItemView(context, parent, viewType), clickListener);
        } else {
            return new BaseViewHolder(createItemView(context, parent, viewType), longClickListener);
        }
    }

    /**
     * Provide layout id to binder
     */
    protected abstract int getItemLayoutId();

    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing, while a negative
        // position still reaches List.get and throws.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        // Copying first lets a caller pass the adapter's own list: setItems(getItems()) with 3
        // items copies all 3 before the old list is cleared. A null argument throws from the
        // ArrayList constructor.
        List<T> copy = new ArrayList<>(items);
        if (this.items != null && !this.items.isEmpty()) {
            // The old list is always this adapter's own copy, so clearing it never touches a
            // caller's list, but earlier getItems results become empty.
            this.items.clear();
            this.items = null;
        }
        this.items = copy;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private OnItemClickListener clickListener;
        private OnItemLongClickListener longClickListener;
        /**
         * Key 0 holds the row view itself, and every other key is a child view id.
         */
        private Map<Integer, View> views = new HashMap<>();

        public BaseViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            views.put(0, itemView);
            this.clickListener = clickListener;
            if (clickListener != null)
                itemView.setOnClickListener(this);
        }

        public BaseViewHolder(View itemView, OnItemLongClickListener longClickListener) {
            super(itemView);
            views.put(0, itemView);
            this.longClickListener = longClickListener;
            if (longClickListener != null)
                itemView.setOnLongClickListener(this);
        }

        /**
         * Returns base item view
         *
         * @return item view
         */
        public View getItemView() {
            return getView(0);
        }

        /**
         * Returns inner view
         *
         * @param id Item id
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // The first request for an id searches the row and caches a hit. A miss is not cached,
            // so it returns null and searches again on the next call.
            if (views.containsKey(id))
                return (V) views.get(id);
            else {
                cacheView(id);
            }
            return (V) views.get(id);
        }

        /**
         * Caches inner view
         *
         * @param id Item id
         */
        public void cacheView(int id) {
            View v = getItemView() != null ? getItemView().findViewById(id) : null;
            if (v != null) {
                views.put(id, v);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending,
            // and it is passed to the listener unchanged.
            if (clickListener != null)
                clickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null)
                longClickListener.onItemLongClick(view, getAdapterPosition());
            // Reports the long press as consumed even when no listener is set.
            return true;
        }
    }
}
