/*
 * Three calls to start, stop and release an incoming-call alert.
 */
package tr.com.garlavio.itaksi.voip;

public interface Ringer {
    void stop();
    void start();
    void release();
}
