/*
 * Maps values both ways between a display type and a domain type.
 */
package tr.com.garlavio.itaksi.base.d;

public interface BiConverter<Displayable, Domain> {

	Domain toDomain(Displayable source);

	Displayable toDisplayable(Domain from);

	default Displayable convert(Domain from) {
		return toDisplayable(from);
	}
}
