/*
 * Holds one advertisement's application id, advertising id, image URL and target URL as plain
 * strings. parserXML fills it from an item element, and Menu passes it to MyAdDialog.
 */
package melremex.android.generalkids01;

public class ModelAdvertising {

	/**
	 * Each field stays null until its setter runs; parserXML calls all four setters.
	 */
	private String g_application_id = null;
	private String g_advertising_id = null;
	private String g_image_url 		= null;
	private String g_url 			= null;
	
	public String getApplicationId() {
		return g_application_id;
	}
	public String getAdvertisingId() {
		return g_advertising_id;
	}
	public String getImageUrl() {
		return g_image_url;
	}
	public String getUrl() {
		return g_url;
	}
	
	public void setApplicationId(String value) {
		g_application_id = value;
	}
	public void setAdvertisingId(String value) {
		g_advertising_id = value;
	}
	public void setImageUrl(String value) {
		g_image_url = value;
	}
	public void setUrl(String value) {
		g_url = value;
	}
}
