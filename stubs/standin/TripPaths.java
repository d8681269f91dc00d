// Part of the stand-in server: trip history, favourite addresses, reservation lists (issue: history, calculator, addresses, search).
package standin;

final class TripPaths {

    private TripPaths() {
    }

    static void register(StandInServer server) {
    }
}
