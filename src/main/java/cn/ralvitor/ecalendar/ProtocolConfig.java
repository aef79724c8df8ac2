/*
 * Static protocol settings. protocolTypeName defaults to the HTTP code's string, and enabled stays
 * false because nothing in this class assigns it.
 */
package cn.ralvitor.ecalendar;

public class ProtocolConfig {

	public enum ProtocolType {
		UNKNOWN_PROTOCOL_TYPE(0),
		HTTP_PROTOCOL_TYPE(1),
		HTTPS_PROTOCOL_TYPE(2);
		
		private int value;
		private ProtocolType(int value) {
			this.value = value;
		}
		
		/**
		 * Returns the numeric code as a string; for example, HTTPS gives "2".
		 */
		public String getValue() {
			return "" + value;
		}
	}

	// 协议类型
    private static String protocolTypeName = "" + ProtocolType.HTTP_PROTOCOL_TYPE.getValue();
    private static boolean enabled;
    
    public static String getProtocolTypeName() {
		return protocolTypeName;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
}
