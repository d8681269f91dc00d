package app.notification;

import i.a.t;

import java.util.List;

import app.scheduler.SchedulerProvider;
import app.scheduler.SchedulerProviderImpl;

/**
 * Keeps the last delivered list so onItemClick can map a row position to an item.
 */
public class NotificationPresenterImpl implements NotificationPresenter {
    private i.a.w.a disposables;
    public List<NotificationItem> items;
    private NotificationRepository repository;
    private final SchedulerProvider schedulers;
    private NotificationView view;

    public NotificationPresenterImpl(NotificationRepository notificationRepository, SchedulerProviderImpl schedulerProviderImpl) {
        this.repository = notificationRepository;
        this.schedulers = schedulerProviderImpl;
        this.disposables = new i.a.w.a();
    }

    @Override
    public void loadNotifications() {
        this.repository.fetchNotifications().p(this.schedulers.io()).k(this.schedulers.mainThread()).b(new t<List<NotificationItem>>() {
            @Override
            public void b(Throwable throwable) {
                m.a.a.c(throwable);
                // An error keeps the previous items, so clicks still open entries from the earlier
                // list.
                NotificationPresenterImpl.this.view.showError();
            }

            @Override
            public void c(i.a.w.b disposable) {
                NotificationPresenterImpl.this.disposables.c(disposable);
            }

            @Override
            public void d(List<NotificationItem> list) {
                NotificationPresenterImpl.this.items = list;
                // An empty list still replaces items, so clicks are ignored until a non-empty list
                // arrives.
                if (list.size() == 0) {
                    NotificationPresenterImpl.this.view.showEmpty();
                } else {
                    NotificationPresenterImpl.this.view.showList(list);
                }
            }
        });
    }

    @Override
    public void reload() {
        // reload starts a fresh load and consults no cache.
        loadNotifications();
    }

    @Override
    public void onItemClick(int i) {
        List<NotificationItem> list = this.items;
        // Clicks before any non-empty list arrives are ignored.
        if (list != null && list.size() > 0) {
            this.view.openDetail(this.items.get(i));
        }
    }

    @Override
    public void dispose() {
        i.a.w.a disposables = this.disposables;
        if (disposables != null) {
            disposables.d();
        }
    }

    @Override
    public void attachView(NotificationView notificationView) {
        this.view = notificationView;
    }
}
