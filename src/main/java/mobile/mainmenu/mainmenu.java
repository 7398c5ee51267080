/*
 * Android home-screen activity that switches the app locale to Indonesian, shows the user's
 * username and name taken from the launching intent's extras, and opens the login, daily-report,
 * sync and route screens. Each of those screens receives the username, and all but login also
 * receive the name; route also gets the last-sync value. Route only opens when the local customer
 * table has rows. The activity also serves as a Play Services location callback: once connected it
 * requests high-accuracy updates delivered to a pending intent. Helper methods read the GSM cell
 * identity and, on API levels above 22, offer to open the app's settings page when that read
 * fails.
 */
package mobile.mainmenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import include.CekAndroid23DanLokasi;

import java.util.Calendar;
import java.util.Locale;

import login.main.login_2;

import mobile.database.tcustomer;
import mobile.database.tqueue;
import mobile.laporan.laporandailyorder;
import mobile.route.route;
import mobile.sync.sync;

import ticker.pelanggan.R;

public class mainmenu extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	private TextView txtusername, txtOmzet, TxtAbsen;
	private ImageButton IBLaporan, IBSync, IBTicker;
	private LocationRequest locationrequest;
	private LocationClient locationclient;
	private PendingIntent mPendingIntent;
	private Intent mIntentService;
	private String Tanggal, paramname;
	private int day, month, year;
	private String currentDateandTime;
	/**
	 * Instance cursor; Queue and the ticker listener each declare their own local cursor that
	 * hides this field.
	 */
	Cursor c;
	/**
	 * Alias of this activity, used as the dialog builder context in cekAndroidVersi23danlokasi.
	 */
	final Context context = this;
	private String todt = "";
	/** Find the current cell id */
	private int cid;
	/** Find the current lac id */
	private int lac;
	/** Find the current Mobile Country Code */
	private String mcc;
	/** Find the current Mobile Network Code */
	private String mnc;
	/**
	 * Request code passed with the app-settings launch in goToSettings.
	 */
	private static final int REQUEST_APP_SETTINGS = 168;

	private static final String[] requiredPermissions = new String[] {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, };

	private final include.CekAndroid23DanLokasi varCekAndroid23DanLokasi = new include.CekAndroid23DanLokasi();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The locale is set before setContentView so that the layout and resources inflate with
		// the Indonesian configuration.
		String languageToLoad = "id"; // your language
		java.util.Locale locale = new java.util.Locale(languageToLoad);
		java.util.Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.mainmenu);
		// The launching intent must carry extras, since getString is called on this bundle without
		// a null check.
		Bundle bundle = getIntent().getExtras();
		// Label Username
		final String paramusername = bundle.getString("bundleusername");
		txtusername = (TextView) findViewById(R.id.constusername);
		txtusername.setText(paramusername);
		txtusername.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* Account Location */
				if (locationclient != null) {
					if (locationclient.isConnected()) {
						Location Currentlocation = locationclient
								.getLastLocation();
						Toast.makeText(
								getApplication(),
								Currentlocation.getLatitude() + ","
										+ Currentlocation.getLongitude(),
								Toast.LENGTH_SHORT).show();
					}
				}
				// Every screen started from this menu uses request code 0.
				Intent i = new Intent(getBaseContext(), login.main.login_2.class);
				Bundle b = new Bundle();
				b.putString("bundleusername", paramusername);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		});
		// Label Nama
		paramname = bundle.getString("bundlename");
		TextView txtname = (TextView) findViewById(R.id.txtname);
		txtname.setText(paramname);
		// Last Sync
		final String paramlastsync = bundle.getString("bundlelastsync");
		// Button Laporan
		IBLaporan = (ImageButton) findViewById(R.id.BtnLaporan);
		IBLaporan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mainmenu.this,
						laporandailyorder.class);
				Bundle b = new Bundle();
				b.putString("bundleusername", paramusername);
				b.putString("bundlename", paramname);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		});
		// Button Sync
		IBSync = (ImageButton) findViewById(R.id.BtnSync);
		IBSync.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mainmenu.this, sync.class);
				Bundle b = new Bundle();
				b.putString("bundleusername", paramusername);
				b.putString("bundlename", paramname);
				i.putExtras(b);
				startActivityForResult(i, 0);
			}
		});
		// Button Ticker
		IBTicker = (ImageButton) findViewById(R.id.BtnTicker);
		IBTicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Counts customer rows, closing the cursor and the database before branching, so
				// no handle stays open while the next screen runs.
				tcustomer Tcustomer = new tcustomer(mainmenu.this);
				Tcustomer.open();
				Tcustomer.creating();
				Cursor c = Tcustomer.getAll();
				int count = c.getCount();
				c.close();
				Tcustomer.close();
				// With zero rows the user is told to sync data first, and the route screen is not
				// opened.
				if (count == 0) {
					Toast.makeText(
							mainmenu.this,
							"Tidak Ada Data Pelanggan, Silahkan Sinkron Data Terlebih Dahulu!",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i = new Intent(mainmenu.this, route.class);
					Bundle b = new Bundle();
					b.putString("bundleusername", paramusername);
					b.putString("bundlename", paramname);
					b.putString("bundlelastsync", paramlastsync);
					i.putExtras(b);
					startActivityForResult(i, 0);
				}
			}
		});
	}

	/**
	 * Returns "queuesuccess" when no row exists for history_no and the insert succeeds, "queue"
	 * when a row already exists, and "false" when the insert throws. Each path closes the cursor
	 * and the table. Calling it twice with the same history_no gives "queuesuccess" and then
	 * "queue".
	 */
	public String Queue(String history_no, String name, Integer prioritas) {
		String Status;
		tqueue Tqueue = new tqueue(getBaseContext());
		Tqueue.open();
		Cursor c = Tqueue.getData(history_no);
		int count = c.getCount();
		if (count == 0) {
			try {
				Tqueue.insert(history_no, name, prioritas);
				Status = "queuesuccess";
				c.close();
				Tqueue.close();
			} catch (Exception e) {
				Status = "false";
				c.close();
				Tqueue.close();
				return Status;
			}
		} else {
			Status = "queue";
			c.close();
			Tqueue.close();
		}
		return Status;
	}

	/**
	 * Builds a year-month-day string with no zero padding and adds one to the zero-based month:
	 * month index 2 with day 5 gives "…-3-5". The result is stored in Tanggal and shown as a
	 * toast.
	 */
	public void setCurrentDateOnViewSend() {
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		Tanggal = "";
		Tanggal = Tanggal.concat(String.valueOf(year)).concat("-")
				.concat(String.valueOf(month + 1)).concat("-")
				.concat(String.valueOf(day));
		Toast.makeText(mainmenu.this, Tanggal, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a dialog that cannot be cancelled, so it closes only through a button: "Yes" opens
	 * the system location-source settings and "No" dismisses it.
	 */
	private void buildAlertMessageNoGps() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Nyalakan GPS terlebih dahulu")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								startActivity(new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on the main menu
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	/**
	 * Updates are requested with a 1 ms interval and delivered to mPendingIntent rather than to
	 * this listener, so onLocationChanged receives nothing from this request.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		locationrequest = LocationRequest.create();
		locationrequest.setInterval(1);
		locationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationclient.requestLocationUpdates(locationrequest, mPendingIntent);
	}

	@Override
	public void onDisconnected() {
	}

	/**
	 * Returns true when the network type is unknown, because there is no cell to read. It also
	 * returns true after storing the operator codes, cell id and area code. It returns false when
	 * any step throws, for example a non-GSM cell location that fails the cast, or an operator
	 * string shorter than three characters.
	 */
	public boolean gettingCellID() {
		final TelephonyManager tm = (TelephonyManager) this
				.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		final boolean hasDataCellular = tm.getNetworkType() != TelephonyManager.NETWORK_TYPE_UNKNOWN;
		if (hasDataCellular) {
			try {
				GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
				String netop = tm.getNetworkOperator();
				// The first three characters of the operator string are the country code and the
				// rest is the network code: "12345" gives "123" and "45".
				mcc = netop.substring(0, 3);
				mnc = netop.substring(3);
				cid = gsm.getCid();
				lac = gsm.getLac();
				return true;
			} catch (Exception err) {
				return false;
			}

		} else {
			return true;
		}
	}

	/**
	 * Opens the system details page for this app's own package through a "package:" URI, in a new
	 * task.
	 */
	private void goToSettings() {
		Intent myAppSettings = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + getPackageName()));
		myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
		myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
	}

	/**
	 * Only checks on SDK levels above 22. When the cell read fails, asks whether to open the app's
	 * permission settings: "Ya" calls goToSettings and "Tidak" simply dismisses the dialog.
	 */
	public void cekAndroidVersi23danlokasi() {
		if (android.os.Build.VERSION.SDK_INT > 22) {
			if (gettingCellID() == false) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				final AlertDialog alertDialog;

				alertDialogBuilder.setTitle("");
				alertDialogBuilder
						.setMessage(
								"Mohon Cek Mengakses Lokasi. Apakah anda ingin menuju ke setting Izin Aplikasi?")
						.setCancelable(false)
						.setPositiveButton("Ya",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										goToSettings();
									}
								})
						.setNegativeButton("Tidak",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
				alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	}
}
