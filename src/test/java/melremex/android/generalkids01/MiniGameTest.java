/*
 * Robolectric tests of MiniGame, opened from the menu. The screen shows a word row with one box
 * for the missing letter, a check control, and arrows and swipes that step through the 26 words
 * with wrap-around. The helpers read a row as text with [ ] where the box stands and read back the
 * answer dialog; QuizTest reuses them.
 */
package melremex.android.generalkids01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
	private MiniGame g_screen;
	private LinearLayout g_images;

	@Before
	public void setUp() throws Exception {
		g_screen = MenuTest.open("Mini Game", MiniGame.class);
		g_images = (LinearLayout) g_screen.findViewById(R.id.LinearLayoutMiniGameImage);
	}

	/** The word row now shown: the last one in LinearLayoutMiniGameText. */
	static LinearLayout word(Activity screen) {
		LinearLayout _text = (LinearLayout) screen.findViewById(R.id.LinearLayoutMiniGameText);
		return (LinearLayout) _text.getChildAt(_text.getChildCount() - 1);
	}

	/** Lays the screen out and checks that the word row now shown takes room on screen. */
	static void assertNewWordRowShows(Activity screen) {
		// Runs pending layout first; a row that was never laid out would still have width 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(word(screen).getWidth() > 0);
	}

	/** The word on screen, with [ ] where the box stands. */
	static String shape(LinearLayout word) {
		StringBuilder _shape = new StringBuilder();
		for (int _i = 0; _i < word.getChildCount(); _i++) {
			View _child = word.getChildAt(_i);
			// EditText is a subclass of TextView, so it must be tested first; children that are
			// not text views add nothing.
			_shape.append(_child instanceof EditText ? "[ ]" : _child instanceof TextView ? ((TextView) _child).getText() : "");
		}
		return _shape.toString();
	}

	/** Types answer into the box, presses check and returns the answer dialog's icon and text. */
	static String check(LinearLayout word, String answer) {
		for (int _i = 0; _i < word.getChildCount(); _i++) {
			if (word.getChildAt(_i) instanceof EditText) {
				((EditText) word.getChildAt(_i)).setText(answer);
			}
		}
		// The row's last child is taken to be its check control.
		word.getChildAt(word.getChildCount() - 1).performClick();
		return dialog();
	}

	static String dialog() {
		Dialog _dialog = ShadowDialog.getLatestDialog();
		ImageView _icon = (ImageView) _dialog.findViewById(R.id.ImageViewMiniGameAnswerIcon);
		TextView _text = (TextView) _dialog.findViewById(R.id.TextViewMiniGameAnswerDesc);
		// Any icon other than ic_valid is reported as ic_invalid.
		return (shadowOf(_icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_valid ? "ic_valid " : "ic_invalid ") + _text.getText();
	}

	private void assertShowsWord(int index, String word) {
		assertEquals(MainActivity.ImageWordMiniGame[index], MenuTest.shownPicture(g_screen, R.id.LinearLayoutMiniGameImage));
		String _shape = shape(word(g_screen));
		int _box = _shape.indexOf("[ ]");
		// Puts the expected letter back into the box and compares. For the shape Ap[ ]le and the
		// word Apple the box is at 2, giving Ap + p + le.
		assertEquals(word, _shape.substring(0, _box) + word.charAt(_box) + _shape.substring(_box + 3));
	}

	@Test
	public void rightLetterIsValidAndWrongOrEmptyIsInvalid() {
		String _shape = shape(word(g_screen));
		// Takes the letter at the box's position from the lower-case word; Ap[ ]le gives p.
		String _letter = "apple".substring(_shape.indexOf("[ ]"), _shape.indexOf("[ ]") + 1);
		assertEquals("ic_valid Well done! That is right.", check(word(g_screen), _letter));
		assertEquals("ic_invalid Oops! Try again.", check(word(g_screen), "z"));
		assertEquals("ic_invalid Oops! Try again.", check(word(g_screen), ""));
	}

	@Test
	public void arrowsChangeTheWordAndWrapAtBothEnds() {
		assertShowsWord(0, "Apple");
		// Child 0 is the back arrow and child 2 the forward one. Back from Apple wraps to Zebra,
		// and forward from Zebra wraps to Apple.
		g_images.getChildAt(0).performClick();
		assertShowsWord(25, "Zebra");
		assertNewWordRowShows(g_screen);
		g_images.getChildAt(2).performClick();
		assertShowsWord(0, "Apple");
		g_images.getChildAt(2).performClick();
		assertShowsWord(1, "Ball");
		// A swipe of 400 moves back one word, here from Ball to Apple.
		WordFunnyTest.swipe(g_screen, 400);
		assertShowsWord(0, "Apple");
	}

	@Test
	public void reopenedOnTheLastWordShowsIt() {
		g_images.getChildAt(0).performClick();
		// Built again, as after a rotation: it starts at the word that was left.
		g_screen = Robolectric.buildActivity(MiniGame.class).setup().get();
		assertShowsWord(25, "Zebra");
	}

	@Test
	public void theBoxStandsWhereTheBlankIs() {
		// Each spelling of Apple puts the box where its underscore is and keeps the other letters
		// as text.
		assertEquals("[ ]pple", shape(g_screen.displayWord("_pple")));
		assertEquals("Ap[ ]le", shape(g_screen.displayWord("Ap_le")));
		assertEquals("Appl[ ]", shape(g_screen.displayWord("Appl_")));
	}

	@Test
	public void backReturnsToMenu() {
		MenuTest.assertBackReturnsToMenu(g_screen);
	}
}
