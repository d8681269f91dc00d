/*
 * Shows saved addresses in a list, one row per AddressParcel, using the base adapter's holder and
 * click listener. bindItem fills each row with a fixed home icon, the address description on top
 * and the title below.
 */
package tr.com.garlavio.itaksi.search;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.garlavio.itaksi.address.AddressParcel;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class AddressSearchAdapter extends BaseRecyclerAdapter<AddressParcel> {
    public AddressSearchAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected void bindItem(AddressParcel address, BaseViewHolder holder) {
        // A null entry leaves the row's views as they were.
        if (address != null) {
            ImageView imageview = holder.getView(R.id.imageview_list_item_search_image);
            imageview.setImageResource(R.drawable.icon_fav_list_home);

            TextView primaryTextView = holder.getView(R.id.list_item_search_primary);
            TextView secondaryTextView = holder.getView(R.id.list_item_search_secondary);

            primaryTextView.setText(address.getDescription());
            secondaryTextView.setText(address.getTitle());
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_search;
    }

    @Override
    public long getItemId(int pos) {
        // Ids equal positions, so an item's id changes whenever the entries before it shift.
        return pos;
    }
}
