package tr.com.garlavio.itaksi.base.e;

/**
 * Presenter bound to a view.
 *
 * @param <V> View type that the presenter is bound to
 */
public interface Presenter<V> {

    /**
     * Binds the presenter to the given view.
     */
    void attach(V view);

    /**
     * Releases the presenter's resources.
     */
    void clear();

}
