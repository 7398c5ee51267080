/*
 * Shows one tberitaharian record in full (date, from, to, subject and body) and lets the user step
 * through all records with next and previous buttons. onCreate gathers every _id, in the order
 * getAll returns them, into points, and stores the opened id's index in mPos. Each button moves
 * mPos with wrap-around and loads the id at that index through getData. The header link opens
 * mainmenu and passes on the username and name.
 */
package mobile.beritaharian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobile.database.tberitaharian;
import mobile.mainmenu.mainmenu;

import org.json.JSONArray;

import ticker.pelanggan.R;

public class detailberitaharian extends Activity {

    private String ErrorCode;

    private TextView txtisi;
    private TextView txtdari;
    private TextView txttanggal;
    private TextView txtkepada;
    private TextView txtjudul;
    private TextView txtheadlink;
    private TextView txtusername;
    private ImageButton btnnext;
    private ImageButton btnprev;
    private int size;
    /**
     * mPos is the index in points of the record on screen. maxPos is the last valid index and
     * stays 0 when the table is empty.
     */
    private int mPos = 0; private int maxPos=0;
    private String paramname;
    private int year; private int month; private int day;

    /**
     * Record ids in table order. Navigation works on indexes into this list, not on the ids
     * themselves.
     */
    List<Integer> points;
    JSONArray jArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detailberitaharian);
        Bundle bundle = getIntent().getExtras();
        // The _id of the record to open first. getInt gives 0 when the extra is absent.
        int paramid = bundle.getInt("bundleid");
        final String paramusername = bundle.getString("bundleusername");
        txtusername = (TextView) findViewById(R.id.constusername);
        txtusername.setText(paramusername);
        txtusername.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        paramname = bundle.getString("bundlename");
        TextView txtname = (TextView) findViewById(R.id.txtname);
        txtname.setText(paramname);

        txtheadlink = (TextView) findViewById(R.id.txtmainmenu);
        txtheadlink.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                Intent i = new Intent(getBaseContext(), mainmenu.class);
                Bundle bundle = new Bundle();
                bundle.putString("bundleusername", paramusername);
                bundle.putString("bundlename", paramname);
                i.putExtras(bundle);
                // Both the username and the name are passed on, so the main menu shows the same
                // header.
                startActivityForResult(i, 0);
            }
        });

        txttanggal = (TextView)this.findViewById(R.id.txttanggal);
        txtdari = (TextView)this.findViewById(R.id.txtdari);
        txtkepada = (TextView)this.findViewById(R.id.txtkepada);
        txtjudul = (TextView)this.findViewById(R.id.txtjudul);
        txtisi = (TextView)this.findViewById(R.id.txtisi);

        tberitaharian Tberitaharian = new tberitaharian(this.getBaseContext());
        Tberitaharian.open();
        Cursor c=Tberitaharian.getAll();
        points = new ArrayList<Integer>();
        points.clear();
        if(c.getCount()==0){
            ErrorCode= "Tidak Ada Data";
        }else{
            maxPos = c.getCount() - 1;
            if (c.moveToFirst()) {
                do {
                    points.add(Integer.valueOf(c.getInt(c.getColumnIndex("_id"))));
                } while (c.moveToNext());
            }
        }
        c.close();Tberitaharian.close();

        // The int is boxed, so List.indexOf(Object) searches by value. An id not in the list gives
        // -1, after which next goes to index 0 and previous wraps to maxPos.
        mPos = points.indexOf(paramid);
        getData(paramid);

        btnnext=(ImageButton)findViewById(R.id.BtnNext);
        btnnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // NextmPos updates the mPos field as a side effect before the id is looked up.
                // With an empty table, points.get throws.
                getData(points.get(NextmPos(mPos)));
            }
        });

        btnprev=(ImageButton)findViewById(R.id.BtnPrev);
        btnprev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getData(points.get(PrevmPos(mPos)));
            }
        });
    }

    /**
     * With three records maxPos is 2, so stepping next from index 2 wraps to 0. The field is
     * updated, not just the value returned.
     */
    public int NextmPos(int mPos){
        int mposnext = mPos + 1;
        if(mposnext>maxPos){
            mposnext=0;
        }
        this.mPos = mposnext;
        return mposnext;
    }

    /**
     * With three records, stepping previous from index 0 wraps to index 2.
     */
    public int PrevmPos(int mPos){
        int mposprev = mPos-1;
        if(mposprev<0){
            mposprev=maxPos;
        }
        this.mPos = mposprev;
        return mposprev;
    }

    /**
     * If several rows match, the last one's values remain on screen. If none match, the fields
     * keep their previous text.
     */
    public void getData(int ID){
        tberitaharian Tberitaharian = new tberitaharian(this.getBaseContext());
        Tberitaharian.open();
        Cursor c=Tberitaharian.getData(ID);
        if(c.getCount()==0){
            ErrorCode= "Tidak Ada Data";
        }else{
            if (c.moveToFirst()) {
                do {
                    txttanggal.setText(c.getString(c.getColumnIndex("tanggal")));
                    txtdari.setText(c.getString(c.getColumnIndex("dari")));
                    txtkepada.setText(c.getString(c.getColumnIndex("kepada")));
                    txtjudul.setText(c.getString(c.getColumnIndex("judul")));
                    txtisi.setText(c.getString(c.getColumnIndex("isi")));
                } while (c.moveToNext());
            }
        }
        c.close();Tberitaharian.close();
    }

}
