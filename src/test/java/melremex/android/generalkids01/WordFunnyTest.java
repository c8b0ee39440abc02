/*
 * Robolectric tests for the WordFunny screen, opened from the menu entry "Words" through MenuTest.
 * Each test drives the row under R.id.LinearLayoutWordFunnyImage, where child 0 steps back and
 * child 2 steps forward, or flings across the screen with swipe. It then reads the drawable shown
 * through MenuTest. The pictures w01 to w26 wrap at both ends.
 */
package melremex.android.generalkids01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WordFunnyTest {
	private WordFunny g_screen;
	private LinearLayout g_row;

	@Before
	public void setUp() throws Exception {
		g_screen = MenuTest.open("Words", WordFunny.class);
		g_row = (LinearLayout) g_screen.findViewById(R.id.LinearLayoutWordFunnyImage);
	}

	private ImageView picture() {
		return MenuTest.picture(g_screen, R.id.LinearLayoutWordFunnyImage);
	}

	private int shown() {
		return MenuTest.shownPicture(g_screen, R.id.LinearLayoutWordFunnyImage);
	}

	/** A fling of dx pixels across the screen. */
	static void swipe(Activity screen, float dx) {
		long _t = SystemClock.uptimeMillis();
		// A leftward fling starts at 600 and a rightward one at 100, so for dx of plus or minus
		// 400 the touch stays between 100 and 600; for example, -400 runs 600, 400, 200.
		float _x = dx < 0 ? 600 : 100;
		screen.dispatchTouchEvent(MotionEvent.obtain(_t, _t, MotionEvent.ACTION_DOWN, _x, 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 20, MotionEvent.ACTION_MOVE, _x + dx / 2, 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(_t, _t + 40, MotionEvent.ACTION_UP, _x + dx, 400, 0));
		// Idling the main looper runs whatever the gesture posted before the caller asserts on the
		// picture.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void arrowsAndSwipesChangeThePictureAndWrapAtBothEnds() {
		assertEquals(R.drawable.w01, shown());
		g_row.getChildAt(2).performClick();
		assertEquals(R.drawable.w02, shown());
		// The index is zero-based, so w02 is index 1.
		assertEquals(1, MainActivity.APP_CURRENT_IMAGE);
		// From w02, two steps back pass w01 and then wrap to w26.
		g_row.getChildAt(0).performClick();
		g_row.getChildAt(0).performClick();
		assertEquals(R.drawable.w26, shown());
		g_row.getChildAt(2).performClick();
		assertEquals(R.drawable.w01, shown());

		// A leftward fling moves forward like child 2, and a rightward fling moves back like child
		// 0.
		swipe(g_screen, -400);
		assertEquals(R.drawable.w02, shown());
		swipe(g_screen, 400);
		assertEquals(R.drawable.w01, shown());
		// Too short to be a swipe.
		swipe(g_screen, -40);
		assertEquals(R.drawable.w01, shown());
	}

	@Test
	public void reopenedOnTheLastPictureShowsItAndWraps() {
		// One step back from w01 wraps to w26, which is index 25 in
		// MainActivity.APP_CURRENT_IMAGE.
		g_row.getChildAt(0).performClick();
		// Built again, as after a rotation: it starts at the page that was left.
		g_screen = Robolectric.buildActivity(WordFunny.class).setup().get();
		assertEquals(R.drawable.w26, shown());
		// A forward fling from the last picture wraps to the first.
		swipe(g_screen, -400);
		assertEquals(R.drawable.w01, shown());
	}

	@Test
	public void tappingThePicturePlaysItsWord() {
		final List<ShadowMediaPlayer> _players = new ArrayList<ShadowMediaPlayer>();
		// Every MediaPlayer created is recorded here, so the list size counts players and each
		// shadow keeps the sound resource it was given.
		ShadowMediaPlayer.setCreateListener((_player, _shadow) -> _players.add(_shadow));
		picture().performClick();
		g_row.getChildAt(2).performClick();
		picture().performClick();
		// Two taps make two players, one per tap, each loaded with the word for the picture shown
		// at that moment.
		assertEquals(2, _players.size());
		assertEquals(R.raw.v01, _players.get(0).getSourceResId());
		assertEquals(R.raw.v02, _players.get(1).getSourceResId());
	}

	@Test
	public void backReturnsToMenu() {
		MenuTest.assertBackReturnsToMenu(g_screen);
	}
}
