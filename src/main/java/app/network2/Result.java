/*
 * Wraps a data value with a status code: 0 for success, 1 for error and 2 for cached data. The
 * factory methods fix the code, so callers compare getStatus against these values.
 */
package app.network2;

public class Result<T> {
    private final T data;
    private final int status;

    public Result(int status, T data, String message) {
        this.status = status;
        this.data = data;
    }

    public static <T> Result<T> error(String message, T data) {
        return new Result<>(1, data, message);
    }

    public static <T> Result<T> cached(T data) {
        return new Result<>(2, data, null);
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(0, data, null);
    }

    public T getData() {
        return this.data;
    }

    public int getStatus() {
        return this.status;
    }
}
