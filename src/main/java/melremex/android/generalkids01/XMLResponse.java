/*
 * Holds a code, description, header and body set through setters, then joins them into one XML
 * string under a response root element.
 */
package melremex.android.generalkids01;

public class XMLResponse {
	
	
	private String g_code = null;
	private String g_description = null;
	private String g_header = null;
	private String g_body = null;
	

	public void setCode(String code) {
		this.g_code = code;
	}
	
	
	public void setDescription(String description) {
		this.g_description = description;
	}

	
	public void setHeader(String header) {
		this.g_header = header;
		
	}
	
	public void setBody(String body) {
		this.g_body = body;		
	}
	
	
	public String getXMLResponse() {
		String response = "<?xml version=\"1.0\" encoding=\"windows-874\"?>";

		// Any field left unset appears as the literal text null, because string concatenation
		// renders a null reference that way.
		response += "<response code=\"" + this.g_code + "\" description=\"" + this.g_description + "\">";
		response += "<header>" + this.g_header + "</header>";
		response += "<body>" + this.g_body + "</body>";
		response +="</response>";
	
		return response;
		
	}



}
