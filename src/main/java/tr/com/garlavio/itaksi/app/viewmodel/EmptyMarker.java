package tr.com.garlavio.itaksi.app.viewmodel;

/**
 * Declares no fields or methods, so every instance is interchangeable.
 */
public class EmptyMarker {

}
