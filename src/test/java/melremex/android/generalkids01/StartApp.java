/*
 * Points the app at a server if none is set, launches the manifest's launcher activity, and gives
 * background requests a second to finish. It then renders the decor view into a bitmap and writes
 * it as a PNG file.
 */
package melremex.android.generalkids01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServerStandIn;

/**
 * Starts the app as a launcher does and saves a picture of its screen to target/screen.png.
 * Without http.proxyHost, it points the app at a stand-in server on stubs/server/example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A proxy host set beforehand, for example on the command line, is kept, so the app can be
		// pointed at another server.
		if (System.getProperty("http.proxyHost") == null) {
			AppServerStandIn _server = new AppServerStandIn(0, Paths.get("stubs/server/example"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(_server.getPort()));
		}
		Application _app = RuntimeEnvironment.getApplication();
		Intent _launch = _app.getPackageManager().getLaunchIntentForPackage(_app.getPackageName());
		Class<? extends Activity> _class = Class.forName(_launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity _activity = Robolectric.buildActivity(_class, _launch).setup().get();
		// One second for background requests; idling then runs what they posted before the screen
		// is drawn.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		View _screen = _activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap _bitmap = Bitmap.createBitmap(_screen.getWidth(), _screen.getHeight(), Bitmap.Config.ARGB_8888);
		_screen.draw(new Canvas(_bitmap));
		// The target folder must already exist, because FileOutputStream does not create it.
		try (FileOutputStream _out = new FileOutputStream("target/screen.png")) {
			_bitmap.compress(Bitmap.CompressFormat.PNG, 100, _out);
		}
	}
}
