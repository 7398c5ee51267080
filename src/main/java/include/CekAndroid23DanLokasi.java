/*
 * Reads the serving GSM cell (country code, network code, cell id and area code) from the
 * telephony service into instance fields, and on API level 23 and above asks the user, when that
 * read fails, whether to open this app's details settings screen. cekAndroidVersi23danlokasi is
 * the entry point: it calls gettingCellID and, only if it returns false, builds the dialog whose
 * "Ya" button calls goToSettings. A separate helper reads the airplane mode flag from the settings
 * table that matches the running API level.
 */
package include;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public class CekAndroid23DanLokasi extends Activity {
    
    /**
     * Request code passed with the settings intent so that a returned result can be matched to
     * this launch.
     */
    private static final int REQUEST_APP_SETTINGS = 168;
    
    /**
     * The field initializer runs when the activity object is constructed, so this holds the
     * activity itself and is later used as the dialog's context.
     */
    Context context = this;
    /**
     * Filled only by a successful gettingCellID call; until then these stay null or zero.
     */
    private String mcc;
    private String mnc;
    private int cid; 
    private int lac;
    
    public boolean gettingCellID(){
    	
    	TelephonyManager tel = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    	// an unknown network type means there is no network
    	boolean hasNetwork;
    	
    	// With no network the cell read is skipped and the method still returns true, so the
    	// settings dialog is not shown in that case.
    	if(tel.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) hasNetwork = false;
    	else
    	hasNetwork = true;
    	
    	if(hasNetwork){
    		
    	try{	
    		// Any exception from here on, such as a failed cast to GsmCellLocation, a null
    		// location or a denied permission, is caught below and turned into false.
    		GsmCellLocation cellLocation = (GsmCellLocation) tel.getCellLocation();
 		
    		String networkOperator = tel.getNetworkOperator();
    	 	
    	 	// The operator string is split after three characters: for "51010", mcc becomes "510"
    	 	// and mnc "10"; a string shorter than three characters throws and yields false.
    	 	mcc=networkOperator.substring(0,3);
    	 	mnc=networkOperator.substring(3);
    	 	
    	 	cid = cellLocation.getCid();
    	 	lac = cellLocation.getLac();
    	 		
    		return true;
    		
    	}catch (Exception e) {
    		
    		return false;
		}    
    		
    	}
		// Reached only when the network type is unknown.
		return true;
    }
    
    private void goToSettings(){
 	   
 	   // The "package:" URI points the details screen at this app's own package.
 	   Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, 
 			   Uri.parse("package:" + getPackageName()));

 	   myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
 	   // NEW_TASK starts the settings screen in its own task.
 	   myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 	   
 	   startActivityForResult(myAppSettings, REQUEST_APP_SETTINGS);
}
    
    public void cekAndroidVersi23danlokasi() {
    	
    	// Greater than 22 means API 23 or later; on older versions the cell read and dialog are
    	// skipped entirely.
    	if (Build.VERSION.SDK_INT > 22) {
    		if (!gettingCellID())
    		{
    			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
    			// set title
    			alertDialogBuilder.setTitle("");
     
    			// set dialog message
    			alertDialogBuilder
    				.setMessage("Mohon Cek Mengakses Lokasi. Apakah anda ingin menuju ke setting Izin Aplikasi?")
    				.setCancelable(false)
    				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog,int id) {
    						goToSettings();
    					}
    				})
    				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog,int id) {
    						// if this button is clicked, just close
    						// the dialog box and do nothing
    					}
    				});
     
    				// create alert dialog
    				AlertDialog alertDialog = alertDialogBuilder.create();
     
    				// show it
    				alertDialog.show();
    		}
    	}
    }
    
    /**
     * Gets the state of Airplane Mode.
     *
     * @param context
     * @return true if enabled.
     */
    @SuppressLint("NewApi")
	private static boolean isAirplaneModeOn(Context context) {

        // The airplane setting is read from Settings.System before API 17 and from Settings.Global
        // from API 17 on; a missing value defaults to 0, which gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
            ? Settings.System.getInt(context.getContentResolver(), 
                    Settings.System.AIRPLANE_MODE_ON, 0) != 0
            : Settings.Global.getInt(context.getContentResolver(), 
                    Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
		
}
