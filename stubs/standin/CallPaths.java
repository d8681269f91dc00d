// Part of the stand-in server: calls, transfers and the driver's side of dispatch, taxis by plate, ratings, reservations (issue: a call).
package standin;

final class CallPaths {

    private CallPaths() {
    }

    static void register(StandInServer server) {
    }
}
