/*
 * Shows one picture at a time from MainActivity's image arrays inside an ImageSwitcher that holds
 * two ImageViews, sliding between them with one-second animations. The constructor fills both
 * children with the starting and next pictures. Each page change loads the new picture into
 * whichever child is hidden and then flips to it, so the two views take turns. _currentImage is
 * the shared index: the page methods update it, the click listeners read it when tapped to pick a
 * sound, and getCurrentImage hands it back to the caller.
 */
package melremex.android.generalkids01;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TransitionView extends LinearLayout {

	/**
	 * Length of each slide animation in milliseconds; every Animation loaded here gets it through
	 * setDuration, overriding whatever duration the anim resource declares.
	 */
	private final int ANIMATION_DURATION_MSEC = 1000;
	private ImageSwitcher _imageSwitcher;
	private ImageView _artView1;
	private ImageView _artView2;
	/**
	 * Index into ImageWord or ImageWordMiniGame of the picture being shown; the same index selects
	 * the clip in MainActivity.Sound.
	 */
	private int _currentImage = 0;
	private int _nextImage = 0;
	private Context g_context;
	private TextView g_textView;
	private LinearLayout.LayoutParams g_params;

	/**
	 * The menu string chooses the picture array: "word_funny", compared ignoring case, uses
	 * ImageWord, and any other value uses ImageWordMiniGame. Both indices must already be valid
	 * for that array, because nothing is wrapped here.
	 */
	public TransitionView(Context context, String menu, int image_id, int next_image_id, boolean playSound) {
		super(context);
		g_context = context;
		
		_currentImage = image_id;
		_nextImage = next_image_id;

		// Create the Animation for in/out objects
		Animation in = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		in.setDuration(ANIMATION_DURATION_MSEC);
		out.setDuration(ANIMATION_DURATION_MSEC);

		// Initialize the ImageSwitcher
		_imageSwitcher =  new ImageSwitcher(context);
		_imageSwitcher.setInAnimation(in);
		_imageSwitcher.setOutAnimation(out);
		_imageSwitcher.setPadding(0, 10, 0, 10);

		// Initialize the images
		_artView1 = new ImageView(context);
		if (menu.equalsIgnoreCase("word_funny")) {
			_artView1.setImageResource(MainActivity.ImageWord[_currentImage]);	
		} else {
			_artView1.setImageResource(MainActivity.ImageWordMiniGame[_currentImage]);	
		}
		
		
		_artView2 = new ImageView(context);
		if (menu.equalsIgnoreCase("word_funny")) {
			_artView2.setImageResource(MainActivity.ImageWord[_nextImage]);	
		} else {
			_artView2.setImageResource(MainActivity.ImageWordMiniGame[_nextImage]);
		}
		
		// The listeners read _currentImage when tapped, not now, so after later page changes they
		// use the index current at that moment.
		if (playSound) {
			_artView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					playSound(MainActivity.Sound[_currentImage]);					
				}
			});

			_artView2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					playSound(MainActivity.Sound[_currentImage+1]);
				}
			});			
		}
		
		// Define the layout params
		LinearLayout.LayoutParams art_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// Add the 2 views
		_imageSwitcher.addView(_artView1, 0, art_params);
		// Child 0 and child 1 are the switcher's two views, which is what lets the page methods
		// toggle between them with showNext and showPrevious.
		_imageSwitcher.addView(_artView2, 1, art_params);
		
		// Set the first page as the first image
		_imageSwitcher.setDisplayedChild(0);

		
		// Insert the views in the layout
		addView(_imageSwitcher, art_params);

	}

	/**
	 * Steps the index by one with wraparound over ImageWord: paging right moves back and paging
	 * left moves forward. With 10 pictures, index 0 paged right becomes -1 and wraps to 9, and
	 * index 9 paged left becomes 10 and wraps to 0. The animations are reloaded on each call so
	 * the slide direction matches the paging direction.
	 */
	public void changePageWordFunny(boolean pageRight) {
		Animation in;
		Animation out;
		if (pageRight) {
			in = AnimationUtils.loadAnimation(g_context, R.anim.slide_in_left);
			out = AnimationUtils.loadAnimation(g_context, R.anim.slide_out_right);
		} else {
			in = AnimationUtils.loadAnimation(g_context, R.anim.slide_in_right);
			out = AnimationUtils.loadAnimation(g_context, R.anim.slide_out_left);
		}
		
		in.setDuration(ANIMATION_DURATION_MSEC);
		out.setDuration(ANIMATION_DURATION_MSEC);
		_imageSwitcher.setInAnimation(in);
		_imageSwitcher.setOutAnimation(out);
		
		_currentImage = pageRight ? _currentImage-1 : _currentImage+1;
		
		if (_currentImage < 0)  {
			_currentImage = MainActivity.ImageWord.length-1;
		} else if (_currentImage >= MainActivity.ImageWord.length) {
			_currentImage = 0;			
		}
		
		// The child that is off screen receives the new picture. With two children, showNext from
		// child 0 and showPrevious from child 1 both land on the other view. The listener is
		// replaced here whether or not the constructor enabled sound.
		if(_imageSwitcher.getCurrentView() == _artView1) {
			_artView2.setImageResource(MainActivity.ImageWord[_currentImage]);
			_artView2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					playSound(MainActivity.Sound[_currentImage]);
				}
			});	
			
			_imageSwitcher.showNext();
		} else {
			_artView1.setImageResource(MainActivity.ImageWord[_currentImage]);		
			_artView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					playSound(MainActivity.Sound[_currentImage]);
				}
			});	
			
			_imageSwitcher.showPrevious();
		}
	}
	
	/**
	 * Shows the picture at image_id from ImageWordMiniGame with no wraparound, so the caller must
	 * pass a valid index; the direction flag only picks the animations.
	 */
	public void changePageQuiz(boolean pageRight, int image_id, boolean playSound) {
		_currentImage = image_id;
		Animation in;
		Animation out;
		if (pageRight) {
			in = AnimationUtils.loadAnimation(g_context, R.anim.slide_in_left);
			out = AnimationUtils.loadAnimation(g_context, R.anim.slide_out_right);
		} else {
			in = AnimationUtils.loadAnimation(g_context, R.anim.slide_in_right);
			out = AnimationUtils.loadAnimation(g_context, R.anim.slide_out_left);
		}
		
		in.setDuration(ANIMATION_DURATION_MSEC);
		out.setDuration(ANIMATION_DURATION_MSEC);
		_imageSwitcher.setInAnimation(in);
		_imageSwitcher.setOutAnimation(out);
					
		if(_imageSwitcher.getCurrentView() == _artView1) {
			_artView2.setImageResource(MainActivity.ImageWordMiniGame[_currentImage]);
			// With playSound false, the hidden view keeps whatever click listener it already had.
			if (playSound) {
				_artView2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						playSound(MainActivity.Sound[_currentImage]);
					}
				});	
			}
			
			_imageSwitcher.showNext();
		} else {
			_artView1.setImageResource(MainActivity.ImageWordMiniGame[_currentImage]);	
			if (playSound) {
				_artView1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						playSound(MainActivity.Sound[_currentImage]);
					}
				});	
			}
			
			_imageSwitcher.showPrevious();
		}
	}
	
	/**
	 * Creates a fresh MediaPlayer for each tap, so clips may overlap, and each player releases
	 * itself when its clip ends. If create fails it returns null, start then throws, and the catch
	 * only logs the error.
	 */
	private void playSound(int resid) {
		try {
			MediaPlayer mp = MediaPlayer.create(getContext(), resid);		
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
			Log.d("Log_GeneralKids", "MediaPlayer Error, " + e.getMessage() + "," + e.toString());
		}
	}

	/**
	 * Lets the activity read back the index after a page change.
	 */
	public int getCurrentImage() {
		return _currentImage;
	}
}
