/*
 * Shows a message with a single OK button, taking the text either as a plain string or as a string
 * resource id. By default both OK and the back key end the whole process. After
 * setCloseAppOnBackPress(false), OK only dismisses the dialog and back does nothing.
 */
package melremex.android.generalkids01;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MyAlertDialog extends Dialog implements View.OnClickListener {
	/**
	 * Read by both onClick and onBackPressed, so changing it affects both actions; it must be set
	 * before the user acts.
	 */
	boolean g_close_app_on_back_press = true;

	Context g_context;
	int g_resid;
	String g_message;

	public MyAlertDialog(Context context, int resid) {
		super(context);		
		g_context = context;
		g_resid = resid;
	}

	public MyAlertDialog(Context context, String message) {
		super(context);		
		g_context = context;
		g_message = message;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.alert_box);		
	         
        TextView _textView = (TextView) findViewById(R.id.TextViewAlertBox);
		// Only the string constructor sets g_message, so a dialog built from a resource id falls
		// through to setText(g_resid).
		if (g_message!=null && g_message!="") {
			_textView.setText(g_message);
		} else {
			_textView.setText(g_resid);
		}

		Button button_ok=(Button)findViewById(R.id.buttonAlertBoxOK);
		button_ok.setOnClickListener(this);
	}		
	
	public void onClick(View v)
    {
		if(g_close_app_on_back_press){
			System.exit(0);
		} else {
			dismiss();
		}
    }

	public void setCloseAppOnBackPress(boolean closeAppOnBackPress){
		g_close_app_on_back_press = closeAppOnBackPress;
	}
	
	 @Override
	 public boolean onTouchEvent(MotionEvent event) 
	 { 
	   // Every touch is consumed without any action.
	   int eventaction = event.getAction(); 

	   switch (eventaction )
	   { 
	     case MotionEvent.ACTION_DOWN: 
	       // finger touches the screen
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
	 
	/**
	 * super is never called, so when the flag is false the back key leaves the dialog open.
	 */
	public void onBackPressed()
	 {
		 if(g_close_app_on_back_press){
			 System.exit(0);
		 }
	 }
}
