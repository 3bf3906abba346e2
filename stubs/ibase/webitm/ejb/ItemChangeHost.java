// Stand-in for the ITM framework host: calls the renewal form's item-change handler as the framework does.
package ibase.webitm.ejb;

import ibase.webitm.ejb.sys.SubscriptionRenewalIC;

public class ItemChangeHost {

	// args: FORM_NO COLUMN EDIT_FLAG FORM_XML
	public static void main(String[] args) throws Exception {
		System.out.println(new SubscriptionRenewalIC().itemChanged(args[3], null, null, args[0], args[1], args[2], ""));
	}
}
