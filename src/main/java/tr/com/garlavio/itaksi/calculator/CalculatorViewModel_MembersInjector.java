/*
 * Assigns resourceHelper directly, which works because the field is package-private and this class
 * shares its package.
 */
package tr.com.garlavio.itaksi.calculator;

public final class CalculatorViewModel_MembersInjector {
  public static void injectResourceHelper(CalculatorViewModel instance,
      RouteNotFoundError resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }
}
