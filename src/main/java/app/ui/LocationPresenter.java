/*
 * Presenter that only stores the LocationService passed to its constructor.
 */
package app.ui;

public class LocationPresenter {

    private final LocationService locationService;

    public LocationPresenter(LocationService locationService) {
        this.locationService = locationService;
    }
}
