/*
 * A checked exception whose only constructor sets a fixed message and no cause.
 */
package tr.com.garlavio.itaksi.network.exception;

public class UnauthorizedException extends Exception {
	public UnauthorizedException() {
		super("No token provided");
	}
}
