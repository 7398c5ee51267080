package mobile.stockoutlet;

import android.app.Activity;

/**
 * Named by the visit menu, whose items don't offer it yet, so nothing opens it.
 */
public class stockoutlet extends Activity {
}
