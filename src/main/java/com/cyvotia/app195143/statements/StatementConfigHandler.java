package com.cyvotia.app195143.statements;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app195143.util.StringUtils;

/**
 * A SAX parser handler that turns a XML configuration file into
 * a map of SqlStatement objects to be executed
 */
public final class StatementConfigHandler extends DefaultHandler {

	// the map of statements being parsed
	private final Map statements;
	// the statement currently being processed
	private SqlStatement current = null;
	
	/**
	 * Creates a new StatementConfigHandler and initializes
	 * the internal map 
	 */
	public StatementConfigHandler() {
		// Insertion order is kept so that executeAll runs statements in the order the XML lists
		// them.
		statements = new LinkedHashMap();
	}
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes atts) {
		
		//if its a "statement"
		if(localName.equalsIgnoreCase("statement")) {
			
			//turn it into a SqlStatement object and start populating it
			//with its attributes
			current = new SqlStatement();
			// A missing attribute gives null; a statement without an id is stored under the null
			// key.
			current.setId(atts.getValue("id"));
			current.setDependsOn(atts.getValue("depends"));
			current.setResult(atts.getValue("result"));
			current.setType(atts.getValue("type"));
			current.setCondition(atts.getValue("condition"));
			current.setMode(atts.getValue("mode"));
			current.setRunAt(atts.getValue("runat"));
			// An empty column_name is skipped, which leaves the field null rather than holding an
			// empty string.
			if(!StringUtils.isEmpty(atts.getValue("column_name"))) {
				current.setColumnName(atts.getValue("column_name"));
			}
			// parseBoolean only accepts "true", ignoring case; any other non-empty value turns
			// into false.
			if(!StringUtils.isEmpty(atts.getValue("dependent"))) {
				current.setDependent(Boolean.parseBoolean(atts.getValue("dependent")));
			}
			
			//add it to the map of statements
			statements.put(current.getId(), current);			
		}
	}	
	

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char ch[], int start, int length) {
		
		//if there's a current SqlStatement
		if(current != null) {
			
			//turn the text value into a string
			String value = new String(ch, start, length);
			
			//and if it has legit text, or goes on with text already read
			if(value.trim().length() > 0 || current.getText() != null) {
			
				//set it as the actual SQL statement we need to run
				if(current.getText() == null) {
					// SAX may deliver one text node in several chunks, so each chunk is appended as
					// it is and the whole text is trimmed at the end of the element.
					current.setText(value);
				} else {
					current.setText(current.getText() + value);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String uri, String localName, String name) {
		if(current != null && current.getText() != null) {
			current.setText(current.getText().trim());
		}
		current = null;
	}

	/**
	 * Gets the {@link Map} of id -> {@link SqlStatement} 
	 * @return the statements
	 */
	public final Map getStatements() {
		// Returns the live map, not a copy.
		return this.statements;
	}	

}
