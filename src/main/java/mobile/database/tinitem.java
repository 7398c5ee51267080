package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items a salesperson may order, fetched from the server. It shares the AndroidPOS file with
 * tdiscount, whose rows give the customer's discounts for an item's brand.
 */
public class tinitem extends localtable {
	public tinitem(Context ctx)
	{
		super(ctx, "AndroidPOS", "tinitem",
				"create table if not exists tinitem (_id integer primary key autoincrement, item_code text not null, "
				+ "item_name text not null, item_metrics text null, item_brand text null, item_qty double null, "
				+ "sell_qty double null, general_qty double null, item_sellprice double null);");
	}

	/**
	 * Posts user_name to searchitem.php and replaces the table with the returned JSON array.
	 * Returns "sukses", or a message; on failure the previous rows stay.
	 */
	public String insert(String user_name, String vargloballink)
	{
		String errorcode;
		db.beginTransaction();
		try
		{
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("user_name", user_name));
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchitem.php", postParameters).trim();
			if (res.equals("tidakadadata")) {
				errorcode = "Data Barang Tidak ditemukan";
			} else if (res.equals("error")) {
				errorcode = "Error Saat Retrieve Data Barang";
			} else {
				JSONArray jArray = new JSONArray(res);
				truncate();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("item_code", json_data.getString("ITEM_CODE"));
					values.put("item_name", json_data.getString("ITEM_NAME"));
					values.put("item_metrics", json_data.getString("ITEM_METRICS"));
					values.put("item_brand", json_data.getString("ITEM_BRAND"));
					values.put("item_qty", json_data.getDouble("ITEM_QTY"));
					values.put("sell_qty", json_data.getDouble("SELL_QTY"));
					values.put("general_qty", json_data.getDouble("GENERAL_QTY"));
					values.put("item_sellprice", json_data.getDouble("ITEM_SELLPRICE"));
					db.insertOrThrow(DATABASE_TABLE, null, values);
				}
				db.setTransactionSuccessful();
				errorcode = "sukses";
			}
		}
		catch (Exception e)
		{
			errorcode = "Error Sync Data Barang";
		}
		db.endTransaction();
		return errorcode;
	}

	/**
	 * Items whose code or name holds each of the three words (an empty word matches all), with
	 * the customer's discounts for the item's brand, 0 where tdiscount has none.
	 */
	public Cursor getDataByItemCust(String Cari1, String Cari2, String Cari3, String Cust_Code)
	{
		String q = "select i._id, i.item_code, i.item_name, i.item_metrics, i.item_brand, i.item_qty, i.sell_qty,"
				+ " i.general_qty, i.item_sellprice, coalesce(d.disc1, 0) disc1, coalesce(d.disc2, 0) disc2,"
				+ " coalesce(d.min_disc2, 0) min_disc2, coalesce(d.max_disc2, 0) max_disc2"
				+ " from tinitem i left join tdiscount d on d.item_brand = i.item_brand and d.cust_code = ?"
				+ " where (i.item_code || ' ' || i.item_name) like ? and (i.item_code || ' ' || i.item_name) like ?"
				+ " and (i.item_code || ' ' || i.item_name) like ? order by i.item_name";
		Cursor mCursor = db.rawQuery(q, new String[] {Cust_Code,
				"%" + Cari1.trim() + "%", "%" + Cari2.trim() + "%", "%" + Cari3.trim() + "%"});
		mCursor.moveToFirst();
		return mCursor;
	}
}
