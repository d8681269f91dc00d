/*
 * Fetches announcements through the authenticated API client and turns each DTO into a
 * NotificationItem. The returned Single does nothing until subscribed, and the subscriber chooses
 * the thread through subscribeOn.
 */
package app.notification;

import android.content.Context;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import app.network2.ApiClient;

public class NotificationRepositoryImpl implements NotificationRepository {
    private Context context;

    public NotificationRepositoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Single<List<NotificationItem>> fetchNotifications() {
        return ApiClient.createDefaultService(AnnouncementService.class, this.context).getAnnouncements().map(new io.reactivex.functions.Function<List<NotificationDto>, List<NotificationItem>>() {
            @Override
            public List<NotificationItem> apply(List<NotificationDto> list) {
                // Produces one item per DTO in server order, copying all five fields. An empty
                // response yields an empty list, which the presenter shows as the empty state.
                ArrayList arrayList = new ArrayList();
                for (NotificationDto notificationDto : list) {
                    NotificationItem.Builder builder = new NotificationItem.Builder();
                    builder.setId(notificationDto.getId());
                    builder.setTitle(notificationDto.getTitle());
                    builder.setDescription(notificationDto.getDescription());
                    builder.setImage(notificationDto.getImage());
                    builder.setDetail(notificationDto.getDetail());
                    arrayList.add(builder.build());
                }
                return arrayList;
            }
        });
    }
}
