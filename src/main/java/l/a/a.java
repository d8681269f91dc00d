/*
 * Generic interface whose only method c takes a b typed by T or any supertype.
 */
package l.a;

public interface a<T> {
    void c(b<? super T> subscriber);
}
