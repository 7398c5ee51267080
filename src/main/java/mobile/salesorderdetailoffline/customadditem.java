package mobile.salesorderdetailoffline;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the items an order line may take.
 */
public class customadditem extends textlistadapter<searchadditem> {

	public customadditem(Context context, ArrayList<searchadditem> results) {
		super(context, results);
	}

	@Override
	protected String text(searchadditem item) {
		return item.getCode() + " " + item.getName();
	}
}
