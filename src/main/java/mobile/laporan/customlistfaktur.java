package mobile.laporan;

import android.content.Context;

import include.textlistadapter;

import java.util.ArrayList;

/**
 * Rows of the daily report: customer, then code and whether the tag was sent.
 */
public class customlistfaktur extends textlistadapter<searchresults> {

	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		super(context, results);
	}

	@Override
	protected String text(searchresults row) {
		return row.getName() + "\n" + row.getCode() + "  " + ("true".equals(row.getStatus()) ? "Terkirim" : "Belum Terkirim");
	}
}
