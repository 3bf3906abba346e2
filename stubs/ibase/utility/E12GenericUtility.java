// Stand-in for the ITM framework's E12GenericUtility: form XML parsing, field values, date format and error XML.
package ibase.utility;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class E12GenericUtility {

	public Document parseString(String xmlString) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
	}

	public String getColumnValue(String column, Document dom) {
		NodeList nodes = dom.getElementsByTagName(column);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	public String getApplDateFormat() {
		return "dd/MM/yy";
	}

	public String createErrorString(Exception e) {
		return "<?xml version=\"1.0\"?><Root><Errors><error type=\"E\"><![CDATA[" + e.getMessage() + "]]></error></Errors></Root>";
	}
}
