package mobile.route;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Customer rows of the route screen: name, then code and address.
 */
public class customlistfaktur extends textlistadapter<searchresults> {

	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}

	@Override
	protected String text(searchresults row) {
		return row.getCustName() + "\n" + row.getCustCode() + "  " + row.getAlamat();
	}
}
