package mobile.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ticker.pelanggan.R;

/**
 * Customer rows of the route screen: name, code and address.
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
			convertView = mInflater.inflate(R.layout.custom_list_customer, null);
		}
		searchresults row = searchArrayList.get(position);
		((TextView) convertView.findViewById(R.id.txtcustname)).setText(row.getCustName());
		((TextView) convertView.findViewById(R.id.txtcustcode)).setText(row.getCustCode());
		((TextView) convertView.findViewById(R.id.txtcustaddress)).setText(row.getAlamat());
		return convertView;
	}
}
