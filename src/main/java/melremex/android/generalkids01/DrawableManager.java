/*
 * Loads a picture from a URL on a new background thread for each call, showing a default resource
 * meanwhile. The decoded drawable is handed back through a Handler on the main looper, because
 * views may only be changed on the main thread. getInstance hands out one shared instance.
 */
package melremex.android.generalkids01;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads pictures off the main thread and puts them on their views.
 */
public class DrawableManager {

	private static DrawableManager g_instance = null;

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public static synchronized DrawableManager getInstance() {
		if (g_instance == null) {
			g_instance = new DrawableManager();
		}
		return g_instance;
	}

	/**
	 * The view shows the default at once, and the picture at url once it has come.
	 */
	public void fetchDrawableOnThread(final String url, final ImageView view, int defaultResId) {
		view.setImageResource(defaultResId);
		final Handler _handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream _in = new URL(url).openStream();
					final Drawable _drawable = Drawable.createFromStream(_in, url);
					_in.close();
					// A null result, as for data that does not decode, leaves the default picture
					// in place.
					if (_drawable != null) {
						_handler.post(new Runnable() {
							public void run() {
								view.setImageDrawable(_drawable);
							}
						});
					}
				} catch (Exception e) {
					Log.d("Log_GeneralKids", "DrawableManager error, " + e.getMessage() + "," + e.toString());
				}
			}
		}.start();
	}
}
