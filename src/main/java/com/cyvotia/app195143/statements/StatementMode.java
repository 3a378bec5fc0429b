package com.cyvotia.app195143.statements;

/**
 * Describes the mode of a statement.  Whether it should
 * update, insert, etc.  This defaults to select
 */
public enum StatementMode {
	/**
	 * Indicates a selection statement
	 */
	select,
	
	/**
	 * Indicates an update
	 */
	update,
	
	/**
	 * Indicates an insert
	 */
	insert;
}
