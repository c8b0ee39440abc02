/*
 * Robolectric tests of the launcher screen Menu, plus static helpers that the other screen tests
 * reuse to reach a screen through the menu and to read what it shows. The app's java.net requests
 * reach AppServerStandIn through Java's proxy properties whatever their host, and the tests read
 * the server's logged lines to see which statistics arrived. Background results are awaited with
 * idleUntil, because work posted to the main looper runs only when the test idles it.
 */
package melremex.android.generalkids01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private Application g_app;
	private Path g_folder;
	private AppServerStandIn g_server;

	@Before
	public void setUp() throws Exception {
		g_app = RuntimeEnvironment.getApplication();
		g_folder = Files.createTempDirectory("standin");
		// Port 0 lets the server take a free port, read back with getPort; it serves from a fresh
		// temp folder that tests fill with ads.txt and pictures.
		g_server = new AppServerStandIn(0, g_folder);
		// Set before each test, because a test may change the port and system properties persist
		// across tests.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(g_server.getPort()));
		// Off by default so that a launch sends no open-app statistic; only the tests of that
		// statistic turn it on.
		MainActivity.UpdateStatOpenApp = false;
	}

	@After
	public void tearDown() {
		g_server.stop();
	}

	/** Starts the launcher activity that the manifest names, as a launcher does. */
	static Menu startLauncher() throws Exception {
		Application _app = RuntimeEnvironment.getApplication();
		Intent _launch = _app.getPackageManager().getLaunchIntentForPackage(_app.getPackageName());
		// The class named in the manifest as launcher is loaded by name; the cast on the next line
		// fails unless it is Menu.
		Class<? extends Activity> _class = Class.forName(_launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (Menu) Robolectric.buildActivity(_class, _launch).setup().get();
	}

	/** Presses the menu button with that word and returns the intent it started. */
	static Intent press(Menu menu, String word) {
		List<Button> _buttons = new ArrayList<Button>();
		collect(menu.getWindow().getDecorView(), Button.class, _buttons);
		for (Button _button : _buttons) {
			if (_button.getText().toString().equals(word)) {
				_button.performClick();
			}
		}
		// Null when nothing was started; reading the intent also removes it from the shadow's
		// queue.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Starts the learning screen that the menu button with that word starts. */
	static <T extends Activity> T open(String word, Class<T> screen) throws Exception {
		// Set here too, because other test classes call this without MenuTest's setUp.
		MainActivity.UpdateStatOpenApp = false;
		return Robolectric.buildActivity(screen, press(startLauncher(), word)).setup().get();
	}

	/** The picture in a learning screen's row of arrows and picture. */
	static ImageView picture(Activity screen, int rowId) {
		// Child 1 of the row is a TransitionView wrapping an ImageSwitcher, whose current view is
		// the picture on screen.
		TransitionView _frame = (TransitionView) ((ViewGroup) screen.findViewById(rowId)).getChildAt(1);
		return (ImageView) ((ImageSwitcher) _frame.getChildAt(0)).getCurrentView();
	}

	static int shownPicture(Activity screen, int rowId) {
		// Gives the drawable resource the picture was made from, so tests can compare it with the
		// MainActivity tables.
		return shadowOf(picture(screen, rowId).getDrawable()).getCreatedFromResId();
	}

	static void assertBackReturnsToMenu(Activity screen) {
		screen.onBackPressed();
		assertEquals(Menu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Depth first, adding a view before its children, so found keeps tree order.
	 */
	static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int _i = 0; _i < ((ViewGroup) view).getChildCount(); _i++) {
				collect(((ViewGroup) view).getChildAt(_i), type, found);
			}
		}
	}

	private static boolean showsText(Dialog dialog, String text) {
		List<TextView> _texts = new ArrayList<TextView>();
		collect(dialog.getWindow().getDecorView(), TextView.class, _texts);
		for (TextView _text : _texts) {
			if (_text.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Lets background work finish and its results reach the main thread. */
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s. Each round sleeps so background threads can
		// progress, then runs what they posted; the final check fails the test if the condition
		// never held.
		for (int _i = 0; _i < 200 && !condition.getAsBoolean(); _i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private long count(String fnc) {
		// Lines of one statistic start with fnc=, its name and a space, so a longer name with the
		// same start does not match.
		return g_server.getLines().stream().filter(_line -> _line.startsWith("fnc=" + fnc + " ")).count();
	}

	@Test
	public void launcherShowsFourButtonsThatStartWhatTheyName() throws Exception {
		Menu _menu = startLauncher();
		List<Button> _buttons = new ArrayList<Button>();
		collect(_menu.getWindow().getDecorView(), Button.class, _buttons);
		assertEquals(4, _buttons.size());

		assertEquals(WordFunny.class.getName(), press(_menu, "Words").getComponent().getClassName());
		assertEquals(MiniGame.class.getName(), press(startLauncher(), "Mini Game").getComponent().getClassName());
		assertEquals(Quiz.class.getName(), press(startLauncher(), "Quiz").getComponent().getClassName());
		Intent _store = press(startLauncher(), "More Apps");
		assertEquals(Intent.ACTION_VIEW, _store.getAction());
		// More Apps opens a store search with ACTION_VIEW and does not open a screen of this app.
		assertTrue(_store.getData().toString().contains("/store/search?"));
	}

	@Test
	public void moreAppsWithNothingToOpenItSaysConnectionTimedOut() throws Exception {
		// With activity checking on, starting an intent that nothing resolves throws, and Menu is
		// expected to answer with this toast.
		shadowOf(g_app).checkActivities(true);
		press(startLauncher(), "More Apps");
		assertEquals("Connection Timed Out", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstStartSendsOpenAppStatisticBehindSpinnerOnce() throws Exception {
		MainActivity.UpdateStatOpenApp = true;
		startLauncher();
		Dialog _spinner = ShadowDialog.getLatestDialog();
		assertTrue(_spinner instanceof ProgressDialog);
		assertTrue(showsText(_spinner, "Loading..."));
		idleUntil(() -> !_spinner.isShowing());
		assertEquals(1, count("splash"));
		assertTrue(g_server.getLines().get(0).contains("app_name=general_kids_01"));

		startLauncher();
		// Sleeps and idles as idleUntil does, giving a second request time to arrive before the
		// test asserts there was none.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("splash"));
	}

	@Test
	public void firstStartOfflineShowsConnectionTimeoutAlert() throws Exception {
		MainActivity.UpdateStatOpenApp = true;
		ConnectivityManager _connectivity = (ConnectivityManager) g_app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the alert comes before any request, so the server logs nothing.
		shadowOf(_connectivity).setActiveNetworkInfo(null);
		startLauncher();
		Dialog _alert = ShadowDialog.getLatestDialog();
		assertTrue(_alert instanceof MyAlertDialog);
		assertEquals(g_app.getString(R.string.connection_timeout),
				((TextView) _alert.findViewById(R.id.TextViewAlertBox)).getText().toString());
		assertEquals(0, g_server.getLines().size());
	}

	@Test
	public void backShowsAdvertWhoseDownloadAndImageSendClickStatisticAndOpenUrl() throws Exception {
		Files.copy(Path.of("stubs/server/example/advert.png"), g_folder.resolve("advert.png"));
		// Each line names an advert id, an app id, a picture file and a link; missing.png has no
		// file in the folder.
		Files.writeString(g_folder.resolve("ads.txt"),
				"AD01 APP01 missing.png http://ads.example/one\nAD02 APP02 advert.png http://ads.example/two?a=1&b=2\n");
		Menu _menu = startLauncher();
		_menu.onBackPressed();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MyAdDialog);
		// Of several adverts, the last one is shown.
		Dialog _ad = ShadowDialog.getLatestDialog();
		ImageView _image = (ImageView) _ad.findViewById(R.id.ImageViewAd);
		// The default advert picture stays until advert.png has downloaded and been posted to the
		// main thread.
		idleUntil(() -> shadowOf(_image.getDrawable()).getCreatedFromResId() != R.drawable.default_ads);

		_ad.findViewById(R.id.buttonDownload).performClick();
		assertEquals("http://ads.example/two?a=1&b=2", shadowOf(_menu).getNextStartedActivity().getData().toString());
		_image.performClick();
		assertEquals("http://ads.example/two?a=1&b=2", shadowOf(_menu).getNextStartedActivity().getData().toString());
		// Each of the two taps must log one loadAds line; they arrive in the background, hence the
		// wait.
		idleUntil(() -> count("loadAds") == 2);
		assertTrue(g_server.getLines().get(0).contains("ads_id=AD02 app_id=APP02"));

		// A server that never answers does not hold up the tap.
		try (ServerSocket _silent = new ServerSocket(0)) {
			// This socket accepts connections but never replies, so a tap that waited for the
			// statistic's reply would take far longer than 5 s.
			System.setProperty("http.proxyPort", Integer.toString(_silent.getLocalPort()));
			long _start = System.currentTimeMillis();
			_image.performClick();
			assertTrue(System.currentTimeMillis() - _start < 5000);
		}
	}

	@Test
	public void backWithoutAdvertAsksToExitAndNoStays() throws Exception {
		// No advert listed: the server answers another code.
		assertExitQuestion(startLauncher());
		// The server is down: the request fails.
		g_server.stop();
		assertExitQuestion(startLauncher());
		// No network.
		ConnectivityManager _connectivity = (ConnectivityManager) g_app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_connectivity).setActiveNetworkInfo(null);
		assertExitQuestion(startLauncher());
	}

	private void assertExitQuestion(Menu menu) throws InterruptedException {
		// Clears earlier dialogs, so the one found comes from this back press.
		ShadowAlertDialog.reset();
		menu.onBackPressed();
		// A ProgressDialog is itself an AlertDialog, so a spinner shown while the advert is looked
		// up has to be skipped.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog _question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(_question).getMessage().toString());
		_question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(_question.isShowing());
		assertFalse(menu.isFinishing());
	}
}
