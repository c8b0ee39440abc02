/*
 * Robolectric tests of Quiz, opened from the menu. The screen shows one picture, four answer
 * buttons, and arrows and swipes between questions, with rounds that show each of the 26 words
 * once. The question is found by matching the shown picture against
 * MainActivity.ImageWordMiniGame.
 */
package melremex.android.generalkids01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	private Quiz g_screen;

	@Before
	public void setUp() throws Exception {
		g_screen = MenuTest.open("Quiz", Quiz.class);
	}

	private List<String> choices() {
		List<Button> _buttons = new ArrayList<Button>();
		MenuTest.collect(g_screen.findViewById(R.id.LinearLayoutMiniGameText), Button.class, _buttons);
		List<String> _choices = new ArrayList<String>();
		for (Button _button : _buttons) {
			_choices.add(_button.getText().toString());
		}
		return _choices;
	}

	/** The question on screen: the word of the picture, as the one choice that is right. */
	private String question() {
		for (String _word : choices()) {
			// Every choice must be a word of QuizAnswer, or the lookup at index -1 throws. If the
			// picture is m03, the choice Cat at index 2 is the question.
			int _index = Arrays.asList(MainActivity.QuizAnswer).indexOf(_word);
			if (MenuTest.shownPicture(g_screen, R.id.LinearLayoutMiniGameImage) == MainActivity.ImageWordMiniGame[_index]) {
				return _word;
			}
		}
		// No choice matches the picture.
		return null;
	}

	private void press(String choice) {
		List<Button> _buttons = new ArrayList<Button>();
		MenuTest.collect(g_screen.findViewById(R.id.LinearLayoutMiniGameText), Button.class, _buttons);
		for (Button _button : _buttons) {
			if (_button.getText().toString().equals(choice)) {
				_button.performClick();
			}
		}
	}

	@Test
	public void rightChoiceIsValidAndAnotherIsInvalid() {
		String _word = question();
		assertEquals(4, new HashSet<String>(choices()).size());
		press(_word);
		assertEquals("ic_valid Well done! That is right.", MiniGameTest.dialog());
		for (String _choice : choices()) {
			if (!_choice.equals(_word)) {
				press(_choice);
				assertEquals("ic_invalid Oops! Try again.", MiniGameTest.dialog());
			}
		}
	}

	@Test
	public void aRoundShowsEveryQuestionOnceThenANewRoundStarts() {
		LinearLayout _images = (LinearLayout) g_screen.findViewById(R.id.LinearLayoutMiniGameImage);
		Set<String> _round = new HashSet<String>();
		_round.add(question());
		for (int _i = 1; _i < 26; _i++) {
			// Odd steps press the forward arrow and even steps the back arrow; either way each
			// step must bring a question not yet seen, 26 in all.
			_images.getChildAt(_i % 2 == 0 ? 0 : 2).performClick();
			assertTrue(_round.add(question()));
		}
		MiniGameTest.assertNewWordRowShows(g_screen);
		_round.clear();
		// After 26 questions a new round begins, and 26 swipes must again give each word once.
		for (int _i = 0; _i < 26; _i++) {
			WordFunnyTest.swipe(g_screen, -400);
			assertTrue(_round.add(question()));
		}
	}

	@Test
	public void backReturnsToMenu() {
		MenuTest.assertBackReturnsToMenu(g_screen);
	}
}
