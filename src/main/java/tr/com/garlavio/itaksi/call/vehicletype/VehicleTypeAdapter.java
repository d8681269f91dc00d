/*
 * Binds VehicleType rows into the chooser's RecyclerView through BaseRecyclerAdapter's
 * getItemLayoutId and bindItem hooks, using the list_item_vehicle_type layout. Clicks go to the
 * listener given to the constructor; the adapter itself only renders.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.gov.ibb.itaksi.R;

public class VehicleTypeAdapter extends BaseRecyclerAdapter<VehicleType> {

    public VehicleTypeAdapter(Context context, OnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.list_item_vehicle_type;
    }

    @Override
    protected void bindItem(VehicleType item, BaseViewHolder holder) {
        // A null item is skipped, so the holder's views keep whatever they showed before.
        if (item == null) return;
        TextView initialCost = (TextView) holder.getView(R.id.textview_list_item_vehicle_type_initial_cost);
        TextView minimumCost = (TextView) holder.getView(R.id.textview_list_item_vehicle_type_minimum_cost);
        TextView distanceCost = (TextView) holder.getView(R.id.textview_list_item_vehicle_type_distance_cost);
        ImageView taxiIcon = (ImageView) holder.getView(R.id.imageview_list_item_vehicle_type_taxi_icon);
        RadioButton radioButton = (RadioButton) holder.getView(R.id.radio_button_list_item_vehicle_type);
        TextView description = (TextView) holder.getView(R.id.textview_list_item_vehicle_type_description);
        TextView title = (TextView) holder.getView(R.id.textview_list_item_vehicle_type_title);

        // These are string resource IDs, so setText(int) looks them up in the app's resources.
        title.setText(item.getTitleRes());
        description.setText(item.getDescriptionRes());

        // Loaded fares take precedence and their strings are set directly; otherwise the fallback
        // string resource IDs are used. Rows built from fares have cost resource IDs of 0, so this
        // branch has to stay keyed on fare being non-null.
        FareDisplay fare = item.getFare();
        if (fare != null) {
            initialCost.setText(fare.getStartFee());
            minimumCost.setText(fare.getMinFee());
            distanceCost.setText(fare.getStepFee());
        } else {
            initialCost.setText(item.getInitialCostRes());
            minimumCost.setText(item.getMinCostRes());
            distanceCost.setText(item.getDistanceCostRes());
        }

        taxiIcon.setImageResource(item.getIconRes());
        // Set on every bind because a recycled holder may still carry another row's checked state.
        radioButton.setChecked(item.isSelected());

    }
}
