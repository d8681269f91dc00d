/*
 * Produces the chooser's list of three vehicle types: yellow, turquoise and black, in that order.
 * The list first carries fallback cost texts from string resources, then fares fetched through
 * FareApi. load() reports the default list at once as loading, then subscribes to the fare
 * request, which is mapped through FareMapper on the way. The selected type key is read from
 * preferences once, in the constructor, and marks the selected row in every list built afterwards.
 * The subscription is collected so that cancel() can stop a fetch still in flight.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import lib.android.common.core.data.remote.Resource;
import lib.android.common.core.data.remote.ResourceCallback;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.gov.ibb.itaksi.R;

public class VehicleTypeLoader implements VehicleTypeSource {

    private FareApi fareApi;
    private FareMapper mapper;
    private TaxiStringProvider fareRepository;
    /**
     * Read only once, so preference changes made later are not seen here; after loading, the view
     * model's selectVehicleType moves the selection.
     */
    private String selectedType;
    /**
     * Once disposed, a CompositeDisposable disposes anything added to it right away, so a
     * cancelled loader's later subscriptions stop at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public VehicleTypeLoader(FareApi fareApi, FareMapper mapper, TaxiStringProvider fareRepository, PreferenceStorage preferences) {
        this.fareApi = fareApi;
        this.mapper = mapper;
        this.fareRepository = fareRepository;
        // Preferences must return a non-null key here, because the list builders call equals on
        // it.
        this.selectedType = preferences.getVehicleType();
    }

    /**
     * Builds a fresh list on every call, with fixed positions: 0 yellow, 1 turquoise, 2 black.
     * onNext replaces rows by these indexes, and the dialog maps click positions to the same
     * order. Each row gets its title, description and three cost text resource IDs from
     * fareRepository, and has no fare.
     */
    private List<VehicleType> buildDefaultList() {
        List<VehicleType> types = new ArrayList<>();

        VehicleType.VehicleTypeBuilder builder = new VehicleType.VehicleTypeBuilder();
        builder.setTitleRes(fareRepository.getAllYellowTaxiId());
        builder.setDescriptionRes(fareRepository.getAllYellowTaxiDescriptionId());
        builder.setDistanceCostRes(fareRepository.getAllYellowTaxiDistanceCostId());
        builder.setInitialCostRes(fareRepository.getAllYellowTaxiInitialCostId());
        builder.setMinCostRes(fareRepository.getAllYellowTaxiMinimumCostId());
        // The three keys differ, so at most one row is selected; if the stored key matches none of
        // them, no row is.
        builder.setSelected(selectedType.equals("yellow-taxi"));
        builder.setIconRes(R.drawable.ic_taxi_big_yellow);
        builder.setTypeKey("yellow-taxi");
        VehicleType yellowType = builder.build();

        VehicleType.VehicleTypeBuilder builder1 = new VehicleType.VehicleTypeBuilder();
        builder1.setTitleRes(fareRepository.getAllTurquoiseTaxiId());
        builder1.setDescriptionRes(fareRepository.getAllTurquoiseTaxiDescriptionId());
        builder1.setDistanceCostRes(fareRepository.getAllTurquoiseTaxiDistanceCostId());
        builder1.setInitialCostRes(fareRepository.getAllTurquoiseTaxiInitialCostId());
        builder1.setMinCostRes(fareRepository.getAllTurquoiseTaxiMinimumCostId());
        builder1.setSelected(selectedType.equals("turquoise-taxi"));
        builder1.setIconRes(R.drawable.ic_taxi_big_turquoise);
        builder1.setTypeKey("turquoise-taxi");
        VehicleType turquoiseType = builder1.build();

        VehicleType.VehicleTypeBuilder builder2 = new VehicleType.VehicleTypeBuilder();
        builder2.setTitleRes(fareRepository.getAllBlackTaxiId());
        builder2.setDescriptionRes(fareRepository.getAllBlackTaxiDescriptionId());
        builder2.setDistanceCostRes(fareRepository.getAllBlackTaxiDistanceCostId());
        builder2.setInitialCostRes(fareRepository.getAllBlackTaxiInitialCostId());
        builder2.setMinCostRes(fareRepository.getAllBlackTaxiMinimumCostId());
        builder2.setSelected(selectedType.equals("black-taxi"));
        builder2.setIconRes(R.drawable.ic_taxi_big_black);
        builder2.setTypeKey("black-taxi");
        VehicleType blackType = builder2.build();

        types.add(yellowType);
        types.add(turquoiseType);
        types.add(blackType);
        return types;
    }

    /**
     * Can report several times: loading with the defaults, then one success from onError or from
     * the empty-fare case, or one success per fare otherwise. Every report arrives on the main
     * thread except the first, which runs synchronously on the calling thread.
     */
    @Override
    public void load(final ResourceCallback<List<VehicleType>> callback) {
        // Default list is shown first and replaced once fares arrive
        callback.onResult(Resource.loading(buildDefaultList()));

        // The request runs on the io scheduler, the mapping runs on that background thread, and
        // results are delivered on the main thread. retry(3) resubscribes after an error up to
        // three times, so up to four requests are made before onError fires; a failure inside the
        // mapper is retried the same way.
        fareApi
                .getFares()
                .subscribeOn(Schedulers.io())
                .map(mapper)
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe(new Observer<List<FareDisplay>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the error message is logged; the defaults are then reported as
                        // success, so the chooser still shows every type with its fallback texts.
                        Timber.e("[VEHICLE FEE NOT FOUND] %s", e.getMessage());
                        callback.onResult(Resource.success(buildDefaultList()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that cancel() can dispose the pending request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<FareDisplay> fees) {
                        // Starts from the defaults, so any type without a matching fare keeps its
                        // fallback cost texts.
                        List<VehicleType> types = buildDefaultList();
                        // FareMapper returns an empty list when the response has no fares, and
                        // that also ends as a success with the defaults.
                        if (fees.isEmpty()) {
                            callback.onResult(Resource.success(buildDefaultList()));
                        } else {
                            // Names are matched exactly; a fare whose name matches none of the
                            // three keys leaves the list unchanged. A matching fare replaces its
                            // row with one that carries the fare and no cost resource IDs.
                            for (FareDisplay fee : fees) {
                                if (fee.getName().equals("yellow-taxi")) {
                                    VehicleType.VehicleTypeBuilder typeBuilder = new VehicleType.VehicleTypeBuilder();
                                    typeBuilder.setTitleRes(fareRepository.getAllYellowTaxiId());
                                    typeBuilder.setDescriptionRes(fareRepository.getAllYellowTaxiDescriptionId());
                                    // Selection still comes from the key read in the constructor,
                                    // not from any later tap.
                                    typeBuilder.setSelected(selectedType.equals("yellow-taxi"));
                                    typeBuilder.setFare(fee);
                                    typeBuilder.setIconRes(R.drawable.ic_taxi_big_yellow);
                                    typeBuilder.setTypeKey("yellow-taxi");
                                    // Index 0 must stay yellow to line up with buildDefaultList
                                    // and the dialog's click positions.
                                    types.set(0, typeBuilder.build());
                                }
                                if (fee.getName().equals("turquoise-taxi")) {
                                    VehicleType.VehicleTypeBuilder typeBuilder = new VehicleType.VehicleTypeBuilder();
                                    typeBuilder.setTitleRes(fareRepository.getAllTurquoiseTaxiId());
                                    typeBuilder.setDescriptionRes(fareRepository.getAllTurquoiseTaxiDescriptionId());
                                    typeBuilder.setSelected(selectedType.equals("turquoise-taxi"));
                                    typeBuilder.setFare(fee);
                                    typeBuilder.setIconRes(R.drawable.ic_taxi_big_turquoise);
                                    typeBuilder.setTypeKey("turquoise-taxi");
                                    types.set(1, typeBuilder.build());
                                }
                                if (fee.getName().equals("black-taxi")) {
                                    VehicleType.VehicleTypeBuilder typeBuilder = new VehicleType.VehicleTypeBuilder();
                                    typeBuilder.setTitleRes(fareRepository.getAllBlackTaxiId());
                                    typeBuilder.setDescriptionRes(fareRepository.getAllBlackTaxiDescriptionId());
                                    typeBuilder.setSelected(selectedType.equals("black-taxi"));
                                    typeBuilder.setFare(fee);
                                    typeBuilder.setIconRes(R.drawable.ic_taxi_big_black);
                                    typeBuilder.setTypeKey("black-taxi");
                                    types.set(2, typeBuilder.build());
                                }
                                // Runs once per fare and passes the same list instance each time.
                                // For fares [yellow, black], it fires twice: first with only
                                // yellow replaced, then with yellow and black replaced.
                                callback.onResult(Resource.success(types));
                            }
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
