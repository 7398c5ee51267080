package include;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobile.mainmenu.mainmenu;

import ticker.pelanggan.R;

/**
 * The header of the screens that call it: the user and name from the extras, and the main menu
 * link, which opens the main menu with them.
 */
public class headerhelper {

	public static void showHeader(final Activity activity, final String username, final String name) {
		((TextView) activity.findViewById(R.id.constusername)).setText(username);
		((TextView) activity.findViewById(R.id.txtname)).setText(name);
		activity.findViewById(R.id.txtmainmenu).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(activity.getBaseContext(), mainmenu.class);
				Bundle bundle = new Bundle();
				bundle.putString("bundleusername", username);
				bundle.putString("bundlename", name);
				i.putExtras(bundle);
				activity.startActivityForResult(i, 0);
			}
		});
	}
}
