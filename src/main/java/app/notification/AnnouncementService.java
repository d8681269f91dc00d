/*
 * Retrofit endpoint that returns the announcement list as one RxJava emission.
 */
package app.notification;

import io.reactivex.Single;

import java.util.List;

public interface AnnouncementService {
    @retrofit2.http.GET("/v1/announcements")
    Single<List<NotificationDto>> getAnnouncements();
}
