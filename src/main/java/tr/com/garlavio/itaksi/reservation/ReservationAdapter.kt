/*
 * Lists taxi reservations, with one row layout for every ReservationRaw. setItems replaces the
 * list and redraws. onBindViewHolder passes each record, with the icon and string providers, to
 * the holder's bind, which fills in the date, day and time from forTime, the pickup and drop-off
 * text, the payment method and the vehicle type. A long press reports the record to onLongClick.
 */
package tr.com.garlavio.itaksi.reservation

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.core.common.base.util.formatDateLong
import app.core.common.base.util.formatTime
import app.core.common.base.util.getDayOfWeek
import tr.com.garlavio.itaksi.call.TaxiIconProvider
import tr.com.garlavio.itaksi.call.TaxiStringProvider
import tr.gov.ibb.itaksi.R

class ReservationAdapter(private val imageProvider: TaxiIconProvider, private val messageProvider: TaxiStringProvider, private val onLongClick: (ReservationRaw) -> Unit) :
    RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder>() {

    private val items: MutableList<ReservationRaw> = ArrayList()

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getItems() = items

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        holder.bind(items[position], imageProvider, messageProvider)
        holder.itemView.setOnLongClickListener {
            onLongClick(items[position])
            // Returning false leaves the long press unconsumed, so other handlers on the view may
            // still react.
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_reservation, parent, false)

        return ReservationViewHolder(view)
    }

    fun setItems(value: List<ReservationRaw>) {
        this.items.clear()
        this.items.addAll(value)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ReservationViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * Returns a string resource id: "turquoise-taxi" and "black-taxi" each have their own, and
         * any other value or null gets the yellow taxi one.
         */
        private fun getVehicleTypeName(messageProvider: TaxiStringProvider, vehicleType:String?):Int{
            return when(vehicleType){
                "turquoise-taxi" ->  messageProvider.getAllTurquoiseTaxiId()
                "black-taxi" -> messageProvider.getAllBlackTaxiId()
                else -> messageProvider.getAllYellowTaxiId()
            }
        }

        private fun bindPaymentMethod(context: Context, imageView: ImageView, textView: TextView,  paymentMethod: Int){
            // The when both sets the label and yields the drawable: 1 is the Istanbul card, 2 the
            // credit card, and anything else is cash, including the 0 that bind passes for a null
            // method.
            val drawable = when (paymentMethod) {
                1 -> {
                    textView.text = context.getString(R.string.all_istanbul_card)
                    ContextCompat.getDrawable(context, R.drawable.ic_istanbul_card_72dp)
                }
                2 -> {
                    textView.text = context.getString(R.string.all_credit_card)
                    ContextCompat.getDrawable(context, R.drawable.ic_credit_card_72dp)
                }
                else -> {
                    textView.text = context.getString(R.string.all_cash)
                    ContextCompat.getDrawable(context, R.drawable.ic_cash_72dp)
                }
            }
            // Tints the icon gray with SRC_IN, which keeps its shape; the !! throws if the
            // resource lookup returns null.
            drawable!!.setColorFilter(ContextCompat.getColor(context, R.color.color_gray), PorterDuff.Mode.SRC_IN)
            imageView.setImageDrawable(drawable)
        }

        fun bind(raw: ReservationRaw, imageProvider: TaxiIconProvider, messageProvider: TaxiStringProvider) {
            // forTime is a nullable String, so these formatting helpers take a nullable receiver.
            itemView.findViewById<TextView>(ViewIds.titleTextView).text = raw.forTime.formatDateLong()
            itemView.findViewById<TextView>(ViewIds.subtitleTextView).text = raw.forTime.getDayOfWeek()
            itemView.findViewById<TextView>(ViewIds.timeTextView).text = raw.forTime.formatTime()
            // Without an address the text falls back to the coordinates from toString, e.g. "41.0,
            // 29.0"; a null from gives the text "null".
            if (raw.from?.address != null) {
                itemView.findViewById<TextView>(ViewIds.departureTextView).text = raw.from.address
            }else{
                itemView.findViewById<TextView>(ViewIds.departureTextView).text = "${raw.from}"
            }
            if (raw.to?.address != null) {
                itemView.findViewById<TextView>(ViewIds.arrivalTextView).text = raw.to.address
            }else{
                itemView.findViewById<TextView>(ViewIds.arrivalTextView).text = "${raw.to}"
            }

            val context = itemView.context
            bindPaymentMethod(context, itemView.findViewById(ViewIds.paymentImageView), itemView.findViewById(ViewIds.paymentTextView), raw.paymentMethod ?: 0)

            // Both the icon and the name are chosen from vehicleType, the icon through
            // imageProvider and the name through getVehicleTypeName.
            itemView.findViewById<ImageView>(ViewIds.vehicleTypeImageView).setImageResource(imageProvider.getBigTaxiIcon(raw.vehicleType))
            itemView.findViewById<TextView>(ViewIds.vehicleTypeTextView).setText(getVehicleTypeName(messageProvider, raw.vehicleType))


        }

    }
}
