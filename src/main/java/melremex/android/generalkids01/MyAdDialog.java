/*
 * Shows a title-less advertisement dialog whose picture is loaded from the ad's image address,
 * with download and exit buttons. Tapping the picture or the download button does the same thing:
 * a background request records the click, then the ad's address is opened through an ACTION_VIEW
 * intent started on the caller's context. Exit ends the whole process. Every id and address comes
 * from the ModelAdvertising passed to the constructor, so it must be non-null by the time show()
 * runs onCreate.
 */
package melremex.android.generalkids01;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

public class MyAdDialog extends Dialog implements View.OnClickListener {
	/**
	 * Context of the caller, used to start the viewer activity for the ad's address.
	 */
	Context g_context;
	ModelAdvertising g_advertising_obj;

	public MyAdDialog(Context context, ModelAdvertising advertising) {
		super(context);		
		g_context = context;
		g_advertising_obj = advertising;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_box);
		
		// Needs the ImageViewAd view from the layout, so it runs only after setContentView.
		showImage(g_advertising_obj.getImageUrl());
		
		Button button_download=(Button)findViewById(R.id.buttonDownload);
		Button button_exit=(Button)findViewById(R.id.buttonExit);
		button_download.setOnClickListener(this);
		button_exit.setOnClickListener(this);
		findViewById(R.id.ImageViewAd).setOnClickListener(this);
	}
	
	public void onClick(View v)
    {
		switch(v.getId()){
		
		// The picture and the download button share one path: the click is recorded first, then
		// the ad's address opens.
		case R.id.ImageViewAd:
			
			updateStat(g_advertising_obj.getAdvertisingId(), g_advertising_obj.getApplicationId());
			g_context.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse(g_advertising_obj.getUrl())));
			break;
			
		case R.id.buttonDownload:
			
			updateStat(g_advertising_obj.getAdvertisingId(), g_advertising_obj.getApplicationId());
			g_context.startActivity(new   Intent(Intent.ACTION_VIEW, Uri.parse(g_advertising_obj.getUrl())));
			break;
			
		case R.id.buttonExit: 
			 // Ends the entire process rather than just dismissing this dialog.
			 System.exit(0);
	         break;
		}
    }
	
	private void showImage(String imageURL){
		try{
	        ImageView imageView = (ImageView) findViewById(R.id.ImageViewAd); 
	        // default_ads is passed as the fallback drawable, and any exception here is swallowed
	        // so a bad image address never stops the dialog from showing.
	        DrawableManager.getInstance().fetchDrawableOnThread(imageURL, imageView, R.drawable.default_ads);
		}catch(Exception e){
		}
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{ 
	  // Every touch on the dialog is consumed without any action.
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
	
	private void updateStat(String advertising_id, String application_id){
		String _server_ip = "www.kidsads.example/peach_project";
		// Final because the anonymous thread below reads it.
		final String _url="http://" + _server_ip + "/cms/advertising/api.php?fnc=loadAds&ads_id="+advertising_id+ "&app_id="+application_id+"&uid=YOUR_UID&pwd=YOUR_PASSWORD";
		
		// The main thread must not wait on the network.
		new Thread() {
			public void run() {
				XMLParser parser = new XMLParser();
				// The parsed reply is discarded; only the request reaching the server matters.
				parser.getXmlFromUrl(_url);
			}
		}.start();
	}
}
