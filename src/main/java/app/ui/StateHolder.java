/*
 * Keeps the LocationPresenter passed to its constructor in a final field.
 */
package app.ui;

public class StateHolder {

    private final LocationPresenter presenter;

    public StateHolder(LocationPresenter presenter) {
        this.presenter = presenter;
    }
}
