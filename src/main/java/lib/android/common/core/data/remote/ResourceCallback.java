package lib.android.common.core.data.remote;

/**
 * Receives each Resource a source delivers; one load may deliver several (loading, then success).
 */
public interface ResourceCallback<T> {
    void onResult(Resource<T> result);
}
