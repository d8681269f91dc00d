/*
 * Binds each HistoryItem to a history row: the price with the lira symbol, weekday and date,
 * payment icon and label, pickup and drop-off addresses, and the taxi type name and icon. Row taps
 * are handled by the base adapter's item listener. Taps on the row's report icon go to
 * OnHistoryItemClickListener with that row's item.
 */
package tr.com.garlavio.itaksi.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.content.res.AppCompatResources;

import app.util.AmountFormatter;
import app.util.DateUtils;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class HistoryListAdapter extends BaseRecyclerAdapter<HistoryItem>
{
	/*
	 * *******************************
	 * PRIVATE FIELDS
	 * *******************************
	 */
	private OnHistoryItemClickListener listener;

	/*
	 * *******************************
	 * CONSTRUCTOR
	 * *******************************
	 */
	public HistoryListAdapter(final Context context,
			final OnItemClickListener itemClickListener, OnHistoryItemClickListener listener)
	{
		super(context, itemClickListener);
		// Receives report-icon taps; the fragment uses it to open trip feedback.
		this.listener = listener;
	}

	/*
	 * *******************************
	 * INTERFACE
	 * *******************************
	 */

	/**
	 * Click event for history list item.
	 */
	public interface OnHistoryItemClickListener
	{
		void onHistoryItemClick(HistoryItem historyItem);
	}

	/*
	 * *******************************
	 * OVERRIDE METHODS
	 * *******************************
	 */

	@SuppressLint("SwitchIntDef")
	private void bindPaymentMethod(final ImageView imageView,
			final TextView textView, final int paymentMethod)
	{
		final Drawable iconDrawable;
		// Codes 1 and 2 pick Istanbul card and credit card. Every other value, including 0 from an
		// unset field, shows cash.
		switch (paymentMethod)
		{
			case 1:
				iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_istanbul_card_72dp);
				textView.setText(context.getString(R.string.all_istanbul_card));
				break;
			case 2:
				textView.setText(context.getString(R.string.all_credit_card));
				iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_credit_card_72dp);
				break;
			default:
				iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_cash_72dp);
				textView.setText(context.getString(R.string.all_cash));
				break;
		}
		// SRC_IN keeps each icon's shape but paints it gray, so all three payment icons share one
		// colour.
		iconDrawable.setColorFilter(ContextCompat.getColor(context, R.color.color_gray), PorterDuff.Mode.SRC_IN);
		imageView.setImageDrawable(iconDrawable);
	}

	@Override
	protected int getItemLayoutId()
	{
		return R.layout.list_item_history;
	}

	@Override
	protected void bindItem(final HistoryItem item,
			final BaseViewHolder baseViewHolder)
	{
		// Null items are skipped, and the row's views are left as they were.
		if (item != null)
		{
			TextView dateTextView = baseViewHolder.getView(R.id.textview_list_item_history_date);
			TextView dayTextView = baseViewHolder.getView(R.id.textview_list_item_history_date_day);
			TextView costTextView = baseViewHolder.getView(R.id.textview_list_item_history_cost);
			TextView departureTextView = baseViewHolder.getView(R.id.textview_list_item_history_departure);
			TextView arrivalTextView = baseViewHolder.getView(R.id.textview_list_item_history_arrival);
			TextView taxiTypeTextView = baseViewHolder.getView(R.id.textview_list_item_history_taxi_type);
			TextView paymentMethodTextView = baseViewHolder.getView(R.id.textview_list_item_history_payment_method);
			ImageView taxiTypeImageView = baseViewHolder.getView(R.id.imageview_list_item_history_taxi_image);
			ImageView paymentMethodImageView = baseViewHolder.getView(R.id.imageview_list_item_history_payment_image);
			ImageView reportImageView = baseViewHolder.getView(R.id.reportImageView);

			// Shows the lira symbol, a space, then the price as AmountFormatter renders it,
			// formatted with the DateUtils locale.
			costTextView.setText(String.format(DateUtils.getLocale(),
					"%s %s",
					context.getString(R.string.all_turkish_lira_symbol),
					AmountFormatter.formatAmount(item.getPrice())));

			dayTextView.setText(DateUtils.getDayOfWeek(item.getDateTime()));
			dateTextView.setText(DateUtils.formatDateLong(item.getDateTime()));
			bindPaymentMethod(paymentMethodImageView,
					paymentMethodTextView,
					item.getPaymentMethod());
			departureTextView.setText(item.getPickupAddress());
			arrivalTextView.setText(item.getDropoffAddress());
			// getTaxiTypeName is a string resource id, so this uses the setText(int) overload.
			taxiTypeTextView.setText(item.getTaxiTypeName());

            // getTaxiColor holds a drawable resource id; AppCompatResources resolves it so vector
            // drawables also load on older platform versions.
            taxiTypeImageView.setBackground((AppCompatResources.getDrawable(getContext(), item.getTaxiColor())));

			// Set on every bind, so a recycled view reports the item now bound to it.
			reportImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onHistoryItemClick(item);
				}
			});
		}
	}


}
