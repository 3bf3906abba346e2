// Stand-in for the ITM framework's ITMException: the checked exception that wraps a cause.
package ibase.webitm.utility;

public class ITMException extends Exception {

	public ITMException(Exception e) {
		super(e);
	}
}
