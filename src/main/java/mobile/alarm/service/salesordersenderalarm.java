/*
 * Uploads queued customer location ticker records to the server, one queue entry per intent. Each
 * run reads the first row of the tqueue table. When that row's queue_name is "cust_ticker", the
 * service posts the matching tcustlocationticker rows and then asks the server whether it now
 * holds that history number. Only when that check answers "true" is the local row marked with
 * updateStatus and the queue entry deleted; otherwise the entry stays for a later run. The server
 * base link comes from Weblink using the application's GlobalVariable, and each PHP script name is
 * appended to it.
 */
package mobile.alarm.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ParseException;
import android.os.AsyncTask;

import include.CustomHTTPClient;
import include.GlobalVariable;
import include.Weblink;

import java.util.ArrayList;

import mobile.database.tcustlocationticker;
import mobile.database.tqueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class salesordersenderalarm extends IntentService {

    /**
     * Handle used only to read the first queue row; it is closed before any network call.
     */
    private tqueue Tqueue;
    /**
     * A separate handle, opened only to delete the queue entry after the server has confirmed the
     * upload.
     */
    private tqueue Tqueue2;
    /**
     * Base server URL, refreshed at the start of every run; script names such as
     * sendcusttickertoserver.php are appended to it directly.
     */
    private String vargloballink = "";

    public salesordersenderalarm() {
        super("salesordersenderalarm");
    }

    /**
     * Flattens every ticker row for noso into one list of form fields, so with two rows each of
     * the eight names appears twice, in row order. The status field is always sent empty. It
     * returns the string "true" only when the trimmed reply is exactly "sukses". Any other reply,
     * including "error", and any exception from the database or the post give "false".
     */
    public String SendCustTickerToServer(String noso,String Link) {
        try{
            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            tcustlocationticker Tcustlocationticker = new tcustlocationticker(this);
            Tcustlocationticker.open();
            Cursor c = Tcustlocationticker.getData(noso);

            // With no rows the request is still posted, just with an empty parameter list.
            if(c.getCount()==0){

            }else{
                if (c.moveToFirst()) {
                    do {
                        postParameters.add(new BasicNameValuePair("history_no", c.getString(c.getColumnIndex("history_no"))));
                        postParameters.add(new BasicNameValuePair("save_date", c.getString(c.getColumnIndex("save_date"))));
                        postParameters.add(new BasicNameValuePair("cust_code", c.getString(c.getColumnIndex("cust_code"))));
                        postParameters.add(new BasicNameValuePair("emp_id", c.getString(c.getColumnIndex("emp_id"))));
                        postParameters.add(new BasicNameValuePair("akurasi", c.getString(c.getColumnIndex("akurasi"))));
                        postParameters.add(new BasicNameValuePair("latitude", c.getString(c.getColumnIndex("latitude"))));
                        postParameters.add(new BasicNameValuePair("longitude", c.getString(c.getColumnIndex("longitude"))));
                        postParameters.add(new BasicNameValuePair("status", ""));
                    } while (c.moveToNext());
                }
            }
            // The cursor and table are closed before the HTTP post, so the database is not held
            // open during the request.
            c.close();
            Tcustlocationticker.close();

            String response = CustomHTTPClient.executeHttpPost(Link + "sendcusttickertoserver.php",
                    postParameters);

            String res=response.toString();
            res= res.trim();
            if(res.equals("error")){
                return "false";
            }else if (res.equals("sukses")){
                return "true";
            }else{
                return "false";
            }
        }catch(Exception e){
            return "false";
        }
    }

    /**
     * Returns "tidakadadata" or "error" when the server replies with exactly that word. It returns
     * "true" when the reply parses as a JSON array whose elements all carry NO_TIKET, and an empty
     * array also gives "true". It returns the reply text itself when that is not a valid array or
     * a key is missing, and the exception text on any other failure. Callers here test only for
     * "true".
     */
    public String functioncekcustticker(String history_no,String Link){
        String ErrorCode="error";
        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        try{
            postParameters.add(new BasicNameValuePair("history_no",history_no));
            String response = CustomHTTPClient.executeHttpPost(Link + "custtickerhistorynocheck.php",
                    postParameters);
            String res=response.toString();
            res= res.trim();
            // keep only characters below U+FDE8
            StringBuilder properString = new StringBuilder("");
            char[] utf8 = res.toCharArray();
            for (int i=0; i < utf8.length; i++) {
                // For example, U+FEFF (0xFEFF) is above the limit and is dropped. Ordinary Latin
                // letters and JSON punctuation all pass.
                if (utf8[i] < 0xfde8)
                    properString.append(utf8[i]);
            }
            res = properString.toString();
            if(res.equals("tidakadadata")){
                return "tidakadadata";
            }else if(res.equals("error")){
                return ErrorCode;
            }else{
                try{
                    JSONArray jArray = new JSONArray(res);
                    for(int i=0;i<jArray.length();i++){
                        JSONObject json_data = jArray.getJSONObject(i);
                        // The value is discarded. The call only proves the key exists, since
                        // getString throws JSONException when it is absent.
                        json_data.getString("NO_TIKET");
                    }
                    return "true";
                }catch(JSONException e){
                    // A reply that is not a JSON array, or that lacks NO_TIKET, is handed back as
                    // it is, so the caller sees something other than "true".
                    ErrorCode = res;
                }catch(ParseException e1){
                    ErrorCode = e1.toString();
                }
            }
        }catch(Exception e1){
            ErrorCode = e1.toString();return ErrorCode;}

        return ErrorCode;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BackgroundTask bg = new BackgroundTask();
        // The work runs here, on the service's own worker thread, which takes one intent at a
        // time; the wakeful intent is completed, and the wake lock let go, only after the upload.
        bg.doInBackground();

        AlarmReceiver2.completeWakefulIntent(intent);
    }



    /**
     * Only used as a holder for doInBackground, which onHandleIntent calls directly. Because
     * execute is never called, onPreExecute and onPostExecute are not run from this service.
     */
    class BackgroundTask extends AsyncTask<String,Integer,Void> {


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                Weblink Link = new Weblink();
                GlobalVariable appState = ((GlobalVariable)getApplicationContext());
                vargloballink = Link.getLink(appState);
                Tqueue = new tqueue(getBaseContext());
                Tqueue.close();Tqueue.open();
                Cursor c = Tqueue.getAll();
                if(c.getCount()==0){
                    c.close();
                    Tqueue.close();
                }else{
                    // Only the first row that getAll returns is handled per run. Any further queue
                    // rows wait for later alarms.
                    if (c.moveToFirst()) {
                        String varqueueno = c.getString(c.getColumnIndex("queue_no"));
                        String varqueuename = c.getString(c.getColumnIndex("queue_name"));
                        c.close();
                        Tqueue.close();
                        // Entries with any other queue_name are left in the queue untouched.
                        if (varqueuename.equals("cust_ticker")) {
                            // Whether the record counts as sent is decided by the server check
                            // below, not by this return value.
                            SendCustTickerToServer(varqueueno, vargloballink);
                            if(functioncekcustticker(varqueueno, vargloballink).equals("true")){ // record tsb uda mendapat response dari server.
                                tcustlocationticker Tcustlocationticker = new tcustlocationticker(getBaseContext());
                                Tcustlocationticker.open();
                                Tcustlocationticker.updateStatus(varqueueno);
                                Tcustlocationticker.close();
                                //delete data from queue...
                                Tqueue2 = new tqueue(getBaseContext());
                                Tqueue2.open();
                                // Deletion comes after updateStatus and only on a confirmed check,
                                // so an unconfirmed entry is retried on the next run.
                                Tqueue2.delete(varqueueno, "cust_ticker");
                                Tqueue2.close();
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

}
