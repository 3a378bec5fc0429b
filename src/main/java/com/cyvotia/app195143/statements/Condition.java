package com.cyvotia.app195143.statements;

/**
 * Defines whether or not a dependent SQL Statement can run depending
 * on the return value and the defined result
 */
public enum Condition {
	/**
	 * Indicates a result equal (boolean, integer) semantics
	 */
	equal,
	
	/**
	 * Indicates that the result of all return values
	 * are greater than
	 */
	greaterthan,
	
	/**
	 * Indicates that the result of all return values
	 * are greater than or equal to 
	 */
	greaterthanequal,
	
	/**
	 * Indicates that the result of all return values
	 * are less than or equal to 
	 */
	lessthanequal,
	
	/**
	 * Indicates that the result of all return values
	 * are less than
	 */
	lessthan,
	
	/**
	 * Indicates that the result is not equal
	 * to the definition of the result
	 */
	notequal,
	
	
	/**
	 * Indicates that the query returned results
	 */
	exists,
	
	/**
	 * Indicates that the query result contains a given column
	 */
	column_exists
	
}
