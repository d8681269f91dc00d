/*
 * Source of announcement items as a single RxJava emission.
 */
package app.notification;

import io.reactivex.Single;

import java.util.List;

public interface NotificationRepository {
    Single<List<NotificationItem>> fetchNotifications();
}
