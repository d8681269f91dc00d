/*
 * Shows search results in a list, with primary text above secondary text in each row. setItems
 * copies the incoming results into a new list, and clearItems empties it and sends a removal
 * notice. Item ids are the row positions.
 */
package tr.com.garlavio.itaksi.search;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResult> {
    public SearchResultAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void setItems(List<SearchResult> addresses) {
        // A fresh list is built instead of keeping the caller's, so later changes to that list do
        // not reach the adapter. addresses must not be null, because size is called on it.
        items = new ArrayList<>();

        int itemCount = addresses.size();


        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                items.add(addresses.get(i));
            }
        }
    }

    @Override
    protected void bindItem(SearchResult address, BaseViewHolder holder) {
        if (address != null) {
            TextView primaryTextView = holder.getView(R.id.list_item_search_primary);
            TextView secondaryTextView = holder.getView(R.id.list_item_search_secondary);

            primaryTextView.setText(address.getPrimaryText());
            secondaryTextView.setText(address.getSecondaryText());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_search;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public void clearItems() {
        int itemCount = items.size();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                // Removing index 0 each time keeps the loop valid as the list shrinks; with 3
                // items, three removals of the head empty it.
                items.remove(0);
            }

            // One range notice covering the old count (positions 0 to 2 for three items) tells the
            // view all rows went at once.
            notifyItemRangeRemoved(0, itemCount);
        }
    }
}
