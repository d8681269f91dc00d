package lib.android.common.core.data.remote;

/**
 * Data with the state of its loading: status 0 is success, 1 error, 2 loading (the data, if any,
 * is shown while a fresh copy is on its way).
 */
public class Resource<T> {
    private final int status;
    private final T data;

    private Resource(int status, T data) {
        this.status = status;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(0, data);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(2, data);
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
