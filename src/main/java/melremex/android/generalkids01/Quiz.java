/*
 * Quiz activity that shows a random picture with four answer buttons, previous and next arrows,
 * and an ad banner. Swipes and arrow taps both go through changePage. It draws a question not yet
 * shown in the current round, slides the TransitionView to it, rebuilds the answer row, and writes
 * the correct answer into textViewMiniGameAnswer. checkAnswer reads that text view back as the
 * truth and opens MyCustomDialog with the verdict. The shown-question history is reset once every
 * index has been used.
 */
package melremex.android.generalkids01;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;

public class Quiz extends MainActivity implements SimpleGestureFilter.SimpleGestureListener {
	
	/**
	 * Created at the end of onCreate; dispatchTouchEvent dereferences it for every touch.
	 */
	private SimpleGestureFilter detector;
    private TransitionView g_pictureFrame;     
    private ImageView g_image_previous, g_image_next;    
    private EditText g_editText;       
    private ImageView g_check_answer_button;
	LinearLayout g_linearLayout;
	private AdView adView;
	
	private final boolean g_play_sound = false;	
	/**
	 * The last valid index into QuizAnswer; with ten answers it is 9.
	 */
	private final int g_maximum_word_quiz = MainActivity.QuizAnswer.length-1;	
	/**
	 * Indices shown in the current round, stored as strings so Arrays.asList(...).contains can
	 * find them; it has one slot per question.
	 */
	private String[] g_user_play_question_list = new String[MainActivity.QuizAnswer.length];
	/**
	 * Next free slot in the history, which is also the count of questions shown this round.
	 */
	private int g_user_play_question_list_index = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_game);
		
		try {			
			showAdmob();		
			createPrevious();
			createNext();
			
			// The current question and the picture TransitionView receives as its next one are two
			// distinct random indices.
			int _image_id = Utility.RandomNumber(0,g_maximum_word_quiz);
			// the next image must differ from the current one
			int _next_image_id = Utility.RandomNumber(0,g_maximum_word_quiz);
			while(_image_id == _next_image_id){
				_next_image_id = Utility.RandomNumber(0,g_maximum_word_quiz);	
			}

			// Only the displayed index is recorded, so changePage will not repeat it in this
			// round.
			g_user_play_question_list[g_user_play_question_list_index] = Integer.toString(_image_id);
			g_user_play_question_list_index++;
		    
			g_pictureFrame = new TransitionView(this, "quiz", _image_id,
					_next_image_id, g_play_sound);

			LinearLayout _linearLayoutMiniGameImage = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameImage);
			_linearLayoutMiniGameImage.setGravity(Gravity.CENTER);
			_linearLayoutMiniGameImage.addView(g_image_previous);
			_linearLayoutMiniGameImage.addView(g_pictureFrame);
			_linearLayoutMiniGameImage.addView(g_image_next);

			// Kept in a field so changePage can clear these buttons later.
			g_linearLayout = displayChoice(_image_id,
					MainActivity.QuizAnswer[_image_id]);
			LinearLayout _linearLayoutMiniGameAnswerList = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameText);
			_linearLayoutMiniGameAnswerList.addView(g_linearLayout,
					new RelativeLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT));

			TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
			// This view holds the correct answer that checkAnswer compares against, so it must
			// always match the shown picture.
			_textView.setText(MainActivity.QuizAnswer[_image_id]);
		} catch (Exception e) {
			// A setup failure only shows a toast, and g_pictureFrame may then be null, which
			// changePage checks for.
			Toast.makeText(this, "TransitionView Error:" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		// Created outside the try so the detector exists even when setup failed.
		detector = new SimpleGestureFilter(this, this);
	}
	
	@Override
	public void onDestroy()
	{
		// Null when showAdmob never reached the assignment.
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent me){
      // Call onTouchEvent of SimpleGestureFilter class
      this.detector.onTouchEvent(me);
      // The filter only observes the event; it still reaches the views, so buttons keep working.
      return super.dispatchTouchEvent(me);
    }
	
	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		// Both directions pick a new random question; the flag only chooses which way the picture
		// slides.
		case SimpleGestureFilter.SWIPE_LEFT:
			changePage(false);          
			break;
		case SimpleGestureFilter.SWIPE_RIGHT: 
			changePage(true);           
			break;		
		}
	}
	
	@Override
	public void onDoubleTap() {
		
	}
	
	private void changePage(boolean slide_right) {		
		// A failed setup leaves no picture to change.
		if (g_pictureFrame == null) {
			return;
		}
		// start a new round once every question has been shown
		if(g_user_play_question_list_index> g_maximum_word_quiz){
			g_user_play_question_list = new String[MainActivity.QuizAnswer.length];
			g_user_play_question_list_index = 0;
		}
		
		// This loop always ends: the history holds distinct indices and at most the maximum index
		// many of them, so at least one index is free.
		int _rnd = Utility.RandomNumber(0,g_maximum_word_quiz);		
		try {
			// pick a question not yet shown in this round
			while(Arrays.asList(g_user_play_question_list).contains(Integer.toString(_rnd))){
				_rnd = Utility.RandomNumber(0,g_maximum_word_quiz);
			};
			     
			g_user_play_question_list[g_user_play_question_list_index] = Integer.toString(_rnd);
			g_user_play_question_list_index++;
			if (slide_right){
				g_pictureFrame.changePageQuiz(true, _rnd, false);
			} else {
				g_pictureFrame.changePageQuiz(false, _rnd, false);
			}				
			// Clears the old row's buttons before a new row is built for the new question.
			g_linearLayout.removeAllViews();		
			
			g_linearLayout = displayChoice(_rnd, MainActivity.QuizAnswer[_rnd]);
			LinearLayout _linearLayoutMiniGameText = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameText);
			_linearLayoutMiniGameText.addView(g_linearLayout, new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			
			TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
			// The answer view is updated last, after the picture and the buttons.
			_textView.setText(MainActivity.QuizAnswer[_rnd]);	
			
		} catch (Exception e) {

		}
	}
	
	private void showAdmob() {
		// The banner is built in code and placed into the ad container, replacing whatever that
		// container held.
		adView = new AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutMiniGameAdMob);
		layout.removeAllViews();
		layout.addView(adView);
		AdRequest _adRequest = new AdRequest();
		// The emulator is registered as a test device, so emulator runs request test ads.
		_adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(_adRequest);		
	}
   
	@Override
	public void onBackPressed()
	 {
		// Back returns to Menu and finishes this activity so it does not stay on the back stack.
		Intent _intent = new Intent(this, Menu.class);
		startActivity(_intent);	
		finish();
	 }
	
	
	/**
	 * Builds one row of four answer buttons, each with weight 1 out of a weight sum of 4, so the
	 * buttons share the width equally. Button ids are 10 plus the choice's column in QuizChoice.
	 */
	private LinearLayout displayChoice(int current_image_id, String correct_answer){
		LinearLayout _linearLayout = new LinearLayout(this);
		_linearLayout.setGravity(Gravity.CENTER);
		_linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		_linearLayout.setWeightSum(4);
		LayoutParams _screenLayout = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1);
		
		// shuffle the position of the first choice among the buttons
		int _rnd = Utility.RandomNumber(0,3);
		// Choice 0 is moved to position _rnd while the others keep their order; for example, _rnd
		// 2 gives the order 1, 2, 0, 3.
		switch(_rnd){
		case 0:
			try{
				// A choice row with fewer than four entries throws; the toast appears and the
				// buttons added so far remain.
				_linearLayout.addView(createButtonAnswer(10, MainActivity.QuizChoice[current_image_id][0]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(11, MainActivity.QuizChoice[current_image_id][1]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(12, MainActivity.QuizChoice[current_image_id][2]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(13, MainActivity.QuizChoice[current_image_id][3]), _screenLayout);
			}catch(Exception ex){
				Toast.makeText(this, "DisplayChoice:"+ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;

		case 1:
			try{
				_linearLayout.addView(createButtonAnswer(11, MainActivity.QuizChoice[current_image_id][1]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(10, MainActivity.QuizChoice[current_image_id][0]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(12, MainActivity.QuizChoice[current_image_id][2]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(13, MainActivity.QuizChoice[current_image_id][3]), _screenLayout);
			}catch(Exception ex){
				Toast.makeText(this, "DisplayChoice:"+ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			try{
				_linearLayout.addView(createButtonAnswer(11, MainActivity.QuizChoice[current_image_id][1]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(12, MainActivity.QuizChoice[current_image_id][2]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(10, MainActivity.QuizChoice[current_image_id][0]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(13, MainActivity.QuizChoice[current_image_id][3]), _screenLayout);
			}catch(Exception ex){
				Toast.makeText(this, "DisplayChoice:"+ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			try{
				_linearLayout.addView(createButtonAnswer(11, MainActivity.QuizChoice[current_image_id][1]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(12, MainActivity.QuizChoice[current_image_id][2]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(13, MainActivity.QuizChoice[current_image_id][3]), _screenLayout);
				_linearLayout.addView(createButtonAnswer(10, MainActivity.QuizChoice[current_image_id][0]), _screenLayout);
			}catch(Exception ex){
				Toast.makeText(this, "DisplayChoice:"+ex.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		}
		
		return _linearLayout;
	}
	
	private FrameLayout createButtonAnswer(int id, String text){
		final FrameLayout _layout = new FrameLayout(this);
		// Adding 200 keeps the frame ids (210–213) apart from the button ids (10–13).
		_layout.setId(id+200);
		_layout.setPadding(10,2,0,2);
		final Button _button_answer = new Button(this);
		_button_answer.setId(id);
		_button_answer.setGravity(Gravity.CENTER);
		_button_answer.setText(text);
		_button_answer.setTextSize(13);
		_button_answer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					
				// The label, not the id, is what gets checked, so matching is by the answer text.
				String _user_answer=(String) _button_answer.getText();
				checkAnswer(_user_answer);
			}
		});
		_layout.addView(_button_answer);
	    
		return _layout;
	}
	
	/**
	 * Builds a fill-in-the-blank row: the text is split at the first "_" and an input field takes
	 * its place, followed by a check button that submits whatever was typed.
	 */
	public LinearLayout displayWord(String text) {
		g_check_answer_button = new ImageView(this);
		g_check_answer_button.setImageResource(R.drawable.ic_check_answer);
		g_check_answer_button.setOnTouchListener(new View.OnTouchListener() {
			// Swaps to the pressed image on down and back on up; returning false lets the click
			// listener still fire.
			public boolean onTouch(View view, MotionEvent event) {				
				int eventaction = event.getAction(); 

				switch (eventaction )
				{ 
				  case MotionEvent.ACTION_DOWN: 
					g_check_answer_button.setImageResource(R.drawable.ic_check_answer_onclick);
				    // finger touches the screen				  
				    break;

				  case MotionEvent.ACTION_MOVE:
				    // finger moves on the screen
				    break;

				  case MotionEvent.ACTION_UP:   
				    // finger leaves the screen
					  g_check_answer_button.setImageResource(R.drawable.ic_check_answer);
					
				    break;
				}
				return false;
			}
		});
		g_check_answer_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String _answer = g_editText.getText().toString();
				checkAnswer(_answer);
			}
		});
		
		LinearLayout _linearLayout = new LinearLayout(this);
		_linearLayout.setGravity(Gravity.CENTER);

		// the "_" marks where the input field goes
		int _pos = text.indexOf("_");
		// Traces: "_at" gives the field then "at"; "Cat_" gives "Cat", the field and an empty
		// text. With no "_", indexOf returns -1 and substring(0, -1) throws, so only the toast and
		// the check button appear.
		if (_pos == 0) {
			try{
				createEditText();
				_linearLayout.addView(g_editText);
				TextView _textView = createText(text.substring(_pos + 1), 20);
				_linearLayout.addView(_textView);
			}catch(Exception ex){
				Toast.makeText(this, "pos=0; error: "+ex.getMessage(), Toast.LENGTH_LONG).show();
			}			    
		} else {
			if (_pos < text.length()) {
				try{
					TextView _textView = createText(text.substring(0, _pos), 20);
					_linearLayout.addView(_textView);
					createEditText();
					_linearLayout.addView(g_editText);
					// The leading text has id 20 and the trailing text has id 21.
					_textView = createText(text.substring(_pos + 1), 21);
					_linearLayout.addView(_textView);
				}catch(Exception ex){
					Toast.makeText(this, "pos < text.length(); error: "+ex.getMessage(), Toast.LENGTH_LONG).show();
				}	
			} else {
				try{
					TextView _textView = createText(text.substring(0, _pos), 20);
					_linearLayout.addView(_textView);
					createEditText();
					_linearLayout.addView(g_editText);
				}catch(Exception ex){
					Toast.makeText(this, "pos = text.length(); error: "+ex.getMessage(), Toast.LENGTH_LONG).show();
				}	
			}
		}

		_linearLayout.addView(g_check_answer_button);

		return _linearLayout;
	}

	/**
	 * The comparison ignores case, so "Cat" matches "cat". Either outcome opens MyCustomDialog,
	 * which shows the verdict.
	 */
	public void checkAnswer(String user_answer) {  
         
        TextView _textView = (TextView) findViewById(R.id.textViewMiniGameAnswer);
		String _real_answer = (String) _textView.getText();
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

	private TextView createText(String text, int id) {
		TextView _textView = new TextView(this);
		_textView.setId(id);
		_textView.setText(text);
		_textView.setTextColor(Color.BLUE);
		_textView.setTextSize(34);
		return _textView;
	}

	private void createEditText() {
		// Each call replaces g_editText, so checkAnswer always reads the most recently built
		// field.
		g_editText = new EditText(this);
		g_editText.setText("");
		g_editText.setEms(2);
		g_editText.setGravity(Gravity.CENTER);
		
		g_editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// g_check_answer_button must already exist; displayWord creates it before calling
				// createEditText.
				g_check_answer_button.setImageResource(R.drawable.ic_check_answer_onclick);				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
	}

	/**
	 * Shows any value it receives as a long toast.
	 */
	private class OnReadyListener implements MyCustomDialog.ReadyListener {
		@Override
		public void ready(String name) {
			Toast.makeText(Quiz.this, name, Toast.LENGTH_LONG).show();
		}
	}

	private void createNext() {
		// The fixed 100 by 100 pixel size overrides the WRAP_CONTENT values given to the
		// constructor.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;

		g_image_next = new ImageView(this);
		g_image_next.setImageResource(R.drawable.ic_next);
		g_image_next.setLayoutParams(params);
		g_image_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Same as a left swipe.
				changePage(false);
			}
		});
		g_image_next.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:
					// finger touches the screen
					g_image_next.setImageResource(R.drawable.ic_next_i);
					break;

				case MotionEvent.ACTION_MOVE:
					// finger moves on the screen
					break;

				case MotionEvent.ACTION_UP:
					// finger leaves the screen
					g_image_next.setImageResource(R.drawable.ic_next);
					break;
				}
				// The image swap only gives pressed feedback; returning false lets the click
				// listener run.
				return false;
			}
		});
	}

	private void createPrevious() {
		// Mirrors createNext; tapping calls changePage(true), the same as a right swipe.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;
		g_image_previous = new ImageView(this);
		g_image_previous.setImageResource(R.drawable.ic_previous);
		g_image_previous.setLayoutParams(params);
		g_image_previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				changePage(true);
			}
		});
		g_image_previous.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {				
				int eventaction = event.getAction(); 

				switch (eventaction )
				{ 
				  case MotionEvent.ACTION_DOWN: 
					  g_image_previous.setImageResource(R.drawable.ic_previous_i);
				    // finger touches the screen				  
				    break;

				  case MotionEvent.ACTION_MOVE:
				    // finger moves on the screen
				    break;

				  case MotionEvent.ACTION_UP:   
				    // finger leaves the screen
					  g_image_previous.setImageResource(R.drawable.ic_previous);
				    break;
				}
				// Returning false lets the click listener still receive the tap.
				return false;
			}
		});
	}
	
}
