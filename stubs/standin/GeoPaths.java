// Part of the stand-in server: reverse geocoding, directions and fares, nearby taxis (issue: call screen before a call).
package standin;

final class GeoPaths {

    private GeoPaths() {
    }

    static void register(StandInServer server) {
    }
}
