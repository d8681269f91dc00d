/*
 * Loads announcements from the repository on the IO scheduler, delivers them on the main thread,
 * and tells the attached view to show a list, an empty state or an error. The last successful list
 * is kept so that click positions map back to items. Subscriptions go into one
 * CompositeDisposable, which dispose clears. attachView must run before the first result arrives,
 * because the callbacks use the view directly.
 */
package app.notification;

import io.reactivex.SingleObserver;

import java.util.List;

import app.scheduler.SchedulerProvider;
import app.scheduler.SchedulerProviderImpl;

public class NotificationPresenterImpl implements NotificationPresenter {
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Last list delivered to onSuccess. It is null until the first load succeeds.
     */
    public List<NotificationItem> items;
    private NotificationRepository repository;
    private final SchedulerProvider schedulers;
    private NotificationView view;

    public NotificationPresenterImpl(NotificationRepository notificationRepository, SchedulerProviderImpl schedulerProviderImpl) {
        this.repository = notificationRepository;
        this.schedulers = schedulerProviderImpl;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void loadNotifications() {
        this.repository.fetchNotifications().subscribeOn(this.schedulers.io()).observeOn(this.schedulers.mainThread()).subscribe(new SingleObserver<List<NotificationItem>>() {
            @Override
            public void onError(Throwable throwable) {
                timber.log.Timber.e(throwable);
                NotificationPresenterImpl.this.view.showError();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                NotificationPresenterImpl.this.disposables.add(disposable);
            }

            @Override
            public void onSuccess(List<NotificationItem> list) {
                NotificationPresenterImpl.this.items = list;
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
        loadNotifications();
    }

    @Override
    public void onItemClick(int i) {
        // Clicks before the first successful load, or on an empty list, are ignored. Otherwise
        // position i indexes the list last shown.
        List<NotificationItem> list = this.items;
        if (list != null && list.size() > 0) {
            this.view.openDetail(this.items.get(i));
        }
    }

    @Override
    public void dispose() {
        // clear is used rather than dispose so the container still accepts the subscription from
        // the next reload after onResume.
        io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void attachView(NotificationView notificationView) {
        this.view = notificationView;
    }
}
