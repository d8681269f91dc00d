/*
 * Static setters that fill the dialog's three package-private @Inject fields; they can write those
 * fields directly because they share its package. They must run before onViewCreated, which passes
 * preferences and fareRepository to VehicleTypeLoader.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public final class VehicleTypeChooserInjector {
    public static void injectPreferences(VehicleTypeChooserDialog instance, PreferenceStorage preferences) {
        instance.preferences = preferences;
    }

    public static void injectCallConfig(VehicleTypeChooserDialog instance, TaxiIconProvider callConfig) {
        instance.callConfig = callConfig;
    }

    public static void injectFareRepository(VehicleTypeChooserDialog instance, TaxiStringProvider fareRepository) {
        instance.fareRepository = fareRepository;
    }
}
