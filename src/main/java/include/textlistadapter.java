/*
 * Base adapter that shows each item as one text row from the custom_list_text layout. A subclass
 * supplies text() to turn an item into its line.
 */
package include;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ticker.pelanggan.R;

/**
 * A list or spinner adapter that shows each item as one line of text.
 */
public abstract class textlistadapter<T> extends BaseAdapter {
	private ArrayList<T> searchArrayList;
	private LayoutInflater mInflater;

	public textlistadapter(Context context, ArrayList<T> results) {
		// The caller's list is held by reference, so getCount and getView read it as it stands at
		// each call.
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	/** The line shown for an item. */
	protected abstract String text(T item);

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
		// The position doubles as the id, so an item's id changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row just gets its
		// text replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.custom_list_text, null);
		}
		((TextView) convertView.findViewById(R.id.txtrow)).setText(text(searchArrayList.get(position)));
		return convertView;
	}
}
