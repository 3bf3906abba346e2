// Stand-in for the ITM framework's BaseLogger: writes through java.util.logging; level "3" is debug detail.
package ibase.utility;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseLogger {

	private static final Logger LOGGER = Logger.getLogger("ibase");

	public static void log(String level, Object userInfo, Object context, String message) {
		LOGGER.log("3".equals(level) ? Level.FINE : Level.INFO, userInfo == null ? message : "[" + userInfo + "] " + message);
	}
}
