/*
 * Receives one Result, with its data and status, when an operation finishes.
 */
package app.network2;

public interface ResultCallback<Data> {
    void onResult(Result<Data> result);
}
