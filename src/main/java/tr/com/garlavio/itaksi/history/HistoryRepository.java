/*
 * The data source the presenter calls to fetch a history page or cancel requests.
 */
package tr.com.garlavio.itaksi.history;

import app.network2.ResponseCallback;

public interface HistoryRepository {

    public void cancelRequests();
    public void fetchHistory(long before, int limit, ResponseCallback callback);

}
