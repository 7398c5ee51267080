/*
 * Tests login_2. It covers the first-start server choice saved with Simpan, changing the server
 * behind the admin password, and an online login against the stub server that opens the main menu
 * and sets the send alarm. It also covers a wrong password and an offline login by a user stored
 * today. Each test starts a fresh login_2 and waits for its tasks. login() types the credentials,
 * presses login and answers YES to the dialog that follows.
 */
package ticker.pelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import login.main.login_2;
import mobile.database.tuser;
import mobile.mainmenu.mainmenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private login_2 start() throws InterruptedException {
		login_2 activity = Robolectric.buildActivity(login_2.class).setup().get();
		settle();
		return activity;
	}

	@Test
	public void firstStartSavesTheChosenServerAndTheAdminPasswordChangesIt() throws Exception {
		login_2 activity = start();
		// On a first start the server spinner has one entry, and login stays disabled until Simpan
		// saves the choice.
		assertEquals(1, ((Spinner) activity.findViewById(R.id.CBServer)).getCount());
		assertFalse(activity.findViewById(R.id.BtnLogin).isEnabled());
		click(activity, R.id.BtnSave);
		assertTrue(activity.findViewById(R.id.BtnLogin).isEnabled());

		// A second start finds the saved server, so Simpan is hidden and Change asks for the admin
		// password in a dialog.
		login_2 again = start();
		assertEquals(View.GONE, again.findViewById(R.id.BtnSave).getVisibility());
		click(again, R.id.BtnChange);
		// With the dialog's field left empty the change is refused. The second try types the
		// password into the dialog's EditText view before answering.
		answer(YES);
		assertEquals("Password Salah, Tidak Bisa Mengubah Server", ShadowToast.getTextOfLatestToast());
		click(again, R.id.BtnChange);
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("depsfa");
		answer(YES);
		assertEquals("Server Berhasil Diubah", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineLoginOpensTheMainMenuAndSetsTheSendAlarm() throws Exception {
		login_2 activity = start();
		click(activity, R.id.BtnSave);
		Intent next = login(activity, "sales1", "rahasia");
		assertEquals(mainmenu.class.getName(), next.getComponent().getClassName());
		// The user name typed in lowercase reaches the main menu in capitals, and the display name
		// comes back from the server.
		assertEquals("SALES1", next.getStringExtra("bundleusername"));
		assertEquals("BUDI SANTOSO", next.getStringExtra("bundlename"));
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// A successful login leaves an alarm scheduled, which is the send alarm AlarmTest
		// exercises.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void wrongPasswordShowsTheServersAnswer() throws Exception {
		login_2 activity = start();
		click(activity, R.id.BtnSave);
		// A refused login starts no activity, so login() returns null, and the server's message is
		// shown as a toast.
		assertEquals(null, login(activity, "sales1", "salah"));
		assertEquals("Username atau Password Tidak ditemukan", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStoredUserLogsInAgainTheSameDayWithoutTheServer() throws Exception {
		login_2 activity = start();
		click(activity, R.id.BtnSave);
		// The stored date is built as year-month-day from Calendar with no zero padding; MONTH is
		// zero-based, so 1 is added.
		java.util.Calendar c = java.util.Calendar.getInstance();
		tuser Tuser = new tuser(context());
		Tuser.open();
		Tuser.creating();
		Tuser.insert(c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-"
				+ c.get(java.util.Calendar.DAY_OF_MONTH), "KURIR", "KUNCI", "KURIR LAMA");
		Tuser.close();
		// The lowercase kurir/kunci logs in as the stored KURIR row, and the display name passed
		// on is that row's KURIR LAMA.
		Intent next = login(activity, "kurir", "kunci");
		assertEquals("KURIR LAMA", next.getStringExtra("bundlename"));
	}
}
