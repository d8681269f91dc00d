package app.notification;

import i.a.s;

import java.util.List;

/**
 * The implementation keeps items in the order the server sends them.
 */
public interface NotificationRepository {
    s<List<NotificationItem>> fetchNotifications();
}
