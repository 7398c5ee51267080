/*
 * Binds a list of searchresults items to rows that show sender, date, subject and a selection
 * checkbox. The sender is painted red when the item's read flag equals "false" in any letter case,
 * and white otherwise. Checkbox clicks are written back into the searchresults objects, so
 * selection is kept in the data and not in the recycled views.
 */
package mobile.beritaharian;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import ticker.pelanggan.R;

public class customlistberitaharian extends BaseAdapter {

    /**
     * Static, so every instance reads the list passed to the most recent constructor call.
     */
    private static ArrayList<searchresults> searchArrayList;
    private LayoutInflater mInflater;
    boolean isAllCHecked = false;

    public customlistberitaharian(Context context, ArrayList<searchresults> results) {
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }

    public void setAllChecked () {
        this.isAllCHecked = true;
        notifyDataSetChanged();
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
        // The row id is simply the position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views cached in the tag. A recycled convertView
        // skips inflation and findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_list_berita_harian, null);
            holder = new ViewHolder();
            holder.txtDari = (TextView) convertView.findViewById(R.id.txtfrom);
            holder.txtTanggal = (TextView) convertView.findViewById(R.id.txttanggal);
            holder.txtJudul = (TextView) convertView.findViewById(R.id.txtsubject);
            holder.chkIsSelected = (CheckBox) convertView.findViewById(R.id.chksel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtDari.setText(searchArrayList.get(position).getDari());
        holder.txtTanggal.setText(searchArrayList.get(position).getTanggal());
        holder.txtJudul.setText(searchArrayList.get(position).getJudul());
        holder.chkIsSelected.setChecked(searchArrayList.get(position).getIsSelected());
        // getIsRead must not return null here. For example, "False" or "FALSE" give red, while
        // "true" or any other text gives white.
        if (searchArrayList.get(position).getIsRead().toUpperCase().equals("FALSE")) {
            holder.txtDari.setTextColor(Color.RED);
        } else {
            holder.txtDari.setTextColor(Color.WHITE);
        }

        // A fresh listener is set on every bind, capturing this position. It replaces the previous
        // one on a recycled checkbox, so a click updates the item currently shown in that row.
        holder.chkIsSelected.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v ;
                if (cb.isChecked()) {
                    searchArrayList.get(position).setIsSelected(true);
                } else {
                    searchArrayList.get(position).setIsSelected(false);
                }
            }

        });

        notifyDataSetChanged();
        return convertView;
    }

    static class ViewHolder {
        TextView txtIsi;
        TextView txtTanggal;
        TextView txtDari;
        TextView txtKepada;
        TextView txtJudul;
        CheckBox chkIsSelected;
    }

}
