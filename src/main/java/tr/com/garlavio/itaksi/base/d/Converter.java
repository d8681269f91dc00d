/*
 * One-way mapping from a raw input type into a domain type.
 */
package tr.com.garlavio.itaksi.base.d;

public interface Converter<Raw, Domain> {

    Domain toDomain(Raw source);

}
