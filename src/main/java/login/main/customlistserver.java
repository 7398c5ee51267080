package login.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ticker.pelanggan.R;

/**
 * Spinner adapter of the login screen: one row a server name.
 */
public class customlistserver extends BaseAdapter {
	private ArrayList<searchserver> searchArrayList;
	private LayoutInflater mInflater;

	public customlistserver(Context context, ArrayList<searchserver> results) {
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
			convertView = mInflater.inflate(R.layout.custom_list_server, null);
		}
		((TextView) convertView.findViewById(R.id.txtnamaserver)).setText(searchArrayList.get(position).getName());
		return convertView;
	}
}
