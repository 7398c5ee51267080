package mobile.route;

/**
 * Declared by the tagging screen, which takes its fixes from LocationManager itself.
 */
public class GPSTracker {
}
