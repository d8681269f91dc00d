/*
 * Dialog that lets the user pick a taxi type from a list showing each type's fares. On view
 * creation it wires a VehicleTypeLoader into a VehicleTypeViewModel and observes the view model's
 * list to refill the adapter. The loader is built from the fare API, a formatter, the string
 * provider and preferences. A tap stores the chosen key in preferences, marks it selected in the
 * view model, reports RESULT_OK to the target fragment and closes the dialog. The injected fields
 * must be set before onViewCreated, because the loader reads the stored type from preferences when
 * it is constructed.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import javax.inject.Inject;

import app.network2.ApiClient;
import app.util.PatternFormatter;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.base.BaseChooserDialogFragment;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.gov.ibb.itaksi.R;

public class VehicleTypeChooserDialog extends BaseChooserDialogFragment {

    @Inject
    PreferenceStorage preferences;
    @Inject
    TaxiIconProvider callConfig;
    @Inject TaxiStringProvider fareRepository;

    private VehicleTypeViewModel viewModel;
    private VehicleTypeSource source;
    private VehicleTypeAdapter adapter2;

    /**
     * Dismisses only when a target fragment is set; without one, the choice is still saved but the
     * dialog stays open.
     */
    private void notifyTargetAndDismiss() {
        if (getTargetFragment() != null) {
            // The Intent carries no extras, so the choice is held only in preferences and in the
            // view model.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
            dismiss();
        }
    }

    public static VehicleTypeChooserDialog newInstance() {
        return new VehicleTypeChooserDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new loader is built on every view creation, but ViewModelProviders calls the factory
        // only when no view model is held for this fragment. So after the first creation this
        // loader goes unused.
        source = new VehicleTypeLoader(ApiClient.createDefaultService(FareApi.class, context), new FareMapper(new PatternFormatter("\u20ba %s")), fareRepository, preferences);
        // The factory hands this source to the view model, which cancels it in onCleared.
        viewModel = ViewModelProviders.of(this, new VehicleTypeViewModelFactory(source)).get(VehicleTypeViewModel.class);

        adapter2 = new VehicleTypeAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order of VehicleTypeLoader's list: 1 is turquoise, 2 is
                // black, and 0 or any other position falls into default and selects yellow.
                switch (position) {
                    default:
                        preferences.setVehicleType("yellow-taxi");
                        viewModel.selectVehicleType("yellow-taxi");
                        notifyTargetAndDismiss();
                        break;
                    case 1:
                        preferences.setVehicleType("turquoise-taxi");
                        viewModel.selectVehicleType("turquoise-taxi");
                        notifyTargetAndDismiss();
                        break;
                    case 2:
                        preferences.setVehicleType("black-taxi");
                        viewModel.selectVehicleType("black-taxi");
                        notifyTargetAndDismiss();
                        break;
                }
            }
        });

        setTitleText(getString(R.string.chooser_vehicle_type_title));
        setupRecyclerView(adapter2);
        adapter2.notifyDataSetChanged();

        // Observed with the dialog as lifecycle owner, so updates stop reaching the adapter once
        // the dialog is destroyed.
        viewModel.getVehicleTypes().observe(this, types -> {
            adapter2.setItems(types);
            adapter2.notifyDataSetChanged();
        });
    }
}
