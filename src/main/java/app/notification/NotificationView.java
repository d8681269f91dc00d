/*
 * Screen callbacks the presenter uses to show results or open an item's detail.
 */
package app.notification;

import java.util.List;

public interface NotificationView {
    void openDetail(NotificationItem notificationItem);

    void showEmpty();

    void showError();

    void showList(List<NotificationItem> list);
}
