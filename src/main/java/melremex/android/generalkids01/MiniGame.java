/*
 * Runs a fill-in-the-letter game: a picture between previous and next arrows, the word with an
 * edit box in place of its "_", and a check button that compares the typed text with the matching
 * answer. onCreate and changePage pick a random variant index and use it for both TextMiniGame and
 * TextMiniGameAnswer of the current picture. The answer is written into textViewMiniGameAnswer,
 * and checkAnswer later reads it back from there. The arrows and left or right swipes all go to
 * changePage; swipes reach SimpleGestureFilter through dispatchTouchEvent. changePage wraps the
 * index around and stores it in APP_CURRENT_IMAGE. Each displayWord call replaces the check button
 * and edit box fields.
 */
package melremex.android.generalkids01;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MiniGame extends MainActivity implements SimpleGestureFilter.SimpleGestureListener {
	
	private ImageView g_image_previous;
	private ImageView g_image_next;
	/**
	 * The current word row, replaced on every page change.
	 */
	LinearLayout g_linearLayout;
	private EditText g_editText;
	/**
	 * Points at the button in the row built by the latest displayWord call.
	 */
	private ImageView g_check_answer_button;
	private TransitionView g_pictureFrame;
	/**
	 * Always false; passed to TransitionView on creation and on every page change.
	 */
	private final boolean g_play_sound = false;
	
	private AdView adView;
	private SimpleGestureFilter detector;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_game);
		
		try {
			showAdmob();
			createPrevious();
			createNext();
			
			// Given the current picture and the next one, wrapped with modulo. With 10 pictures
			// and current index 9, the next index is 0.
			g_pictureFrame = new TransitionView(this, 
					"mini_game", 
					APP_CURRENT_IMAGE, 
					(APP_CURRENT_IMAGE + 1) % ImageWordMiniGame.length, 
					g_play_sound);
			LinearLayout _linearLayoutMiniGameImage = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameImage);	// Get elements on .xml file.
			_linearLayoutMiniGameImage.setGravity(Gravity.CENTER);
			_linearLayoutMiniGameImage.addView(g_image_previous);
			_linearLayoutMiniGameImage.addView(g_pictureFrame);
			_linearLayoutMiniGameImage.addView(g_image_next);
			
			// The same random index selects both the word and its answer, so the two stay paired.
			// The answer is kept in the on-screen TextView for checkAnswer.
			int _rnd = Utility.RandomNumber(0, 2);			
			g_linearLayout = displayWord(TextMiniGame[APP_CURRENT_IMAGE][_rnd]);
			LinearLayout _linearLayoutMiniGameText = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameText);	// Get elements on .xml file.
			_linearLayoutMiniGameText.addView(g_linearLayout,
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
			_textView.setText(TextMiniGameAnswer[APP_CURRENT_IMAGE][_rnd]);
			
		} catch (Exception e) {
			Toast.makeText(this, "TransitionView Error:" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Created after the try, so swipes are still detected when setup failed; changePage then
		// returns early.
		detector = new SimpleGestureFilter(this, this);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
       
        // Every touch goes to the gesture filter first, and normal dispatch still runs afterwards.
        // This lets the buttons and edit box keep receiving their events.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		// A left swipe moves forward like the next arrow, and a right swipe moves back like the
		// previous arrow.
		case SimpleGestureFilter.SWIPE_LEFT:
			changePage(false);
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			changePage(true);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onDoubleTap() {
	}	
	
	private void changePage(boolean slide_right) {
		// A failed setup leaves no picture to change.
		if (g_pictureFrame == null)
			return;
		int _rnd = Utility.RandomNumber(0, 2);
		int _currentImage = g_pictureFrame.getCurrentImage();
		if (slide_right)
			_currentImage--;
		else
			_currentImage++;
		// Wraps in both directions. With 10 pictures, going back from 0 gives 9 and going forward
		// from 9 gives 0.
		if (_currentImage < 0)
			_currentImage = MainActivity.ImageWordMiniGame.length - 1;
		else if (_currentImage >= MainActivity.ImageWordMiniGame.length) 
			_currentImage = 0;
		// Stored in the inherited field that onCreate reads for its starting picture.
		APP_CURRENT_IMAGE = _currentImage;
		g_pictureFrame.changePageQuiz(
				slide_right, 
				_currentImage, 
				g_play_sound);
		// Empties the old row and builds a fresh one with a new random variant, which also
		// replaces g_editText and g_check_answer_button.
		g_linearLayout.removeAllViews();
		g_linearLayout = displayWord(TextMiniGame[_currentImage][_rnd]);
		LinearLayout _linearLayoutMiniGameText = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameText);	// Get elements on .xml file.
		_linearLayoutMiniGameText.addView(g_linearLayout,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
		_textView.setText(TextMiniGameAnswer[_currentImage][_rnd]);
	}
	
	/**
	 * Show bottom advertising 
	 */
	private void showAdmob() {
		// Create the adView.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Lookup the layout and add the AdView
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameAdMob);
		// Clears the container first so it holds only this banner.
		layout.removeAllViews();
		layout.addView(adView);

		// Initiate a generic request and load it with an ad.
		final AdRequest _adRequest = new AdRequest();
		// Marks the emulator as a test device, so ads requested there are test ads.
		_adRequest.addTestDevice(AdRequest.TEST_EMULATOR); // Emulator
		adView.loadAd(_adRequest);
	}
	
	/**
	 * Override on click hardware button
	 */
	@Override
	public void onBackPressed() {
		// Starts a new Menu explicitly, because the menu finished itself when it opened this
		// screen.
		Intent _intent = new Intent(this, Menu.class);
		startActivity(_intent);
		MiniGame.this.finish();
	}

	/**
	 * Release admob object.
	 * 
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			// Releases the banner before the activity goes away.
			adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Shows whatever text the result dialog passes back as a toast.
	 */
	private class OnReadyListener implements MyCustomDialog.ReadyListener {

		public void ready(String name) {
			Toast.makeText(MiniGame.this, name, Toast.LENGTH_LONG).show();
		}
	}
	
	/*
	 * Build a row with the word, an input box in place of the "_" and a check answer button.
	 */
	public LinearLayout displayWord(String text) {
		
		g_check_answer_button = new ImageView(this);
		g_check_answer_button.setImageResource(R.drawable.ic_check_answer);
		// Swaps to the pressed image while touched. Returning false lets the click listener still
		// run.
		g_check_answer_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN: 
					g_check_answer_button.setImageResource(R.drawable.ic_check_answer_onclick);
					break;
				case MotionEvent.ACTION_UP:
					g_check_answer_button.setImageResource(R.drawable.ic_check_answer);
					break;
				}
				return false;
			}
		});
		g_check_answer_button.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Reads g_editText at click time, which is the edit box built for this same row.
				String _answer = g_editText.getText().toString();
				checkAnswer(_answer);
			}         
		});
	
		LinearLayout _linearLayout = new LinearLayout(this);
		_linearLayout.setGravity(Gravity.CENTER);
		
		int _pos = text.indexOf("_");				// example: _Elephant
		// With a leading underscore, the box comes first and the rest of the word follows.
		if (_pos == 0) { 
			try {		
				createEditText();
				_linearLayout.addView(g_editText);
				TextView _textView = createText(text.substring(_pos + 1), 20);		// example: Elephant
				_linearLayout.addView(_textView);
			} catch (Exception ex) {
				Toast.makeText(this, "pos=0; error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else if (_pos < text.length()) {			// example: Ele_hant
			try {
				TextView _textView = createText(text.substring(0, _pos), 20);		// example: Ele
				_linearLayout.addView(_textView);
				
				createEditText();
				_linearLayout.addView(g_editText);
				
				// IDs 20 and 21 tell apart the fragments before and after the box.
				_textView = createText(text.substring(_pos + 1), 21);		// example: hant
				_linearLayout.addView(_textView);
			} catch (Exception ex) {
				Toast.makeText(this, "pos < text.length(); error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			try {
				TextView _textView = createText(text.substring(0, _pos), 20);
				_linearLayout.addView(_textView);
				
				createEditText();
				_linearLayout.addView(g_editText);
			} catch (Exception ex) {
				Toast.makeText(this, "pos = text.length(); error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// The check button always ends the row, whatever branch built the rest.
		_linearLayout.addView(g_check_answer_button);

		return _linearLayout;
	}
	
	public void checkAnswer(String user_answer) {

		TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
		String _real_answer = (String) _textView.getText();
		
		// Case is ignored, so "e" matches "E". The result dialog gets true on a match and false
		// otherwise.
		if (user_answer.toLowerCase().equalsIgnoreCase(_real_answer.toLowerCase())) {
			MyCustomDialog myDialog = new MyCustomDialog(this, true, new OnReadyListener());
			myDialog.setTitle(R.string.mini_game_answer_title);
			myDialog.show();
		} else {
			MyCustomDialog myDialog = new MyCustomDialog(this, false, new OnReadyListener());
			myDialog.setTitle(R.string.mini_game_answer_title);
			myDialog.show();
		}
	}
	
	/**
	 * Every word fragment is drawn in blue at size 34.
	 */
	private TextView createText(String text, int id) {
		TextView _textView = new TextView(this);
		_textView.setId(id);
		_textView.setText(text);
		_textView.setTextColor(Color.BLUE);
		_textView.setTextSize(34);
		return _textView;
	}
	
	private void createEditText() {
		// A narrow box about two ems wide that asks for capital letters.
		g_editText = new EditText(this);
		g_editText.setText("");
		g_editText.setEms(2);
		g_editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		g_editText.setGravity(Gravity.CENTER);
		g_editText.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit switches the current check button to its pressed image. The button's
				// touch handler restores the normal image on release.
				g_check_answer_button.setImageResource(R.drawable.ic_check_answer_onclick);
			}
		});
	}
	
	private void createNext() {
		// The fixed 100 by 100 size overrides the wrap_content passed to the constructor.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;
				
		g_image_next = new ImageView(this);
		g_image_next.setImageResource(R.drawable.ic_next);
		g_image_next.setLayoutParams(params);
		g_image_next.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Next moves forward, in the same direction as a left swipe.
				changePage(false);
			}        		
		});
		// Shows the pressed image while touched; returning false keeps the click firing.
		g_image_next.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN: 
					g_image_next.setImageResource(R.drawable.ic_next_i);
					break;
				case MotionEvent.ACTION_UP:
					g_image_next.setImageResource(R.drawable.ic_next);
					break;
				}
				return false;
			}
		});
	}
	
	private void createPrevious() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;
				
		g_image_previous = new ImageView(this);
		g_image_previous.setImageResource(R.drawable.ic_previous);
		g_image_previous.setLayoutParams(params);
		g_image_previous.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Previous moves back, like a right swipe.
				changePage(true);
			}        		
		});
		g_image_previous.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN: 
					g_image_previous.setImageResource(R.drawable.ic_previous_i);
					break;
				case MotionEvent.ACTION_UP:
					g_image_previous.setImageResource(R.drawable.ic_previous);
					break;
				}
				return false;
			}
		});
	}
}
