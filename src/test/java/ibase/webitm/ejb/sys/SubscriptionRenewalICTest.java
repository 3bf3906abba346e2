/*
 * Integration tests that call SubscriptionRenewalIC.itemChanged against an in-memory H2 database
 * and check the XML it returns. The database is seeded once before any test runs. Each test wraps
 * its fields in a Root/Detail1 form string and names the column that changed. It then reads
 * valid_upto, renew_amt, tran_date or tran_id out of the CDATA sections of the reply. Expected
 * dates that depend on the run day are built with the same dd/MM/yy pattern the stub utility
 * returns, so those expectations move with the clock.
 */
package ibase.webitm.ejb.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

public class SubscriptionRenewalICTest {

	// E1 renews (listed in entp_subs_renew, licence up to 31/03/27), licences 500 + 100 a month; E2 is not listed, 100 a month.
	@BeforeClass
	public static void createDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the try block closes its
		// connection. Without it, H2 would drop the tables, and the connection the bean opens
		// later through this same property would find nothing.
		System.setProperty("itm.db.url", "jdbc:h2:mem:renewal;DB_CLOSE_DELAY=-1");
		try (Connection con = DriverManager.getConnection(System.getProperty("itm.db.url"));
				Statement stmt = con.createStatement()) {
			RunScript.execute(con, new InputStreamReader(SubscriptionRenewalICTest.class.getResourceAsStream("/schema.sql")));
			stmt.execute("INSERT INTO entp_subs_renew VALUES ('E1')");
			// E1's licence end date is the base for its on-record renewals. E2's date is never
			// used as a base, because E2 is absent from entp_subs_renew.
			stmt.execute("INSERT INTO enterprise VALUES ('E1', DATE '2027-03-31'), ('E2', DATE '2020-01-01')");
			stmt.execute("INSERT INTO entp_user_lic_chrgs VALUES ('E1', 'ADMIN'), ('E1', 'USER'), ('E2', 'USER')");
			// E1 carries ADMIN plus USER, so it is charged 500 + 100 = 600 a month. E2 carries
			// only USER, so it is charged 100 a month.
			stmt.execute("INSERT INTO usertype_lic_chrgs VALUES ('ADMIN', 500), ('USER', 100)");
		}
	}

	/**
	 * Sends form "1" with edit flag "A" and null for the other two documents, and returns the raw
	 * reply XML.
	 */
	private static String change(String column, String fields) throws Exception {
		return new SubscriptionRenewalIC().itemChanged("<Root><Detail1>" + fields + "</Detail1></Root>", null, null, "1", column, "A", "");
	}

	private static String field(String xml, String name) {
		// Adds 11 for "<", ">" and "<![CDATA[" together. For tran_id the start is the tag's index
		// + 7 + 11. This assumes the field is present in the reply.
		int start = xml.indexOf("<" + name + "><![CDATA[") + name.length() + 11;
		return xml.substring(start, xml.indexOf("]]></" + name + ">"));
	}

	private static String today(int calendarField, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.add(calendarField, amount);
		return new SimpleDateFormat("dd/MM/yy").format(cal.getTime());
	}

	@Test
	public void newRenewalDefaultsDateAndTranId() throws Exception {
		String xml = change("itm_default", "<tran_id>R1</tran_id>");
		assertEquals(today(Calendar.DATE, 0), field(xml, "tran_date"));
		assertEquals("R1", field(xml, "tran_id"));
	}

	@Test
	public void editDefaultsNothing() throws Exception {
		// An edit-mode default is expected to set no fields, leaving Detail1 empty.
		assertTrue(change("itm_defaultedit", "<tran_id>R1</tran_id>").contains("<Detail1></Detail1>"));
	}

	@Test
	public void enterpriseOnRecordRenewsFromLicenceEnd() throws Exception {
		String xml = change("enterprise", "<enterprise>E1</enterprise><renew_prd>1Y</renew_prd>");
		// On record, the one-year renewal runs from the licence end, 31/03/27, to 31/03/28. The
		// amount is 600 × 12 = 7200.
		assertEquals("31/03/28", field(xml, "valid_upto"));
		assertEquals("7200", field(xml, "renew_amt"));
	}

	@Test
	public void periodSetsAmountAndDateFromToday() throws Exception {
		String xml = change("renew_prd", "<enterprise>E1</enterprise><renew_prd>1Y</renew_prd>");
		assertEquals("7200", field(xml, "renew_amt"));
		assertEquals(today(Calendar.YEAR, 1), field(xml, "valid_upto"));
	}

	@Test
	public void badFormXmlGivesErrorXml() throws Exception {
		// The unclosed tag breaks parsing. The reply is expected to carry error XML rather than
		// throw.
		assertTrue(change("enterprise", "<enterprise>").contains("<Errors><error type=\"E\">"));
	}

	@Test
	public void enterpriseBranches() throws Exception {
		String onRecordMonths = change("enterprise", "<enterprise>E1</enterprise><renew_prd>6M</renew_prd>");
		// Six months from 31/03/27 is expected to be 30/09/27, the month-end clamp that
		// Calendar.add gives. The amount is still a twelve-month 7200.
		assertEquals("30/09/27", field(onRecordMonths, "valid_upto"));
		assertEquals("7200", field(onRecordMonths, "renew_amt"));

		String notOnRecord = change("enterprise", "<enterprise>E2</enterprise><renew_prd>2Y</renew_prd>");
		assertEquals(today(Calendar.YEAR, 2), field(notOnRecord, "valid_upto"));
		// E2 at 100 a month is expected to give 1200, twelve months' charge, even though the
		// period is 2Y.
		assertEquals("1200", field(notOnRecord, "renew_amt"));

		String notOnRecordMonths = change("enterprise", "<enterprise>E2</enterprise><renew_prd>3M</renew_prd>");
		assertEquals(today(Calendar.MONTH, 3), field(notOnRecordMonths, "valid_upto"));

		// An empty enterprise still gets a date counted from today, but the amount is expected to
		// be "0".
		String empty = change("enterprise", "<enterprise></enterprise><renew_prd>1M</renew_prd>");
		assertEquals(today(Calendar.MONTH, 1), field(empty, "valid_upto"));
		assertEquals("0", field(empty, "renew_amt"));
	}

	@Test
	public void periodBranches() throws Exception {
		String threeYears = change("renew_prd", "<enterprise>E1</enterprise><renew_prd>3Y</renew_prd>");
		// On a period change the amount scales with the period: 600 × 36 = 21600 here and 600 × 6
		// = 3600 below.
		assertEquals("21600", field(threeYears, "renew_amt"));
		assertEquals(today(Calendar.YEAR, 3), field(threeYears, "valid_upto"));

		String sixMonths = change("renew_prd", "<enterprise>E1</enterprise><renew_prd>6M</renew_prd>");
		assertEquals("3600", field(sixMonths, "renew_amt"));
		assertEquals(today(Calendar.MONTH, 6), field(sixMonths, "valid_upto"));

		// An enterprise with no charge rows is expected to leave Detail1 empty.
		assertTrue(change("renew_prd", "<enterprise>NONE</enterprise><renew_prd>1Y</renew_prd>").contains("<Detail1></Detail1>"));
	}
}
