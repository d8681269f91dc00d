/*
 * Callbacks through which the presenter drives the history screen's loading, empty, error, item
 * and paging states.
 */
package tr.com.garlavio.itaksi.history;

import java.util.List;

public interface HistoryView {

    public void showLoading();

    public void showEmpty();

    public void showError();

    public void showItems(List<HistoryItem> items);

    void onItemClick(int position);

    public void showContent();

    public void setHasMore(boolean hasMore);
}
