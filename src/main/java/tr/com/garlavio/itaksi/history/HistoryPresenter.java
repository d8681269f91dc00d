/*
 * Loads trip history page by page from a HistoryRepository and turns each transfer into a
 * HistoryItem for the view. A first-page load resets the cursor to the current Unix time and
 * starts a new list. Later loads reuse the cursor parsed from the previous response's next link
 * and append to the same list. attachView must run before loadHistory, because the load and its
 * callbacks both call the view.
 */
package tr.com.garlavio.itaksi.history;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;
import app.network2.ResponseCallback;
import app.util.DateUtils;
import retrofit2.Response;

import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;

public class HistoryPresenter {

    private HistoryView view;
    private HistoryRepository repository;
    /**
     * Unix-seconds value sent as the before parameter, kept as text; it must parse as a long.
     */
    private String nextCursor;
    /**
     * Collects every page since the last first-page load; null until the first load.
     */
    private List<HistoryItem> items;
    private TaxiIconProvider taxiColors;
    private TaxiStringProvider taxiIcons;

    public HistoryPresenter(HistoryRepository repository,
                            TaxiIconProvider taxiColors,
                            TaxiStringProvider taxiIcons){
        this.repository = repository;
        this.taxiColors = taxiColors;
        this.taxiIcons = taxiIcons;
    }

    public void attachView(HistoryView view) {
        this.view = view;
    }

    public void cancelRequests() {
        repository.cancelRequests();
    }

    public void loadHistory(boolean firstPage){
        view.showLoading();

        if (firstPage){
            nextCursor = String.valueOf(DateUtils.currentUnixSeconds());
            items = new ArrayList<>();
        }

        // Requests 10 transfers before the cursor; the outcome arrives in one of the two callbacks
        // below.
        repository.fetchHistory(Long.parseLong(nextCursor), 10, new ResponseCallback<HistoryResponse>() {
            @Override
            public void onSuccess(Response<HistoryResponse> response) {
                if (response.isSuccessful()){
                    // A 204 response carries no body, so it is handled below without reading
                    // transfers.
                    if (response.code() != 204) {
                        HistoryResponse data = response.body();
                        // Without a next link the cursor keeps its old value; if the page has
                        // rows, setHasMore below receives false.
                        if (response.body() != null && response.body().getNext() != null) {
                            // The next cursor is cut out of the next link. For example,
                            // "before=123&limit=10" leaves "123".
                            nextCursor = response.body().getNext();
                            String[] cursor = nextCursor.split("&");
                            nextCursor = cursor[0];
                            // Expects the first pair to contain '='; the part after it becomes the
                            // cursor.
                            cursor = nextCursor.split("=");
                            nextCursor = cursor[1];
                        }
                            // An empty page leaves paging disabled and shows the empty view only when nothing was loaded.
                            if (data.getTransfers().size() == 0) {
                                if (items.isEmpty()) {
                                    view.showEmpty();
                                } else {
                                    view.showContent();
                                }
                            } else {
                                // Each transfer becomes one item, appended after the rows of
                                // earlier pages.
                                for (int i = 0; i < data.getTransfers().size(); i++) {
                                    HistoryResponse.Transfer responseItem = data.getTransfers().get(i);
                                    // Several builder fields take response values under other
                                    // names, such as tripId taking the end time and vehicleModel
                                    // taking the taxi id. The price works out as, for example, 100
                                    // + 10 + 5 - 20 = 95.
                                    HistoryItem tmpItem = new HistoryItem.Builder()
                                            .setReceiptCode(responseItem.getId())
                                            .setPickupLat(responseItem.getPickUpLocation().getLat())
                                            .setPickupLng(responseItem.getPickUpLocation().getLng())
                                            .setDropoffLat(responseItem.getDropLocation().getLat())
                                            .setDropoffLng(responseItem.getDropLocation().getLng())
                                            .setPaymentMethod(responseItem.getPayment().getMethod())
                                            .setPrice(responseItem.getPayment().getAmount() + responseItem.getPayment().getExtrafee() + responseItem.getPayment().getTip() - responseItem.getPayment().getPromotionamount())
                                            .setDateTime(responseItem.getStartTime())
                                            .setTripId(responseItem.getEndTime())
                                            .setTaxiName(responseItem.getPath())
                                            .setDropoffAddress(responseItem.getDropLocation().getAddress())
                                            .setPickupAddress(responseItem.getPickUpLocation().getAddress())
                                            .setPaymentLabel(responseItem.getDriverName())
                                            .setVehicleModel(responseItem.getTaxiId())
                                            .setRouteNote(responseItem.getDriverId())
                                            .setVehicleInfo(responseItem.getTaxiType())
                                            .setTaxiTypeName(getTaxiTypeNameRes(responseItem.getTaxiType()))
                                            .setTaxiColor(taxiColors.getBigTaxiIcon(responseItem.getTaxiType()))
                                            .build();
                                    items.add(tmpItem);
                                }
                                // Only a non-empty page with a next link turns scroll paging back on.
                                view.setHasMore(data.getNext() != null);
                                // Passes the whole collected list, not just this page.
                                view.showItems(items);
                                view.showContent();
                            }
                    } else if (items == null || items.isEmpty()){
                        view.showEmpty();
                    } else {
                        view.showContent();
                    }
                } else {
                    // A non-2xx HTTP status shows the error view even when earlier pages are
                    // loaded.
                    view.showError();
                }
                
            }

            @Override
            public void onError(Throwable t) {
                // Transport failures are logged and shown as errors. hasMorePages stays cleared,
                // so scrolling requests no more pages until a later load sets it again.
                Logger.logError(t);
                view.showError();
            }
        });
    }

    public void onItemClick(int position){
        // Hands the click straight back to the view, which opens the detail screen.
        view.onItemClick(position);
    }

    // Unknown taxi types fall back to the yellow taxi name.
    private int getTaxiTypeNameRes(String type) {
        int taxiTypeNameRes;
        switch (type) {
            case "turquoise-taxi":
                taxiTypeNameRes = taxiIcons.getAllTurquoiseTaxiId();
                break;
            case "black-taxi":
                taxiTypeNameRes = taxiIcons.getAllBlackTaxiId();
                break;
            case "yellow-taxi":
            default:
                taxiTypeNameRes = taxiIcons.getAllYellowTaxiId();
                break;
        }
        return taxiTypeNameRes;
    }

}
