package com.cyvotia.app195143.statements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Contains the root of the statement configuration
 */
public final class StatementConfig {

	private Map statements;

	/**
	 * @return the statements
	 */
	public final Map getStatements() {
		return statements;
	}

	/**
	 * Builds a fresh SAX parser for every call, so the stream is read exactly once; the caller
	 * keeps ownership and closes it.
	 */
	public static StatementConfig parse(InputStream source) throws IOException, ParserConfigurationException, SAXException {
		StatementConfigHandler handler = new StatementConfigHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches localName, which a parser that is not namespace aware leaves empty.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(source));
		
		StatementConfig sc = new StatementConfig();
		// The map keeps document order and is keyed by id, so a repeated id keeps the later
		// statement in the earlier slot.
		sc.statements = handler.getStatements();
		return sc;
	}
	
}
