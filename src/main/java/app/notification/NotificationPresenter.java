/*
 * Actions the notification screen sends to its presenter: lifecycle, loading and item clicks.
 */
package app.notification;

public interface NotificationPresenter {
    void attachView(NotificationView notificationView);

    void dispose();

    void loadNotifications();

    void onItemClick(int i);

    void reload();
}
