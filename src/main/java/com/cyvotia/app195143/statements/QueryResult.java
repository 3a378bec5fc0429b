package com.cyvotia.app195143.statements;

/**
 * An abstract result set for an underlying store
 */
public abstract class QueryResult {

	/**
	 * Whether or not the result set has a "current" element
	 * @return <code>true</code> if a current element exists
	 * </p>
	 * <code>false</code> otherwise 
	 */
	public abstract boolean hasCurrent();	
	
	/**
	 * Reads the column at index 1 of the current row of the result set
	 * as a boolean value and advances the internal cursor
	 * </p>
	 * NOTE: After the column is read, {@link #hasCurrent()} should be called
	 * to ensure that the cursor has not reached the end of the result set
	 * @return the boolean value in the current column
	 */
	public abstract boolean readBoolean();
	
	/**
	 * Reads the long value at column index 1 in the current row of the 
	 * result set and advances the internal cursor
	 * </p>
	 * NOTE: After this column is read {@link #hasCurrent()} should
	 * be called to ensure the internal cursor has not reached the end
	 * of the result set
	 * @return the value of the current row
	 */
	public abstract long readLong();
	
	/**
	 * Closes the result set so that it may be garbage collected
	 */
	public abstract void close();
	
	/**
	 * Checks to see whether or not the current result set
	 * contains a column with the given name
	 * @param columnName the column name to check for
	 * @return <code>true</code> if a column with the given name is defined
	 * </p>
	 * <code>false</code> otherwise
	 */
	public abstract boolean hasColumn(String columnName);
}
