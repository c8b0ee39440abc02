/*
 * Robolectric tests of the static helpers in Utility and of XMLResponse's output. Each test sets
 * the Android state a helper reads through Robolectric shadows, such as build fields, accounts,
 * secure settings and screen qualifiers.
 */
package melremex.android.generalkids01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Application g_app = RuntimeEnvironment.getApplication();

	@Test
	public void randomNumberReachesBothEnds() {
		Set<Integer> _seen = new HashSet<Integer>();
		// 300 draws from 1 to 3 make missing a value by chance very unlikely, so the test shows
		// that both bounds are inclusive.
		for (int _i = 0; _i < 300; _i++) {
			_seen.add(Utility.RandomNumber(1, 3));
		}
		assertEquals(Set.of(1, 2, 3), _seen);
	}

	@Test
	public void keyboardIsOffOnlyOnLargeScreensOver480Pixels() {
		// Default qualifiers give true, large at 600 by 900 dp gives false, and xlarge at 800 by
		// 1280 dp gives true again.
		assertTrue(Utility.displayMyKeyboard(g_app));
		RuntimeEnvironment.setQualifiers("w600dp-h900dp-large-mdpi");
		assertFalse(Utility.displayMyKeyboard(g_app));
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xlarge-mdpi");
		assertTrue(Utility.displayMyKeyboard(g_app));
	}

	@Test
	public void deviceDetails() {
		ShadowBuild.setManufacturer("Maker");
		ShadowBuild.setModel("Maker X1");
		// The manufacturer's name and its space are stripped from the model, so Maker X1 gives X1,
		// and a model that is only the manufacturer gives null.
		assertEquals("X1", Utility.getDeviceModel());
		assertEquals("Maker", Utility.getDeviceManufacturer());
		ShadowBuild.setModel("Maker");
		assertNull(Utility.getDeviceModel());

		// With no account the result is null; with a com.google account it is that account's name.
		assertNull(Utility.getEmail(g_app));
		shadowOf(AccountManager.get(g_app)).addAccount(new Account("kid@example.com", "com.google"));
		assertEquals("kid@example.com", Utility.getEmail(g_app));

		Settings.Secure.putString(g_app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// The id is read from Settings.Secure.ANDROID_ID.
		assertEquals("device-1", Utility.getDeviceID(g_app));
	}

	@Test
	public void dialogsShowTheirText() {
		// The title goes to the dialog's title and the message to TextViewAlertBox.
		Utility.showAlertDialog(g_app, "Title", "Message", false);
		Dialog _alert = ShadowDialog.getLatestDialog();
		assertEquals("Message", ((TextView) _alert.findViewById(R.id.TextViewAlertBox)).getText().toString());
		assertEquals("Title", shadowOf(_alert).getTitle().toString());
		// An alert that keeps the app open closes itself on OK.
		_alert.findViewById(R.id.buttonAlertBoxOK).performClick();
		assertFalse(_alert.isShowing());

		Utility.showCloseProgramBasicDialog(g_app);
		AlertDialog _question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(_question).getMessage().toString());
		// The negative button dismisses the question once the main looper runs.
		_question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(_question.isShowing());
	}

	@Test
	public void xmlResponseHasTheServersShape() {
		XMLResponse _response = new XMLResponse();
		_response.setCode("404");
		_response.setDescription("Not found");
		_response.setBody("none");
		// A header that was never set is written as the text null; code and description become
		// attributes of response, and the body becomes its own element.
		assertEquals("<?xml version=\"1.0\" encoding=\"windows-874\"?><response code=\"404\" description=\"Not found\">"
				+ "<header>null</header><body>none</body></response>", _response.getXMLResponse());
	}
}
