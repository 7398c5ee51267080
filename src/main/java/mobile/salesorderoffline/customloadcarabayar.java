/*
 * Shows each payment method in the spinner by its name alone, while the spinner's selected item
 * stays the whole method, which callers cast back to read the code, term and disc3.
 */
package mobile.salesorderoffline;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the payment methods.
 */
public class customloadcarabayar extends textlistadapter<searchcarabayar> {

	public customloadcarabayar(Context context, ArrayList<searchcarabayar> results) {
		super(context, results);
	}

	@Override
	protected String text(searchcarabayar item) {
		return item.getnamabayar();
	}
}
