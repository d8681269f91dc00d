/*
 * Spinner adapter that draws a list of PaymentMethod values in two layouts: getView for the
 * collapsed, selected entry and getDropDownView for each row of the open list. Both reuse views
 * through a ViewHolder kept in the view tag. Both choose text direction and icon by the method's
 * type code, with icons from a PaymentMethodIconProvider. isEnabled keeps invalid methods from
 * being picked.
 */
package tr.com.garlavio.itaksi.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import tr.gov.ibb.itaksi.R;

public class PaymentMethodAdapter extends BaseAdapter {

    /**
     * Created in the constructor rather than injected, so each adapter has its own provider.
     */
    PaymentMethodIconProvider iconProvider;
    private ArrayList<PaymentMethod> paymentMethods;
    private Context context;
    private LayoutInflater inflater;

    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        this.context = context;
        inflater = LayoutInflater.from(context);
        iconProvider = new PaymentMethodIconProvider();
    }

    @Override
    public int getCount() {
        return paymentMethods.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters declared in the row layout
            // are not applied.
            convertView = inflater.inflate(R.layout.list_item_payment_method_dropdown, null);

            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.payment_method_text);
            holder.descriptionTextView = convertView.findViewById(R.id.payment_method_description);
            holder.iconImageView = convertView.findViewById(R.id.payment_method_icon);
            holder.endIconImageView = convertView.findViewById(R.id.payment_method_end_icon);

            // The holder is stored in the view tag so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PaymentMethod paymentMethod = paymentMethods.get(position);

        // type 2 is a credit card
        if (paymentMethod.getType() == 2 && paymentMethod.isInvalid()) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_invalid_credit_card_background));
        } else {
            // The white branch is needed because a recycled row may still carry the invalid tint
            // from an earlier position.
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
        }

        int type = paymentMethod.getType();
        // Each branch sets text direction and end-icon visibility explicitly, because a recycled
        // row keeps whatever the previous method set.
        if (type == 0 || type == 1) {
            // cash or card
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            holder.endIconImageView.setVisibility(View.GONE);

        } else if (type == 2) {
            // Type 2 descriptions are laid out left to right even under a right-to-left locale.
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LTR);

            if (paymentMethod.isEndIconVisible()) {
                // The star end icon appears only for credit cards whose endIconVisible flag is
                // set.
                holder.endIconImageView.setImageResource(iconProvider.getStarIcon());
                holder.endIconImageView.setVisibility(View.VISIBLE);
            } else {
                holder.endIconImageView.setVisibility(View.GONE);
            }
        } else if (type == 4) {
            // add new card entry
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            holder.endIconImageView.setVisibility(View.GONE);
        }

        holder.titleTextView.setText(paymentMethod.getTitle());
        holder.descriptionTextView.setText(paymentMethod.getDescription());

        // Type 4 gets the add icon here because the icon provider would map it to the cash icon by
        // default.
        if (paymentMethods.get(position).getType() == 4) {
            holder.iconImageView.setImageResource(R.drawable.ic_add_24dp);
        } else {
            holder.iconImageView.setImageResource(iconProvider.getPaymentTypeIcon(paymentMethod.getType()));
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return paymentMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a method if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The collapsed layout has no end icon, so holders created here leave endIconImageView
            // null and getView never touches it.
            convertView = inflater.inflate(R.layout.list_item_payment_method_dropdown_selected, null);

            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.payment_method_text);
            holder.descriptionTextView = convertView.findViewById(R.id.payment_method_description);
            holder.iconImageView = convertView.findViewById(R.id.payment_method_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Always white, because the invalid tint appears only in dropdown rows.
        convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));

        PaymentMethod paymentMethod = paymentMethods.get(position);
        holder.titleTextView.setText(paymentMethod.getTitle());
        holder.descriptionTextView.setText(paymentMethod.getDescription());

        int type = paymentMethod.getType();
        if (type == 0 || type == 1) {
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            holder.iconImageView.setImageResource(iconProvider.getPaymentTypeIcon(paymentMethod.getType()));
        } else if (type == 2) {
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LTR);
            holder.iconImageView.setImageResource(iconProvider.getPaymentTypeIcon(paymentMethod.getType()));
        } else if (type == 4) {
            holder.descriptionTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            holder.iconImageView.setImageResource(R.drawable.ic_add_24dp);
        }

        // Layout direction follows the locale, while the text direction set above may still force
        // left to right for cards.
        holder.descriptionTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // An invalid method is still drawn but reports false here, so the spinner does not let it
        // be selected.
        return !paymentMethods.get(position).isInvalid();
    }

    /**
     * Caches a row's child views; endIconImageView is filled only for dropdown rows.
     */
    static class ViewHolder {
        TextView titleTextView;
        TextView descriptionTextView;
        ImageView iconImageView;
        ImageView endIconImageView;
    }
}
