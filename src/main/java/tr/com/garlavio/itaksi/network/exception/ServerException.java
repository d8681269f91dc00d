/*
 * A checked exception whose only constructor sets a fixed message and no cause.
 */
package tr.com.garlavio.itaksi.network.exception;

public class ServerException extends Exception {
	public ServerException() {
		super("Can't connect to server");
	}
}
