/*
 * Module that builds a new LocationPresenter around the given LocationService on every call.
 */
package app.ui;

public class PresenterFactory {

    public LocationPresenter createPresenter(LocationService locationService) {
        return new LocationPresenter(locationService);
    }
}
