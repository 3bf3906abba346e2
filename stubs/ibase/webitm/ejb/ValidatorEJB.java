// Stand-in for the ITM framework's ValidatorEJB: the base of item-change beans, with their database connection.
package ibase.webitm.ejb;

import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.w3c.dom.Document;

public abstract class ValidatorEJB {

	public abstract String itemChanged(String xmlString, String xmlString1, String xmlString2, String objContext,
			String currentColumn, String editFlag, String xtraParams) throws RemoteException;

	public abstract String itemChanged(Document dom, Document dom1, Document dom2, String objContext,
			String currentColumn, String editFlag, String xtraParams) throws RemoteException;

	public Connection getConnection() throws ITMException {
		try {
			return DriverManager.getConnection(System.getProperty("itm.db.url", "jdbc:h2:./itm"));
		} catch (SQLException e) {
			throw new ITMException(e);
		}
	}

	public String getUserInfo() {
		return System.getProperty("user.name");
	}
}
