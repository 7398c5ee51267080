/*
 * Shows each customer in the spinner by name alone, so the code and payment due are read from the
 * selected item rather than from the displayed text.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the order header's customers.
 */
public class customloadcustomer extends textlistadapter<searchcustomer> {

	public customloadcustomer(Context context, ArrayList<searchcustomer> results) {
		super(context, results);
	}

	@Override
	protected String text(searchcustomer item) {
		return item.getName();
	}
}
