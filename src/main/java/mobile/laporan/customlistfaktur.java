package mobile.laporan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ticker.pelanggan.R;

/**
 * Rows of the daily report: customer, code, and whether the tag was sent.
 */
public class customlistfaktur extends BaseAdapter {
	private ArrayList<searchresults> searchArrayList;
	private LayoutInflater mInflater;

	public customlistfaktur(Context context, ArrayList<searchresults> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_list_laporan, null);
		}
		searchresults row = searchArrayList.get(position);
		((TextView) convertView.findViewById(R.id.txtcustname)).setText(row.getName());
		((TextView) convertView.findViewById(R.id.txtcustcode)).setText(row.getCode());
		((TextView) convertView.findViewById(R.id.txtstatus)).setText("true".equals(row.getStatus()) ? "Terkirim" : "Belum Terkirim");
		return convertView;
	}
}
