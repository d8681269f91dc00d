/*
 * Renders AddressItem rows for the address list, inflating list_item_address for each row and
 * filling its title and description views.
 */
package tr.com.garlavio.itaksi.address;

import android.content.Context;
import android.widget.TextView;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class AddressAdapter extends BaseRecyclerAdapter<AddressItem>
{

  public AddressAdapter(Context context, BaseRecyclerAdapter.OnItemLongClickListener islc)
  {
    super( context, islc );
  }

  @Override
  protected int getItemLayoutId()
  {
    return R.layout.list_item_address;
  }

  @Override
  protected void bindItem(AddressItem item, BaseViewHolder holder)
  {
    // A null item leaves the row's views as they are instead of failing.
    if(item==null)
    {
      return;
    }

    final TextView description = (TextView)holder.getView( R.id.address_description );
    final TextView title       = (TextView)holder.getView( R.id.address_title );

    // The description line shows the location's address text, so each item needs a non-null
    // location.
    description.setText( item.getLocation()
                             .getAddress() );
    title.setText( item.getTitle() );
  }
}
