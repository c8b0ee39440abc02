/*
 * Static helpers that the activities call for screen and network checks, random numbers, device
 * and account details, and dialogs. Nothing is kept between calls; each method reads what it needs
 * from the Context or from Build. The device and account lookups catch any exception and return
 * null instead. The alert helpers fall back to a Toast when the custom dialog cannot be shown.
 */
package melremex.android.generalkids01;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class Utility {

	// Check Network Availability
	public static boolean isNetworkAvailable(Context context) {
		// A null active network, as when there is no connection, yields false; otherwise the
		// result is whether that network reports itself available.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		boolean connected = false;
		if (activeNetworkInfo != null) {
			connected = activeNetworkInfo.isAvailable(); 
		} 
		return connected;
	}

	/**
	 * Only one case returns false: the smaller screen side is above 480 pixels and the layout is
	 * LARGE. A 480x800 screen gives 480 and true whatever its size class, and a 1280x800 XLARGE
	 * screen gives 800 and true.
	 */
	public static boolean displayMyKeyboard(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		int _width = dm.widthPixels;
		int _height = dm.heightPixels;
		// Uses the smaller of width and height, so the result does not change with orientation.
		int _max = (_width > _height) ? _height : _width;
		
		String _screen_size;
		if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			_screen_size = "XLARGE";
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			_screen_size = "LARGE";
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			_screen_size = "SMALL";
		} else {
			_screen_size = "NORMAL";
		}
		
		// Display Keyboard
		boolean _displayMyKeyboard;
		if (_max <= 480) {
			_displayMyKeyboard = true;
		} else {
			if (_screen_size.equalsIgnoreCase("LARGE")) {
				_displayMyKeyboard = false;
			} else {
				if (_max == 1280 && _screen_size.equalsIgnoreCase("XLARGE")) {
					_displayMyKeyboard = true;
				} else {
					_displayMyKeyboard = true;
				}
			}
		}
		
		return _displayMyKeyboard;
	}
	
	/**
	 * Returns a value from min to max inclusive. With min 1 and max 3, Math.random() times 3 lies
	 * in [0, 3), truncates to 0, 1 or 2, and adding 1 gives 1 to 3.
	 */
	public static final Integer RandomNumber(int min, int max) {
		return min + (int)(Math.random() * ((max - min) + 1));
	}
	
	// Get Email
	public static String getEmail(Context context) {
		String possibleEmail = null;
		try {
			AccountManager accountManager = AccountManager.get(context); 
			// Returns the name of the first account of type "com.google", or null when there is
			// none or when the lookup throws.
			Account[] accounts = accountManager.getAccountsByType("com.google");
			
			if (accounts.length > 0) {
				possibleEmail = accounts[0].name;
			} else {
				possibleEmail = null;
			}
		} catch (Exception e) {
		}
		
		return possibleEmail;
	}  
	
	// Get Device Model
	public static String getDeviceModel() {
		String Model = null;
		try {
			String manufacturer = Build.MANUFACTURER;
			Model = Build.MODEL;
			// When the model starts with the manufacturer name, the second space-separated word is
			// kept, so manufacturer "Maker" with model "Maker Tab 2" gives "Tab". A model equal to
			// the manufacturer has no second word; the index then throws and null is returned.
			if (Model.startsWith(manufacturer)) {
				Model = Model.split(" ")[1];
			}			
		} catch (Exception e) {
			Model = null;
		}
		
		return Model;
	}  
	
	// Get Device Manufacturer
	public static String getDeviceManufacturer() {
		String Manufacturer = null;
		try {
			Manufacturer = Build.MANUFACTURER;		
		} catch (Exception e) {
			Manufacturer = null;
		}
		
		return Manufacturer;
	}
	
	// Get Device ID
	public static String getDeviceID(Context context) {
		String DeviceID = null;
		try {
			// Returns null if the settings lookup throws.
			DeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DeviceID = null;
		}
		
		return DeviceID;
	}
	
	/**
	 * The dialog cannot be dismissed with Back. Yes ends the whole process through System.exit,
	 * and No just closes the dialog.
	 */
	public static void showCloseProgramBasicDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Are you sure you want to exit?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					System.exit(0);
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * If building or showing the custom dialog throws, the message is still shown as a long Toast,
	 * without the title.
	 */
	public static void showAlertDialog(Context context, String title, String message, boolean closeAppOnBackPress) {
		try {
			MyAlertDialog _myDialog = new MyAlertDialog(context, message);
			_myDialog.setTitle(title);
			_myDialog.setCloseAppOnBackPress(closeAppOnBackPress);
			_myDialog.show();
		} catch (Exception e) {			
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same as the string version but takes resource IDs; the Toast fallback takes the message ID
	 * directly.
	 */
	public static void showAlertDialog(Context context, int resID_title, int resID_message, boolean closeAppOnBackPress) {		
		try {
			MyAlertDialog _myDialog = new MyAlertDialog(context, resID_message);
			_myDialog.setTitle(resID_title);
			_myDialog.setCloseAppOnBackPress(closeAppOnBackPress);
			_myDialog.show();
		} catch (Exception e) {
			Toast.makeText(context, resID_message, Toast.LENGTH_LONG).show();			
		}
	}
}
