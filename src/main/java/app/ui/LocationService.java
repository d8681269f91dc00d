package app.ui;

/** Retrofit service of the location screens; it has no calls yet. */
public interface LocationService {
}
