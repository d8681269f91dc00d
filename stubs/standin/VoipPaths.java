// Part of the stand-in server: VoIP tokens and call status (issue: push and voice).
package standin;

final class VoipPaths {

    private VoipPaths() {
    }

    static void register(StandInServer server) {
    }
}
