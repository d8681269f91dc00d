package app.notification;

import i.a.s;

import java.util.List;

/**
 * Resolved against the default base URL through ApiClient.createDefaultService, so requests go
 * through authClient.
 */
public interface AnnouncementService {
    @retrofit2.z.f_2("/v1/announcements")
    s<List<NotificationDto>> getAnnouncements();
}
