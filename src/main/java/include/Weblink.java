/*
 * Looks up server addresses kept in a local database for the current user. Each method opens
 * tuserip, takes the first row's "nama_server", asks tip for the matching row with getUserIP, and
 * returns one column from it. The methods differ only in the column read: ip_public, ip_local,
 * ip_aplikasi_public, ip_aplikasi_local, or the integer jumlah_license. When tuserip has no rows,
 * the string methods return the literal text "false" and the count method returns 0, so callers
 * must check for these values before use. Both database helpers are created and opened inside each
 * call, so no state is kept between calls.
 */
package include;

import android.app.Application;
import android.database.Cursor;

import mobile.database.tip;
import mobile.database.tuserip;

public class Weblink extends Application {
	
	/**
	 * Returns the "ip_public" column; the achievement screen appends a script name directly to
	 * this value and so uses it as a URL prefix.
	 */
	public String getLink(GlobalVariable appState) {
			
			tuserip Tuserip = new tuserip(appState.getApplicationContext());
			Tuserip.open();
			Cursor cuserip = Tuserip.getAll();
		
			// No stored user row: both resources are closed and the string "false" is returned
			// rather than null.
			if (cuserip.getCount() == 0)
			{
				 Tuserip.close();
				 cuserip.close();
				 return "false";
			}
			else
			{
				// Only the first tuserip row is used, even when several exist.
				if (cuserip.moveToFirst()) 
				{					
					String varIP;
					
					tip Tip = new tip(appState.getApplicationContext());
					Tip.open();	  
					// The cip cursor is read without being moved first, so this relies on
					// getUserIP returning a cursor already positioned on the matching row.
					Cursor cip = Tip.getUserIP(cuserip.getString(cuserip.getColumnIndex("nama_server")));				
					varIP = cip.getString(cip.getColumnIndex("ip_public"));
					
					// All four resources are closed before returning, since only the extracted
					// string is needed after this point.
					Tuserip.close();
					cuserip.close();		
					cip.close();
					Tip.close();
					return varIP;
				}
				else
				{
					return "false";
				}
			}
	}

	/**
	 * Same lookup as getLink, but returns the "ip_local" column.
	 */
	public String getLinkLocal(GlobalVariable appState) {
			
			tuserip Tuserip = new tuserip(appState.getApplicationContext());
			Tuserip.open();
			Cursor cuserip = Tuserip.getAll();
		
			if (cuserip.getCount() == 0)
			{
				 Tuserip.close();
				 cuserip.close();
				 return "false";
			}
			else
			{
				if (cuserip.moveToFirst()) 
				{					
					String varIP;
					
					tip Tip = new tip(appState.getApplicationContext());
					Tip.open();	  
					Cursor cip = Tip.getUserIP(cuserip.getString(cuserip.getColumnIndex("nama_server")));				
					varIP = cip.getString(cip.getColumnIndex("ip_local"));
					
					Tuserip.close();
					cuserip.close();		
					cip.close();
					Tip.close();
					return varIP;
				}
				else
				{
					return "false";
				}
			}
	}
	
	/**
	 * Same lookup, returning the "ip_aplikasi_public" column.
	 */
	public String getLinkPublicDownload(GlobalVariable appState) {
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
		Tuserip.open();
		Cursor cuserip = Tuserip.getAll();
	
		if (cuserip.getCount() == 0)
		{
			 Tuserip.close();
			 cuserip.close();
			 return "false";
		}
		else
		{
			if (cuserip.moveToFirst()) 
			{					
				String varIP;
				
				tip Tip = new tip(appState.getApplicationContext());
				Tip.open();	  
				Cursor cip = Tip.getUserIP(cuserip.getString(cuserip.getColumnIndex("nama_server")));				
				varIP = cip.getString(cip.getColumnIndex("ip_aplikasi_public"));
				
				Tuserip.close();
				cuserip.close();		
				cip.close();
				Tip.close();
				return varIP;
			}
			else
			{
				return "false";
			}
		}
}

	/**
	 * Same lookup, returning the "ip_aplikasi_local" column.
	 */
	public String getLinkLocalDownload(GlobalVariable appState) {
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
		Tuserip.open();
		Cursor cuserip = Tuserip.getAll();
	
		if (cuserip.getCount() == 0)
		{
			 Tuserip.close();
			 cuserip.close();
			 return "false";
		}
		else
		{
			if (cuserip.moveToFirst()) 
			{					
				String varIP;
				
				tip Tip = new tip(appState.getApplicationContext());
				Tip.open();	  
				Cursor cip = Tip.getUserIP(cuserip.getString(cuserip.getColumnIndex("nama_server")));				
				varIP = cip.getString(cip.getColumnIndex("ip_aplikasi_local"));
				
				Tuserip.close();
				cuserip.close();		
				cip.close();
				Tip.close();
				return varIP;
			}
			else
			{
				return "false";
			}
		}
}

	/**
	 * Returns the "jumlah_license" count; 0 is returned when no user row exists, which cannot be
	 * told apart from a stored count of 0.
	 */
	public Integer getJumlahLicense(GlobalVariable appState) {
		
		tuserip Tuserip = new tuserip(appState.getApplicationContext());
		Tuserip.open();
		Cursor cuserip = Tuserip.getAll();
	
		if (cuserip.getCount() == 0)
		{
			 Tuserip.close();
			 cuserip.close();
			 return 0;
		}
		else
		{
			if (cuserip.moveToFirst()) 
			{					
				Integer varIP;
				
				tip Tip = new tip(appState.getApplicationContext());
				Tip.open();	  
				Cursor cip = Tip.getUserIP(cuserip.getString(cuserip.getColumnIndex("nama_server")));				
				// Read with getInt, so the column value is taken as an integer and boxed into the
				// Integer result.
				varIP = cip.getInt(cip.getColumnIndex("jumlah_license"));
				
				Tuserip.close();
				cuserip.close();		
				cip.close();
				Tip.close();
				return varIP;
			}
			else
			{
				return 0;
			}
		}
	}
}
