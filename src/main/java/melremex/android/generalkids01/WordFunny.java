/*
 * Pages through the ImageWord pictures, with sound, using swipes and previous and next buttons
 * placed around a TransitionView. onCreate builds the ad banner, the two buttons, and the picture
 * frame starting at the inherited APP_CURRENT_IMAGE, then creates the gesture detector. Every
 * touch passes through the detector before normal dispatch. Each swipe or button tap goes to
 * changePage, which tells the frame to move and copies its new index back into APP_CURRENT_IMAGE.
 * Back returns to Menu.
 */
package melremex.android.generalkids01;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class WordFunny extends MainActivity implements SimpleGestureFilter.SimpleGestureListener {  
	/**
	 * Banner created by showAdmob and destroyed in onDestroy.
	 */
	private AdView adView;
	private TransitionView g_pictureFrame;
	private ImageView g_image_next;
	private ImageView g_image_previous;
	private SimpleGestureFilter detector;
	/**
	 * Sound on tap is always enabled for this screen.
	 */
	private final boolean g_play_sound = true;
    	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.word_funny);
        
        try {
        	showAdmob();
	        
        	// The buttons must exist before they are added around the frame below, in the order
        	// previous, frame, next.
        	createPrevious();
        	createNext();
            // TransitionView doesn't wrap the next index, so it is wrapped here.
            g_pictureFrame = new TransitionView(this, "word_funny", APP_CURRENT_IMAGE, (APP_CURRENT_IMAGE+1) % ImageWord.length, g_play_sound);
            
    		LinearLayout _linearLayoutWordFunnyImage = (LinearLayout) findViewById(R.id.LinearLayoutWordFunnyImage);
    		_linearLayoutWordFunnyImage.setGravity(Gravity.CENTER);		
    	    _linearLayoutWordFunnyImage.addView(g_image_previous);
    	    _linearLayoutWordFunnyImage.addView(g_pictureFrame, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	    _linearLayoutWordFunnyImage.addView(g_image_next);
        
        } catch (Exception e) {
        	// Any setup failure leaves g_pictureFrame null and shows the error text instead; the
        	// activity stays open.
        	Toast.makeText(this, "TransitionView Error:"+ e.getMessage(), Toast.LENGTH_LONG).show();
        }        
        
        // Created outside the try, so swipes are still received after a failed setup; changePage
        // then ignores them.
        detector = new SimpleGestureFilter(this,this);
    }
    
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
        
    /**
     * The detector sees every event first, even ones a child such as a button handles, so a swipe
     * that starts on the picture still pages.
     */
    @Override 
    public boolean dispatchTouchEvent(MotionEvent me){
    	// Call onTouchEvent of SimpleGestureFilter class
    	this.detector.onTouchEvent(me);
    	return super.dispatchTouchEvent(me);
    }
    
	/**
	 * A left swipe moves forward to the next picture and a right swipe moves back, matching the
	 * index steps in changePageWordFunny.
	 */
	@Override
	public void onSwipe(int direction) {
		// Only the horizontal swipe directions change the page
		switch (direction) {							
		case SimpleGestureFilter.SWIPE_LEFT :
			changePage(false);
			break;

		case SimpleGestureFilter.SWIPE_RIGHT :
			changePage(true);
			break;

		default :
			break;
		}
	}
	
	/**
	 * Double taps are ignored.
	 */
	@Override
	public void onDoubleTap() {
	}
	
	/**
	 * slide_right true steps the index back and false steps it forward. The frame wraps the index,
	 * and the result is stored in APP_CURRENT_IMAGE.
	 */
	private void changePage(boolean slide_right) {
		// A failed setup leaves no picture to change.
		if (g_pictureFrame == null) {
			return;
		}
		if (slide_right) {
			g_pictureFrame.changePageWordFunny(true);
		} else {
			g_pictureFrame.changePageWordFunny(false);
		}
		
		APP_CURRENT_IMAGE = g_pictureFrame.getCurrentImage();
	}
		
	/**
	 * Clears the banner container before adding the view, so it holds only this ad view; the
	 * emulator is registered as a test device for the request.
	 */
	private void showAdmob() {
		 // Create the adView
	    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");     	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayoutWordFunnyAdMob);
	    layout.removeAllViews();
	    layout.addView(adView);
	    
		AdRequest _adRequest = new AdRequest();
		_adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	    // Initiate a generic request to load it with an ad
	    adView.loadAd(_adRequest);
	}
	
	/**
	 * Opens the Menu activity and finishes this one, in place of the default back behaviour.
	 */
	public void onBackPressed() 
	{
	    // Create new Intent object for Menu.class    
		Intent _intent =new Intent(this, Menu.class);		
		startActivity(_intent);
		
	    // Finish this activity
		finish();		
	}
	
	/**
	 * Builds a 100 by 100 pixel next button whose tap moves forward one picture, the same as a
	 * left swipe.
	 */
	private void createNext() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;		
		g_image_next = new ImageView(this);		
		g_image_next.setImageResource(R.drawable.ic_next_i);
		g_image_next.setLayoutParams(params);
		g_image_next.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				WordFunny.this.changePage(false);
	        }
		});
		
		// Swaps to the pressed image on down and back on up. Returning false leaves the event
		// unconsumed, so the click listener still fires.
		g_image_next.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	                int eventaction = event.getAction();
	 
	                switch (eventaction) {
	                case MotionEvent.ACTION_DOWN: 
	                        //finger touches the screen
	                	g_image_next.setImageResource(R.drawable.ic_next);
	                        break;
	 
	                case MotionEvent.ACTION_UP:
	                        //finger leaves the screen
	                	g_image_next.setImageResource(R.drawable.ic_next_i);
	 
	                        break;
	                }
	 
	                return false;
	        }
		});
	}
	
	/**
	 * Mirror of createNext: the previous button moves back one picture, like a right swipe, and
	 * uses the same press feedback.
	 */
	private void createPrevious() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.width = 100;
		params.height = 100;		
		g_image_previous = new ImageView(this);		
		g_image_previous.setImageResource(R.drawable.ic_previous_i);
		g_image_previous.setLayoutParams(params);
		g_image_previous.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				WordFunny.this.changePage(true);
	        }
		});
		
		g_image_previous.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	                int eventaction = event.getAction();
	 
	                switch (eventaction) {
	                case MotionEvent.ACTION_DOWN: 
	                        //finger touches the screen
	                	g_image_previous.setImageResource(R.drawable.ic_previous);
	                        break;
	 
	                case MotionEvent.ACTION_UP:
	                        //finger leaves the screen
	                	g_image_previous.setImageResource(R.drawable.ic_previous_i);
	 
	                        break;
	                }
	 
	                return false;
	        }
		});
		
	}
}
