package login.main;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the login screen: one row a server name.
 */
public class customlistserver extends textlistadapter<searchserver> {

	public customlistserver(Context context, ArrayList<searchserver> results) {
		super(context, results);
	}

	@Override
	protected String text(searchserver item) {
		return item.getName();
	}
}
