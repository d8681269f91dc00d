// Part of the stand-in server: cards, card tokens, 3-D Secure pages, pending transfers and payments, ratings (issue: payment and cards).
package standin;

final class FinancePaths {

    private FinancePaths() {
    }

    static void register(StandInServer server) {
    }
}
