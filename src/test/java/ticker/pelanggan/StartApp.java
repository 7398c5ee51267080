package ticker.pelanggan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import login.main.login_2;
import login.main.searchserver;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app here: the stub server, then the launcher login_2 as Android would, and prints
 * what the screen shows. Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		login_2 activity = Robolectric.buildActivity(login_2.class).setup().get();
		settle();
		System.out.println("login_2 shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof Spinner) {
			System.out.println("  Spinner " + ((searchserver) ((Spinner) view).getSelectedItem()).getName());
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + " " + text.getText()
					+ (text.getHint() != null ? " (" + text.getHint() + ")" : "") + (view.isEnabled() ? "" : " (disabled)"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
