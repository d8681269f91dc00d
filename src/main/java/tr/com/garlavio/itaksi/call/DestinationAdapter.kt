/*
 * Shows a taxi call's route as rows, using one of four layouts per RouteItem subtype.
 * getItemViewType maps each item to an integer code, and onCreateViewHolder builds the holder for
 * that code. onBindViewHolder passes the item and the end-icon callback to that holder's bind,
 * which casts the item back to its subtype. setItems replaces the whole list and redraws every
 * row.
 */
package tr.com.garlavio.itaksi.call

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import tr.com.garlavio.itaksi.call.RouteItem as Item
import tr.com.garlavio.itaksi.call.RouteItem.BlankItem
import tr.com.garlavio.itaksi.call.RouteItem.EmptyWaypointItem
import tr.com.garlavio.itaksi.call.RouteItem.ViaItem
import tr.com.garlavio.itaksi.call.RouteItem.WaypointItem
import tr.gov.ibb.itaksi.R

/**
 * onClick fires for a tap anywhere on a row, while onEndClick is wired only by the via holder, to
 * its trailing icon.
 */
class DestinationAdapter(private val onClick: (Item) -> Unit, private val onEndClick:(Item) -> Unit) :
    RecyclerView.Adapter<DestinationAdapter.DestinationViewHolder>() {

    private val items: MutableList<Item> = arrayListOf()

    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows
     * without any notify call.
     */
    fun getItems() = items

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        holder.bind(items[position], onEndClick)
        holder.itemView.setOnClickListener { onClick.invoke(items[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Blank, via and waypoint rows share one layout and differ only in what bind writes
            // into it, while the empty waypoint row has its own layout.
            VIEW_TYPE_BLANK -> BlankViewHolder(layoutInflater.inflate(R.layout.list_item_destination, parent, false))
            VIEW_TYPE_EMPTY_WAYPOINT ->  EmptyWaypointViewHolder((layoutInflater.inflate(R.layout.list_item_waypoint_empty, parent, false)))
            VIEW_TYPE_VIA -> ViaViewHolder(layoutInflater.inflate(R.layout.list_item_destination, parent, false))
            VIEW_TYPE_WAYPOINT -> WaypointViewHolder(layoutInflater.inflate(R.layout.list_item_destination, parent, false))
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    fun setItems(value: List<Item>) {
        this.items.clear()
        this.items.addAll(value)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so the when compiles only because these four cases cover every
        // RouteItem; BlankItem and EmptyWaypointItem are matched by equality, the others by type.
        return when (val item = items[position]) {
            BlankItem -> VIEW_TYPE_BLANK
            EmptyWaypointItem -> VIEW_TYPE_EMPTY_WAYPOINT
            is WaypointItem -> VIEW_TYPE_WAYPOINT
            is ViaItem -> VIEW_TYPE_VIA
        }
    }


    companion object {
        /**
         * The codes only need to be distinct, since they travel from getItemViewType to
         * onCreateViewHolder.
         */
        private val VIEW_TYPE_BLANK = 0
        private val VIEW_TYPE_EMPTY_WAYPOINT = 1
        private val VIEW_TYPE_VIA = 2
        private val VIEW_TYPE_WAYPOINT = 3
    }


    abstract class DestinationViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        abstract fun bind(item: Item, onEndClick: (Item) -> Unit)
    }

    class ViaViewHolder(val containerView: View) : DestinationViewHolder(containerView) {
        override fun bind(item: Item, onEndClick: (Item) -> Unit) {
            // The cast holds because only via items get the via view type; any other item here
            // would throw ClassCastException.
            val viaItem = item as ViaItem

            itemView.findViewById<TextView>(ViewIds.textview_call_transfer_address).text = viaItem.location.address ?: ""
            itemView.findViewById<ImageView>(ViewIds.endImageView).setImageResource(R.drawable.ic_close_arrival)
            itemView.findViewById<TextView>(ViewIds.destinationTitleTextView).text =  "Via ${viaItem.painterId}"

            itemView.findViewById<ImageView>(ViewIds.endImageView).setOnClickListener {
                onEndClick.invoke(item)
            }

            // painterId picks the marker: for example "2" shows ic_c and the title reads "Via 2",
            // while any unlisted value falls back to ic_arrival_point.
            val imageRes = when (viaItem.painterId) {
                "1" -> R.drawable.ic_b
                "2" -> R.drawable.ic_c
                "3" -> R.drawable.ic_d
                "4" -> R.drawable.ic_e
                else -> R.drawable.ic_arrival_point
            }
            itemView.findViewById<ImageView>(ViewIds.imageView).setImageResource(imageRes)
        }

    }

    class EmptyWaypointViewHolder(val containerView: View) : DestinationViewHolder(containerView) {
        /**
         * Shows a placeholder row with add icons and no address; the item and onEndClick are not
         * used.
         */
        override fun bind(item: Item, onEndClick: (Item) -> Unit) {
            itemView.findViewById<TextView>(ViewIds.textview_call_transfer_address).text = ""
            itemView.findViewById<ImageView>(ViewIds.imageView).setImageResource(R.drawable.ic_add_24dp)
            itemView.findViewById<ImageView>(ViewIds.endImageView).setImageResource(R.drawable.ic_add_24dp)
            itemView.findViewById<TextView>(ViewIds.destinationTitleTextView).text =  "Via"
        }

    }

    class WaypointViewHolder(val containerView: View) : DestinationViewHolder(containerView) {
        override fun bind(item: Item, onEndClick: (Item) -> Unit) {
            val waypoint = item as WaypointItem
            val painterId = waypoint.painterId
            // This uses the same painterId-to-marker mapping as the via row, but unlike it this
            // row sets no title and no end icon.
            val imageRes = when (painterId) {
                "1" -> R.drawable.ic_b
                "2" -> R.drawable.ic_c
                "3" -> R.drawable.ic_d
                "4" -> R.drawable.ic_e
                else -> R.drawable.ic_arrival_point
            }


            itemView.findViewById<TextView>(ViewIds.textview_call_transfer_address).text = waypoint.location.address ?: ""
            itemView.findViewById<ImageView>(ViewIds.imageView).setImageResource(imageRes)
        }
    }

    class BlankViewHolder(val containerView: View) : DestinationViewHolder(containerView) {
        /**
         * Only clears the address text, so the rest of the shared layout keeps its inflated
         * content.
         */
        override fun bind(item: Item, onEndClick: (Item) -> Unit) {
            itemView.findViewById<TextView>(ViewIds.textview_call_transfer_address).text = ""
        }
    }

}
