/*
 * Single-method callback that hands one String result to its listener.
 */
package tr.com.garlavio.itaksi.payment.pay;

public interface ResultCallback {

    void onResult(String result);
}
