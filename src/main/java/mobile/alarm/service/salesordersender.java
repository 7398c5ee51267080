/*
 * Runs as an Android service that, on each start, uploads one pending record from a local queue
 * table to a web server and clears that record once the server confirms it. onStart hands a
 * BackgroundTask to one shared thread. The task checks connectivity, fetches the server link and
 * reads the first queue row. By that row's queue_name it picks one of four pairs: a Send method
 * that posts local rows as form fields, and a check method that asks the server whether that
 * number now exists. Only a check result of "true" makes the task mark the local record sent and
 * delete the queue row, so any other outcome leaves it for a later start. The Send and check
 * methods touch no fields; only the task writes the link and the queue handles.
 */
package mobile.alarm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.Toast;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import mobile.database.tabsen;
import mobile.database.tinsalesactivitytracker;
import mobile.database.tinsalesroutehistory;
import mobile.database.tinsellorderhistory;
import mobile.database.tinsellorderhistorydetail;
import mobile.database.tqueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesordersender extends Service {
    /**
     * Base link from Weblink, refreshed at the start of every connected run. Endpoint file names
     * are appended to it with nothing in between, so a link ending in "/" gives
     * ".../sendtoserver.php".
     */
    private String vargloballink = "";
    /**
     * Handle used only to read the queue head. It is closed before any network call, so no queue
     * database stays open while a post waits.
     */
    private tqueue Tqueue;
    /**
     * Separate handle opened only to delete a confirmed row, after the record's own status has
     * been updated.
     */
    private tqueue Tqueue2;
    /**
     * Static, so this one thread is shared by every instance of this service in the process and
     * outlives a stop and restart. Runs never overlap, so the fields above are never written by
     * two tasks at once.
     */
    private static final Executor SENDER = Executors.newSingleThreadExecutor();
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it runs only through start requests.
        return null;
    }

	@Override
	public void onCreate() {
	    super.onCreate();
	}
	
	@Override
	public void onDestroy() {
	    // Nothing here cancels tasks already waiting on SENDER, so they still run after the
	    // service is destroyed.
	    Toast.makeText(this, "Service Destroyed", Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start queues its task on the service's one sender thread, so a start that comes
        // while a run still waits on the network runs after it, on whatever row is first by then.
        new BackgroundTask().executeOnExecutor(SENDER);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Toast.makeText(this, "MyAlarmService.onUnbind()", Toast.LENGTH_LONG).show();
        return super.onUnbind(intent);
    }

    /**
     * Uploads one sales order under the number noso to sendtoserver.php. Its header row goes as
     * flat fields and each detail line as indexed fields. Returns the string "true" only when the
     * trimmed reply is exactly "sukses". Any other reply, and any exception including a database
     * one, gives "false". BackgroundTask ignores this result.
     */
    public String SendToServer(String noso, String Link) {
        // "#.##" keeps the cents, drops trailing zeros and adds no grouping. For example 12.0
        // becomes "12", 12.34 stays "12.34" and 1500000.0 becomes "1500000". US symbols keep "."
        // as the decimal mark whatever the device's locale is.
        DecimalFormat amount = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        try {
            // Filled in a fixed order: header fields, then varcountitem, then the item fields. The
            // names are sent as-is as the form keys.
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(salesordersender.this);
            Tinsellorderhistory.open();
            Cursor c = Tinsellorderhistory.getData(noso);
            // With no header row, no header field is sent, yet the detail lines below and the post
            // still go out.
            if (c.getCount() == 0) {
            } else {
                if (c.moveToFirst()) {
                    // Each header row appends the full set of names again, so two rows under one
                    // number would send every header key twice.
                    do {
                        postParameters.add(new BasicNameValuePair("noso", c.getString(c.getColumnIndex("history_no"))));
                        postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
                        postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("so_date"))));
                        postParameters.add(new BasicNameValuePair("tanggalsave", c.getString(c.getColumnIndex("save_date"))));
                        postParameters.add(new BasicNameValuePair("tanggal_kirim", c.getString(c.getColumnIndex("send_date"))));
                        postParameters.add(new BasicNameValuePair("tanggal_kirim_so", c.getString(c.getColumnIndex("so_send_date"))));
                        postParameters.add(new BasicNameValuePair("emp_id", c.getString(c.getColumnIndex("emp_id"))));
                        postParameters.add(new BasicNameValuePair("cara_bayar", c.getString(c.getColumnIndex("cara_bayar"))));
                        postParameters.add(new BasicNameValuePair("lamapembayaran", c.getString(c.getColumnIndex("term"))));
                        postParameters.add(new BasicNameValuePair("discount", c.getString(c.getColumnIndex("discount"))));
                        postParameters.add(new BasicNameValuePair("disc3", c.getString(c.getColumnIndex("disc3"))));
                        // Discount amounts and totals are read as doubles and formatted. The
                        // matching disc3, disc4 and disc5 rates go out as stored text.
                        postParameters.add(new BasicNameValuePair("ndisc3", amount.format(c.getDouble(c.getColumnIndex("ndisc3")))));
                        postParameters.add(new BasicNameValuePair("disc4", c.getString(c.getColumnIndex("disc4"))));
                        postParameters.add(new BasicNameValuePair("ndisc4", amount.format(c.getDouble(c.getColumnIndex("ndisc4")))));
                        postParameters.add(new BasicNameValuePair("disc5", c.getString(c.getColumnIndex("disc5"))));
                        postParameters.add(new BasicNameValuePair("ndisc5", amount.format(c.getDouble(c.getColumnIndex("ndisc5")))));
                        postParameters.add(new BasicNameValuePair("grand_total", amount.format(c.getDouble(c.getColumnIndex("grand_total")))));
                        postParameters.add(new BasicNameValuePair("grand_totalppn", amount.format(c.getDouble(c.getColumnIndex("grand_totalppn")))));
                        postParameters.add(new BasicNameValuePair("remark", c.getString(c.getColumnIndex("remark"))));
                        postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
                        postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));

                        postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
                        postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
                        postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
                        postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
                        // status always goes out empty, whatever the local record holds.
                        postParameters.add(new BasicNameValuePair("status", ""));
                    } while (c.moveToNext());
                }
            }

            // Closed before c is reused for the detail query, so neither this cursor nor the
            // header helper is left open.
            c.close();
            Tinsellorderhistory.close();

            tinsellorderhistorydetail Tinsellorderhistorydetail = new tinsellorderhistorydetail(salesordersender.this);
            Tinsellorderhistorydetail.open();
            c = Tinsellorderhistorydetail.getDataByHistoryNo(noso);
            // Zero-based line index appended to each item key.
            Integer i = 0;
            // With no detail lines, varcountitem and every item key are left out rather than sent
            // with a count of 0.
            if (c.getCount() == 0) {
            } else {
                // The count comes from the same cursor that drives the loop, so it matches the
                // indices produced. For example, 3 lines give varcountitem "3" and indices 0, 1
                // and 2.
                postParameters.add(new BasicNameValuePair("varcountitem", String.valueOf(c.getCount())));
                if (c.moveToFirst()) {
                    do {
                        postParameters.add(new BasicNameValuePair("item_code" + i, c.getString(c.getColumnIndex("item_code"))));
                        postParameters.add(new BasicNameValuePair("item_brand" + i, c.getString(c.getColumnIndex("item_brand"))));
                        // Quantity and price use the same "#.##" format as the header amounts, so
                        // a quantity of 2.5 is sent as "2.5".
                        postParameters.add(new BasicNameValuePair("item_qty" + i, amount.format(c.getDouble(c.getColumnIndex("item_qty")))));
                        postParameters.add(new BasicNameValuePair("item_sellprice" + i, amount.format(c.getDouble(c.getColumnIndex("item_sellprice")))));
                        postParameters.add(new BasicNameValuePair("item_discpercent1" + i, c.getString(c.getColumnIndex("item_discpercent1"))));
                        postParameters.add(new BasicNameValuePair("item_discpercent2" + i, c.getString(c.getColumnIndex("item_discpercent2"))));
                        i = i + 1;
                    } while (c.moveToNext());
                }
            }

            c.close();
            Tinsellorderhistorydetail.close();

            // Both tables are closed before this blocking post.
            String response = CustomHTTPClient.executeHttpPost(Link + "sendtoserver.php", postParameters);
            String res = response.toString();
            res = res.trim();
            // Only the exact text "sukses" counts as success; "error" and every other reply are
            // treated alike.
            if (res.equals("error")) {
                return "false";
            } else if (res.equals("sukses")) {
                return "true";
            } else {
                return "false";
            }
        } catch (Exception e) {
            // Any failure, from a missing column to a post that throws, collapses to "false" with
            // no detail kept.
            return "false";
        }
    }

    /**
     * Asks historynocheck.php whether the server holds sales order history_no and reduces the
     * reply to one string. It returns "true" for a JSON array in which every element has NO_TIKET,
     * and "tidakadadata" or "error" when the reply is exactly that word. A reply that is not a
     * JSON array of that shape comes back as the cleaned reply itself, and a thrown exception
     * comes back as its text. Only "true" lets BackgroundTask clear the queue row.
     */
    public String functioncek(String history_no, String Link) {
        // Doubles as the result: it starts as "error" and is replaced by reply or exception text
        // on the paths that return something else.
        String ErrorCode = "error";
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        try {
            postParameters.add(new BasicNameValuePair("noso", history_no));
            String response = CustomHTTPClient.executeHttpPost(Link + "historynocheck.php", postParameters);
            String res = response.toString();
            res = res.trim();
            // Strip stray high code points (e.g. a byte order mark)
            StringBuilder properString = new StringBuilder("");
            char[] chars = res.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Drops every char with a value of 65000 or more, such as U+FEFF (65279) or U+FFFD
                // (65533). Surrogate halves sit lower, at 55296 to 57343, so characters outside
                // the basic plane pass through.
                if (chars[i] < 65000) {
                    properString.append(chars[i]);
                }
            }
            res = properString.toString();

            // Both word replies are tested only after stripping, so a reply of U+FEFF followed by
            // "error" still matches.
            if (res.equals("tidakadadata")) {
                return "tidakadadata";
            } else if (res.equals("error")) {
                return ErrorCode;
            }
            try {
                // A reply that is not a JSON array throws JSONException here and lands in the
                // empty catch. A reply such as "busy" is therefore returned as it is.
                JSONArray jArray = new JSONArray(res);
                // The key is only looked up, never compared to history_no, and getString throws
                // when any element lacks it. An empty array "[]" has nothing to check and yields
                // "true".
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    json_data.getString("NO_TIKET");
                }
                return "true";
            } catch (JSONException e1) {
            } catch (ParseException e1) {
                // android.net.ParseException is unchecked; this path returns its text instead of
                // the reply.
                ErrorCode = e1.toString();
                return ErrorCode;
            }
            // Reached only after a JSONException, and the cleaned reply becomes the result. A bare
            // reply of "true" therefore also counts as confirmed, while any other text keeps the
            // queue row.
            ErrorCode = res;
            return ErrorCode;
        } catch (Exception e) {
            // Post or network failures return the exception's text, which can never equal "true".
            ErrorCode = e.toString();
            return ErrorCode;
        }

    }

    /**
     * Uploads the attendance record History_No to sendabsentoserver.php under the same
     * "sukses"-only rule as SendToServer. Its database reads sit before the try, so an exception
     * there reaches the caller instead of becoming "false".
     */
    public String SendAbsenToServer(String History_No, String Link) {
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        tabsen Tabsen = new tabsen(salesordersender.this);
        Tabsen.open();
        Cursor c = Tabsen.getData(History_No);
        // With no row, the list stays empty and an empty post is still made.
        if (c.getCount() == 0) {
        } else {
            if (c.moveToFirst()) {
                do {
                    postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));
                    postParameters.add(new BasicNameValuePair("tanggal", c.getString(c.getColumnIndex("tanggal"))));
                    postParameters.add(new BasicNameValuePair("username", c.getString(c.getColumnIndex("username"))));
                    postParameters.add(new BasicNameValuePair("tanggal_absen", c.getString(c.getColumnIndex("tanggal_absen"))));

                    postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
                    postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
                    postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
                    postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
                } while (c.moveToNext());
            }
        }

        // Closed before the post, so the table is not held open during the network call.
        c.close();
        Tabsen.close();

        try {
            String response = CustomHTTPClient.executeHttpPost(Link + "sendabsentoserver.php", postParameters);
            String res = response.toString();
            res = res.trim();
            if (res.equals("error")) {
                return "false";
            } else if (res.equals("sukses")) {
                return "true";
            } else {
                return "false";
            }
        } catch (Exception e) {
            return "false";
        }
    }

    /**
     * Attendance counterpart of functioncek, with the same stripping and reply mapping. It posts
     * history_no to absenhistorynocheck.php and requires NO_TIKET_ABSEN in every element.
     */
    public String functioncekabsen(String history_no, String Link) {
        String ErrorCode = "error";
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        try {
            postParameters.add(new BasicNameValuePair("history_no", history_no));
            String response = CustomHTTPClient.executeHttpPost(Link + "absenhistorynocheck.php", postParameters);
            String res = response.toString();
            res = res.trim();
            // Strip stray high code points (e.g. a byte order mark)
            StringBuilder properString = new StringBuilder("");
            char[] chars = res.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Same 65000 cut-off as the sales-order check.
                if (chars[i] < 65000) {
                    properString.append(chars[i]);
                }
            }
            res = properString.toString();

            if (res.equals("tidakadadata")) {
                return "tidakadadata";
            } else if (res.equals("error")) {
                return ErrorCode;
            }
            try {
                JSONArray jArray = new JSONArray(res);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // Throws JSONException if an element lacks NO_TIKET_ABSEN, which sends control
                    // to the fall-through below.
                    json_data.getString("NO_TIKET_ABSEN");
                }
                return "true";
            } catch (JSONException e1) {
            } catch (ParseException e1) {
                ErrorCode = e1.toString();
                return ErrorCode;
            }
            // Non-array or keyless replies end here and are returned as text; only "true"
            // confirms.
            ErrorCode = res;
            return ErrorCode;
        } catch (Exception e) {
            ErrorCode = e.toString();
            return ErrorCode;
        }

    }

    /**
     * Uploads the route visit History_No to insertsendcheckintoserver.php: its check-in time,
     * route date, salesperson, customer and cell fields. All the work is inside the try, so any
     * failure returns "false".
     */
    public String SendCheckInToServer(String History_No, String Link) {
        try {
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(salesordersender.this);
            Tinsalesroutehistory.open();
            Cursor c = Tinsalesroutehistory.getData(History_No);
            // Without a matching row, the post still goes out with no fields.
            if (c.getCount() == 0) {
            } else {
                if (c.moveToFirst()) {
                    do {
                        postParameters.add(new BasicNameValuePair("check_in", c.getString(c.getColumnIndex("check_in"))));
                        postParameters.add(new BasicNameValuePair("route_date", c.getString(c.getColumnIndex("route_date"))));
                        postParameters.add(new BasicNameValuePair("sales_id", c.getString(c.getColumnIndex("sales_id"))));
                        postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
                        postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));

                        postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
                        postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
                        postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
                        postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
                    } while (c.moveToNext());
                }
            }

            c.close();
            Tinsalesroutehistory.close();

            // Reply handling matches the other Send methods: only "sukses" returns "true".
            String response = CustomHTTPClient.executeHttpPost(Link + "insertsendcheckintoserver.php", postParameters);
            String res = response.toString();
            res = res.trim();
            if (res.equals("error")) {
                return "false";
            } else if (res.equals("sukses")) {
                return "true";
            } else {
                return "false";
            }
        } catch (Exception e) {
            return "false";
        }
    }

    /**
     * Check-in counterpart of functioncek against insertcheckinhistorynocheck.php. Each array
     * element must carry NO_TIKET_CHECKIN.
     */
    public String functioncekcheckin(String history_no, String Link) {
        String ErrorCode = "error";
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        try {
            postParameters.add(new BasicNameValuePair("history_no", history_no));
            String response = CustomHTTPClient.executeHttpPost(Link + "insertcheckinhistorynocheck.php", postParameters);
            String res = response.toString();
            res = res.trim();
            // Strip stray high code points (e.g. a byte order mark)
            StringBuilder properString = new StringBuilder("");
            char[] chars = res.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] < 65000) {
                    properString.append(chars[i]);
                }
            }
            res = properString.toString();

            // The word replies are tested after stripping, as in the other checks.
            if (res.equals("tidakadadata")) {
                return "tidakadadata";
            } else if (res.equals("error")) {
                return ErrorCode;
            }
            try {
                JSONArray jArray = new JSONArray(res);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // A missing key throws JSONException, and the cleaned reply is returned below
                    // instead of "true".
                    json_data.getString("NO_TIKET_CHECKIN");
                }
                return "true";
            } catch (JSONException e1) {
            } catch (ParseException e1) {
                ErrorCode = e1.toString();
                return ErrorCode;
            }
            ErrorCode = res;
            return ErrorCode;
        } catch (Exception e) {
            // The exception's text is returned, so the caller just sees a value other than "true"
            // and keeps the queue row.
            ErrorCode = e.toString();
            return ErrorCode;
        }

    }

    /**
     * Uploads the tracking rows stored under noso to sendtrackingtoserver.php: position, cell ids
     * and track time. Several stored rows append repeated keys, and the result follows the
     * "sukses"-only rule.
     */
    public String SendTrackingToServer(String noso, String Link) {
        try {
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            tinsalesactivitytracker Tinsalesactivitytracker = new tinsalesactivitytracker(salesordersender.this);
            Tinsalesactivitytracker.open();
            Cursor c = Tinsalesactivitytracker.getData(noso);
            if (c.getCount() == 0) {
            } else {
                if (c.moveToFirst()) {
                    do {
                        postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));
                        postParameters.add(new BasicNameValuePair("sales_id", c.getString(c.getColumnIndex("sales_id"))));
                        postParameters.add(new BasicNameValuePair("mcc", c.getString(c.getColumnIndex("mcc"))));
                        postParameters.add(new BasicNameValuePair("mnc", c.getString(c.getColumnIndex("mnc"))));
                        postParameters.add(new BasicNameValuePair("cid", c.getString(c.getColumnIndex("cid"))));
                        postParameters.add(new BasicNameValuePair("lac", c.getString(c.getColumnIndex("lac"))));
                        postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
                        postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
                        postParameters.add(new BasicNameValuePair("waktu_track", c.getString(c.getColumnIndex("waktu_track"))));
                    } while (c.moveToNext());
                }
            }

            c.close();
            Tinsalesactivitytracker.close();

            // Tables are closed before this post, as in the other Send methods.
            String response = CustomHTTPClient.executeHttpPost(Link + "sendtrackingtoserver.php", postParameters);
            String res = response.toString();
            res = res.trim();
            if (res.equals("error")) {
                return "false";
            } else if (res.equals("sukses")) {
                return "true";
            } else {
                return "false";
            }
        } catch (Exception e) {
            return "false";
        }
    }

    /**
     * Tracking check against trackinghistorynocheck.php, with the same reply mapping as the other
     * checks. It looks for NO_TIKET, the same key the sales-order check uses.
     */
    public String functioncektracking(String history_no, String Link) {
        String ErrorCode = "error";
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();

        try {
            postParameters.add(new BasicNameValuePair("history_no", history_no));
            String response = CustomHTTPClient.executeHttpPost(Link + "trackinghistorynocheck.php", postParameters);
            String res = response.toString();
            res = res.trim();
            // Strip stray high code points (e.g. a byte order mark)
            StringBuilder properString = new StringBuilder("");
            char[] chars = res.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] < 65000) {
                    properString.append(chars[i]);
                }
            }
            res = properString.toString();

            if (res.equals("tidakadadata")) {
                return "tidakadadata";
            } else if (res.equals("error")) {
                return ErrorCode;
            }
            try {
                JSONArray jArray = new JSONArray(res);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    json_data.getString("NO_TIKET");
                }
                return "true";
            } catch (JSONException e1) {
            } catch (ParseException e1) {
                ErrorCode = e1.toString();
                return ErrorCode;
            }
            ErrorCode = res;
            return ErrorCode;
        } catch (Exception e) {
            ErrorCode = e.toString();
            return ErrorCode;
        }

    }

    /**
     * Reports whether an active network is connected. getActiveNetworkInfo returns null when no
     * network is active, which counts as offline. Whether the server itself is reachable is not
     * tested.
     */
    public static boolean isConnected(Context context)
    {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Performs one queue step per execution on SENDER. It takes no parameters, publishes no
     * progress and returns nothing, so its effect shows only in the database.
     */
    class BackgroundTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // An offline run does nothing at all, leaving the queue for a later start.
                if (isConnected(getApplicationContext())) {
                    Weblink cek = new Weblink();
                    GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
                    // Read afresh on each run, so a changed link takes effect at the next start.
                    vargloballink = cek.getLink(globalVariable);

                    Tqueue = new tqueue(getBaseContext());
                    Tqueue.close();
                    Tqueue.open();
                    // Only the first row the cursor returns is handled and the rest wait for later
                    // starts, so draining five rows takes five runs.
                    Cursor c = Tqueue.getAll();
                    if (c.getCount() == 0) {
                        c.close();
                        Tqueue.close();
                    } else {
                        if (c.moveToFirst()) {
                            String varqueueno = c.getString(c.getColumnIndex("queue_no"));
                            String varqueuename = c.getString(c.getColumnIndex("queue_name"));
                            // Cursor and queue handle are closed before any network work, so the
                            // queue table is not held during the posts.
                            c.close();
                            Tqueue.close();

                            // queue_name is matched exactly and case-sensitively; a row with any
                            // other name is left untouched.
                            if (varqueuename.equals("Sales Order")) {
                                // The send's own result is ignored and the check that follows
                                // decides. A send that reported failure but still reached the
                                // server is cleared, and one that reported success but cannot be
                                // found is retried.
                                SendToServer(varqueueno, vargloballink);
                                if (functioncek(varqueueno, vargloballink).equals("true")) {
                                    tinsellorderhistory Tinsellorderhistory = new tinsellorderhistory(getBaseContext());
                                    Tinsellorderhistory.open();
                                    // Status is updated before the queue row is deleted. If this
                                    // step throws SQLException, the delete is skipped and the
                                    // whole record is sent again on a later run.
                                    Tinsellorderhistory.updateStatus(varqueueno);
                                    Tinsellorderhistory.close();

                                    Tqueue2 = new tqueue(getBaseContext());
                                    Tqueue2.open();
                                    Tqueue2.delete(varqueueno, "Sales Order");
                                    Tqueue2.close();
                                }
                            } else if (varqueuename.equals("Absen")) {
                                // Same send-then-confirm pattern for attendance. A database
                                // exception from SendAbsenToServer is not turned into "false"
                                // there and arrives at the catch below only if it is an
                                // SQLException.
                                SendAbsenToServer(varqueueno, vargloballink);
                                if (functioncekabsen(varqueueno, vargloballink).equals("true")) {
                                    tabsen Tabsen = new tabsen(getBaseContext());
                                    Tabsen.open();
                                    Tabsen.updateStatus(varqueueno);
                                    Tabsen.close();

                                    Tqueue2 = new tqueue(getBaseContext());
                                    Tqueue2.open();
                                    Tqueue2.delete(varqueueno, "Absen");
                                    Tqueue2.close();
                                }
                            } else if (varqueuename.equals("checkin")) {
                                SendCheckInToServer(varqueueno, vargloballink);
                                // Check-in rows are cleared only on a confirmed check, like the
                                // other kinds.
                                if (functioncekcheckin(varqueueno, vargloballink).equals("true")) {
                                    tinsalesroutehistory Tinsalesroutehistory = new tinsalesroutehistory(getBaseContext());
                                    Tinsalesroutehistory.open();
                                    Tinsalesroutehistory.updateStatus(varqueueno);
                                    Tinsalesroutehistory.close();

                                    Tqueue2 = new tqueue(getBaseContext());
                                    Tqueue2.open();
                                    Tqueue2.delete(varqueueno, "checkin");
                                    Tqueue2.close();
                                }
                            } else if (varqueuename.equals("Tracking")) {
                                SendTrackingToServer(varqueueno, vargloballink);
                                // Tracking rows are cleared only when the tracking check returns
                                // "true".
                                if (functioncektracking(varqueueno, vargloballink).equals("true")) {
                                    tinsalesactivitytracker Tinsalesactivitytracker = new tinsalesactivitytracker(getBaseContext());
                                    Tinsalesactivitytracker.open();
                                    Tinsalesactivitytracker.updateStatus(varqueueno);
                                    Tinsalesactivitytracker.close();

                                    Tqueue2 = new tqueue(getBaseContext());
                                    Tqueue2.open();
                                    Tqueue2.delete(varqueueno, "Tracking");
                                    Tqueue2.close();
                                }
                            }
                        }
                    }
                }
            } catch
                    (SQLException sqlEx) {
                // A database failure ends this run with only a stack trace. Because deletion is
                // the last step, the queue row stays and is retried at the next start.
                sqlEx.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
