// Part of the stand-in server: FAQ, feedback, static pages, promotions, announcements, joining a ride (issue: help, promotions, profile, announcements, join).
package standin;

final class HelpPaths {

    private HelpPaths() {
    }

    static void register(StandInServer server) {
    }
}
