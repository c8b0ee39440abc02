/*
 * Feedback dialog shown after a quiz answer. The boolean picks either the valid or the invalid
 * icon, text and sound, and the sound plays as the dialog is created. A touch down anywhere on the
 * dialog hides it. Each MediaPlayer releases itself when playback completes.
 */
package melremex.android.generalkids01;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

public class MyCustomDialog extends Dialog {
    /**
     * Boxed, and onCreate unboxes it, so a null value throws a NullPointerException when the
     * dialog is shown.
     */
    private Boolean g_validAnswer;
    private ReadyListener readyListener;

    public MyCustomDialog(Context context, Boolean validAnswer, ReadyListener readyListener) {
        super(context);
        g_validAnswer = validAnswer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_box);
        
        TextView textView = (TextView) findViewById(R.id.TextViewMiniGameAnswerDesc);
        ImageView imageView = (ImageView) findViewById(R.id.ImageViewMiniGameAnswerIcon);
        // Each branch sets icon, text and sound together, so the three always agree.
        if (g_validAnswer) {
        	imageView.setImageResource(R.drawable.ic_valid);
        	textView.setText(R.string.answer_valid);            
            playSound(R.raw.answer_good);   
        } else {
        	imageView.setImageResource(R.drawable.ic_invalid);
        	textView.setText(R.string.answer_invalid);
            playSound(R.raw.answer_oops);   
        }
    }

    // Callback interface for users of this dialog.
    public interface ReadyListener {
        public void ready(String value);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) 
	{ 
	  // A touch down closes the dialog through hide(); move and up do nothing, and every event is
	  // consumed.
	  int eventaction = event.getAction(); 

	  switch (eventaction )
	  { 
	    case MotionEvent.ACTION_DOWN: 
	      // finger touches the screen
	    	hide();
	      break;

	    case MotionEvent.ACTION_MOVE:
	      // finger moves on the screen
	      break;

	    case MotionEvent.ACTION_UP:   
	      // finger leaves the screen
	      
	      break;
	  }

	  // tell the system that we handled the event and no further processing is required
	  return true; 
	} 
    
    private void playSound(int audioFile){
        try {
			// MediaPlayer.create returns null when the sound cannot be prepared, so start() then
			// throws and the catch below logs the error.
			MediaPlayer mp = MediaPlayer.create(getContext(),audioFile);
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {						
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Frees the native player once the sound ends, so each answer does not leave a
					// player allocated.
					mp.release();				
				}
			});
        }catch(Exception e){
        	// Failures are only logged, and the dialog still shows without sound.
        	Log.d("Log_GeneralKids", "MediaPlayer Error, "+e.getMessage() +"," + e.toString());
        }
	}
}
