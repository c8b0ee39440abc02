/*
 * Serves the main menu screen: its click handlers open the word, mini-game, quiz or store screens,
 * and the back button fetches an advertisement before offering to exit. Network work runs in two
 * AsyncTasks. While the inherited UpdateStatOpenApp flag is set, onCreate starts one that sends an
 * app-open statistic request. On back, the other downloads an ad XML document. Both tasks share
 * one spinner through showDialog and closeDialog, showing it in onPreExecute and closing it in
 * onPostExecute. The ad reply is parsed by parserXML into a ModelAdvertising and shown in
 * MyAdDialog, and an empty, failed or unparsable reply falls back to the exit confirmation.
 */
package melremex.android.generalkids01;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Menu extends MainActivity {

	/**
	 * A single spinner shared by both tasks. showDialog creates it on first use, and it is kept
	 * after dismissal so later tasks reuse it.
	 */
	private ProgressDialog g_spinnerDialog;
	/**
	 * Held so onDestroy can cancel a running request; it stays null until back is pressed while
	 * online.
	 */
	private GetAsynDataAds task_ads = null;
	/**
	 * Set only when onCreate starts the statistic request, and cleared again by that task's
	 * onPostExecute.
	 */
	private GetAsynDataOpenApp task_open_app = null;					
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_moreapp);
		// The flag is cleared before anything else, so a later onCreate skips the request unless
		// something sets it again. When offline the flag is still cleared and the request is not
		// retried.
		if (UpdateStatOpenApp == true) {
			UpdateStatOpenApp = false;
			if (Utility.isNetworkAvailable(this)) {
				task_open_app = new GetAsynDataOpenApp();
				task_open_app.execute();
			} else {
				Utility.showAlertDialog(this, R.string.connection_timeout_title, R.string.connection_timeout, true);
			}
		}
	}
	
	/**
	 * Override on click hardware button
	 */
	@Override
	public void onBackPressed() {
		// Back never finishes this activity from here and never calls the superclass. Online it
		// first fetches an ad; offline it goes straight to the exit confirmation.
		if (Utility.isNetworkAvailable(this)) {
			// Given as host plus path; GetAds adds the scheme in front and the API path after it.
			String _server_ip = "www.appserver.example/api_root";
			task_ads = new GetAsynDataAds();
			task_ads.execute(_server_ip);
		} else {
			showBasicDialog();
		}
	}
	
	/**
	 * Release variables before destroy this page
	 * 
	 */
	@Override
	public void onDestroy() {
		// cancel(true) may interrupt a download in progress, and a cancelled AsyncTask skips
		// onPostExecute.
		if (task_ads != null) {
			task_ads.cancel(true);
		}
		if (task_open_app != null) {
			task_open_app.cancel(true);
		}
		// A cancelled task never closes its spinner.
		closeDialog();
		super.onDestroy();
	}
	
	/**
	 * Asynchronous data
	 * 
	 * [updateStatOpenApp]
	 * 		1. Update statistic (open app)
	 * [doInBackground] - invoke method updateStatOpenApp
	 * [onPreExecute]	- show spinner  dialog
	 * [onPostExecute] 	- close spinner dialog
	 * 
	 */
	private class GetAsynDataOpenApp extends AsyncTask<String, Void, String> {
		/**
		 * Written on the background thread with the statistic reply, or null when offline.
		 */
		String g_xml_result	= null;
						
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. The returned string is only a placeholder, because the reply
			// goes into the field instead.
			g_xml_result = updateStatOpenApp();
			return "";
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			// Clearing the field after completion means onDestroy finds nothing to cancel. Calling
			// cancel on a task that has already finished has no effect.
			if (task_open_app != null) {
				task_open_app.cancel(true);
				task_open_app = null;
			}
		}		
	}
	
	/**
	 * Asynchronous data
	 * 
	 * [doInBackground] - invoke method GetAds
	 * [onPreExecute]	- show spinner  dialog
	 * [onPostExecute] 	- close spinner dialog
	 * 
	 */
	private class GetAsynDataAds extends AsyncTask<String, Void, String> {
		
		/**
		 * Both fields are set in doInBackground and read in onPostExecute, which AsyncTask runs
		 * afterwards on the UI thread. This is how the server address reaches parserXML, which
		 * uses it to build the image URL.
		 */
		String g_xml_result	= null;
		String g_server_ip	= null;
						
		@Override
		protected String doInBackground(String... params) {
			g_server_ip = params[0];
			g_xml_result = GetAds(g_server_ip);
			return "";
		}

		@Override
		protected void onPreExecute() {
			showDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			closeDialog();
			
			// Every failure leads to the exit confirmation: no reply, a reply without the
			// code="200" text, or a document that yields no item. For example, a reply whose root
			// carries code="200" and holds one item element opens the ad dialog.
			if (g_xml_result != null && g_xml_result != "") {
				if (g_xml_result.indexOf("code=\"200\"") > 0) {
					ModelAdvertising _advertising_obj = parserXML(g_xml_result, g_server_ip);
					if (_advertising_obj != null) {
						MyAdDialog _adDialog = new MyAdDialog(Menu.this, _advertising_obj);
						_adDialog.show();
					} else {
						showBasicDialog();
					}
				} else  {				
					// No Ads
					showBasicDialog();
				}
			} else {
				showBasicDialog();
			}			
		}		
	}	

	/**
	 * Send request and return advertising detail.
	 * 
	 * invoke: 	1. [GetAsynDataAds] - [doInBackground]
	 * 
	 * @param server_ip		- Server IP
	 * 
	 * @return	Advertising's detail (XML document)
	 * 
	 */
	private String GetAds(String server_ip) {
		// Builds the getAds request from the given host and path; the app name is fixed. Returns
		// whatever getXmlFromUrl gives back, and onPostExecute checks that for null and empty.
		String _url = "http://" + server_ip
				+ "/cms/advertising/api.php?fnc=getAds&app_name="
				+ "general_kids_01"
				+ "&uid=ADS_UID&pwd=ADS_PWD";

		XMLParser parser = new XMLParser();
		return parser.getXmlFromUrl(_url);
	}
	
	/**
	 * Sends the app-open statistic request and returns its reply, or null when offline. _state is
	 * fixed to production, so the inner branch always runs once the network check passes.
	 */
	private String updateStatOpenApp() {
		String _xml = null;
		
		if (Utility.isNetworkAvailable(this)) {
			String _server_ip = "www.appserver.example/api_root";
			String _state = "production";
			
			if (_state.equalsIgnoreCase("production")) {		
				String _url = "http://" + _server_ip
						+ "/cms/wordFunny/api.php?fnc=splash&app_name="
						+ "general_kids_01"
						+ "&state="
						+ _state
						+ "&uid=STAT_UID&pwd=STAT_PWD";
				XMLParser parser = new XMLParser();
				_xml = parser.getXmlFromUrl(_url);
			}
		}
		return _xml;
	}
	
	
	/**
	 * Update statistic data.
	 * 
	 * @param  	function - statistic name
	 * 
	 */
	private void updateStat(String function) {
		// Uses the same request shape as updateStatOpenApp, but puts the caller's function in as
		// the fnc value without escaping it. The reply is discarded, and nothing is sent when
		// offline.
		if (Utility.isNetworkAvailable(this)) {
			String _server_ip = "www.appserver.example/api_root";
			String _state = "production"; 
			
			if (_state.equalsIgnoreCase("production")) {		
				String _url = "http://" + _server_ip
						+ "/cms/wordFunny/api.php?fnc=" + function
						+ "&app_name="
						+ "general_kids_01"
						+ "&state="
						+ _state
						+ "&uid=STAT_UID&pwd=STAT_PWD";
				XMLParser parser = new XMLParser();
				parser.getXmlFromUrl(_url);
			}
		}
	}
	
	/**
	 * Update user profile data.
	 * 
	 */
	private void updateUserProfile() {
		if (Utility.isNetworkAvailable(this)) {
			String _server_ip = "www.appserver.example/api_root";
			String _state = "production"; 
			
			if (_state.equalsIgnoreCase("production")) {
				String _device_manufacturer = Utility.getDeviceManufacturer();
				String _device_model = Utility.getDeviceModel();
				String _device_id = Utility.getDeviceID(this);
				String _email = Utility.getEmail(this);
				// Manufacturer, model, device ID and email are appended as query values exactly as
				// Utility returns them, without encoding.
				String _url = "http://" + _server_ip
						+ "/cms/userProfile/api.php?app_name="	+ "general_kids_01"
						+ "&fnc=update"
						+ "&uid=PROFILE_UID&pwd=PROFILE_PWD"
						+ "&manu=" + _device_manufacturer 
						+ "&model=" + _device_model
						+ "&dvID=" + _device_id
						+ "&email=" + _email;
				XMLParser parser = new XMLParser();
				parser.getXmlFromUrl(_url);
			}
		}
	}
	
	/**
	 * [On Handler] Word Menu
	 * 
	 * 
	 * @param view
	 */
	public void menuWordOnClickHandler(View view) {
		try {
			// Resetting the shared index makes WordFunny start at its first image. Finishing
			// removes this menu, and MiniGame's back button starts a new Menu rather than
			// returning here.
			APP_CURRENT_IMAGE = 0;
			startActivity(new Intent(this, WordFunny.class));
			Menu.this.finish();
		} catch(Exception ex) {
			Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Display exit confirmation dialog
	 */
	private void showBasicDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so back does not dismiss it and the user must pick Yes or
		// No.
		builder.setMessage("Are you sure you want to exit?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Ends the whole process rather than finishing this activity.
						System.exit(0);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * [On Handler] Mini Game Menu
	 * 
	 * 
	 * @param view
	 */
	public void menuMiniGameOnClickHandler(View view) {
		try {
			// Starting at 0 also sets the picture that MiniGame shows first in its onCreate.
			APP_CURRENT_IMAGE = 0;
			startActivity(new Intent(this, MiniGame.class));
			Menu.this.finish();
		} catch(Exception ex) {
			Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * [On Handler] Quiz Menu
	 * 
	 * 
	 * @param view
	 */
	public void menuQuizOnClickHandler(View view) {
		try {
			// Unlike the other handlers, this one leaves APP_CURRENT_IMAGE as it is.
			startActivity(new Intent(this, Quiz.class));
			Menu.this.finish();
		} catch(Exception ex) {
			Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * [On Handler] More App Menu
	 * 
	 * 
	 * @param view
	 */
	public void menuMoreAppOnClickHandler(View view) {
		try {
			// The inner catch covers a device with no app able to view the store search link. The
			// outer catch reports any other failure with an error prefix.
			try {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/search?q=sample+studio&c=apps")));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(Menu.this, "Connection Timed Out",
						Toast.LENGTH_LONG).show();
			}
		} catch(Exception ex) {
			Toast.makeText(this, "error [more app]:" + ex.toString(), Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Parsing XML document
	 * 
	 * [invoke] - [onPostExecute] - GetAsynDataAds
	 * 
	 * @param xml 					- XML document
	 * @param server_ip				- Server IP
	 * 
	 * @return ModelAdvertising 	- Advertising's detail
	 */
	private ModelAdvertising parserXML(String xml, String server_ip) {
		ModelAdvertising _advertising_obj = null;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not expand entity references from the downloaded document
		dbFactory.setExpandEntityReferences(false);
		InputSource inStream = new InputSource();
		XMLParser parser = new XMLParser();
        
		try {
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			inStream.setCharacterStream(new StringReader(xml));
			Document doc = dBuilder.parse(inStream);
			
			doc.getDocumentElement().normalize();
			// Every item element is read, and each one replaces the previous result, so the last
			// item in document order is the one returned.
			NodeList nList = doc.getElementsByTagName("item");
	
			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
		
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
		 
					Element eElement = (Element) nNode;
					String _application_id = parser.getValue(eElement,"application_id");
					String _advertising_id = parser.getValue(eElement, "advertising_id");
					String _image_url = parser.getValue(eElement, "image_url");
					String _url = parser.getValue(eElement, "url");
					
					_advertising_obj = new ModelAdvertising();
					_advertising_obj.setApplicationId(_application_id);
					_advertising_obj.setAdvertisingId(_advertising_id);
					_advertising_obj.setImageUrl("http://" + server_ip + _image_url);
					_advertising_obj.setUrl(_url);
				}
			}	
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Log.d("Log_GeneralKids", "ParserConfigurationException error, " + e.getMessage() + "," + e.toString());
			Toast.makeText(this, "ParserConfigurationException:" + e.toString() + "," + e.getMessage(),Toast.LENGTH_LONG).show();
		} catch (SAXException e) {
			e.printStackTrace();
			Log.d("Log_GeneralKids", "SAXException error, " + e.getMessage() + "," + e.toString());
			Toast.makeText(this, "SAXException:" + e.toString() + "," + e.getMessage(),Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("Log_GeneralKids", "IOException error, " + e.getMessage() + "," + e.toString());
			Toast.makeText(this, "IOException:" + e.toString() + "," + e.getMessage(),Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, "Exception:" + e.toString() + "," + e.getMessage(),Toast.LENGTH_LONG).show();
		}
		// Returns null when parsing failed before any item was read or when no item element
		// exists. The caller then shows the exit confirmation.
		return _advertising_obj;
	}
	
	private void closeDialog() {
		// Does nothing if no spinner was ever created. The instance is kept after dismissal so
		// showDialog can show it again.
		if (g_spinnerDialog != null) {
			g_spinnerDialog.dismiss();
		}
	}
	
	public void showDialog() {
		// Built on first use only. It is cancelable, so back can hide it while the request keeps
		// running, and later calls reshow the same dialog if it is hidden.
		if (g_spinnerDialog == null) {
			g_spinnerDialog = new ProgressDialog(this);
			g_spinnerDialog.setIndeterminate(true);
			g_spinnerDialog.setMessage("Loading...");
			g_spinnerDialog.setCancelable(true);
			g_spinnerDialog.show();
		} else {
			if ((g_spinnerDialog.isShowing() == false)) {
				g_spinnerDialog.show();
			}
		}
	}	
}
