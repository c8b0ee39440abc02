/*
 * Wraps an Android GestureDetector that calls back into this object, and turns its fling and
 * double-tap callbacks into calls on the SimpleGestureListener given at construction. Nothing is
 * detected unless the screen passes each of its touch events to onTouchEvent.
 */
package melremex.android.generalkids01;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events a screen feeds it into swipes and double taps for its listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	public final static int SWIPE_UP = 1;
	public final static int SWIPE_DOWN = 2;
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	/**
	 * Both thresholds apply to the fling's main axis only: distance in pixels and speed in pixels
	 * per second.
	 */
	private final static int SWIPE_MIN_DISTANCE = 100;
	private final static int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector g_detector;
	private SimpleGestureListener g_listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		g_detector = new GestureDetector(context, this);
		g_listener = listener;
	}

	/**
	 * Feed each touch event of the screen here.
	 */
	public void onTouchEvent(MotionEvent event) {
		g_detector.onTouchEvent(event);
	}

	/**
	 * Reports the fling as a swipe along its longer axis, when it is long and fast enough.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without the down event there is no start point to measure from, so the fling is left
		// unhandled.
		if (e1 == null) {
			return false;
		}
		float _dx = e2.getX() - e1.getX();
		float _dy = e2.getY() - e1.getY();

		// Ties go to horizontal. Example: a fling from (0,0) to (-150,40) at -300 px/s across
		// gives 150 >= 40, passes both thresholds and reports SWIPE_LEFT. Screen y grows downward,
		// so a negative dy is SWIPE_UP.
		if (Math.abs(_dx) >= Math.abs(_dy)) {
			if (Math.abs(_dx) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			g_listener.onSwipe(_dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		} else {
			if (Math.abs(_dy) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			g_listener.onSwipe(_dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		g_listener.onDoubleTap();
		return true;
	}

	public static interface SimpleGestureListener {
		void onSwipe(int direction);
		void onDoubleTap();
	}
}
