package include;

import android.app.Application;

/**
 * The application object. Screens and services cast getApplicationContext() to it and hand it to
 * Weblink, which reads the chosen server's links from the local tables.
 */
public class GlobalVariable extends Application {
}
