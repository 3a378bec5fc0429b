package com.cyvotia.app195143.statements;

/**
 * Describes an expected return type for a script dependency.
 */
public enum ReturnType {
	
	/**
	 * A string return type 
	 */
	string,
	
	/**
	 * An integer return type
	 */
	integer,
	
	/**
	 * A boolean return type
	 */
	bool;
}
