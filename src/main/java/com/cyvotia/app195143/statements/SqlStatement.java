package com.cyvotia.app195143.statements;

/**
 * A pojo describing a single SQL Statment to be run against
 * the database.
 */
public final class SqlStatement {

	/**
	 * What statement, if any this depends on
	 */
	private String dependsOn;
	/**
	 * How the results of the statement are compared (if needed)
	 */
	private String condition;
	/**
	 * The expected result to compare against if needed
	 */
	private String result;
	/**
	 * What type of return this statement has (integer, boolean, etc)
	 */
	private String type;
	/**
	 * The ID of this statement
	 */
	private String id;
	/**
	 * The mode (select, insert, etc)
	 */
	private String mode;
	/**
	 * Where this SQL statement should be next run
	 */
	private String runAt;
	/**
	 * Whether or not this statement is actually part of someone else's
	 * dependency
	 */
	private boolean dependent = false;
	/**
	 * If the condition of the statement is column_exists, a column name is
	 * needed to verify existence.
	 */
	private String columnName;
	/**
	 * The text of the statement
	 */
	private String text;

	
	/**
	 * @return the dependsOn
	 */
	public final String getDependsOn() {
		return dependsOn;
	}

	/**
	 * @param dependsOn the dependsOn to set
	 */
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	/**
	 * @return the condition
	 */
	public final String getCondition() {
		return condition;
	}

	/**
	 * @param condition the condition to set
	 */
	public final void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the result
	 */
	public final String getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public final void setResult(String result) {
		this.result = result;
	}

	/**
	 * @return the type
	 */
	public final String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the id
	 */
	public final String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the mode
	 */
	public final String getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return the text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public final void setText(String text) {
		this.text = text;
	}



	/**
	 * @return the dependent
	 */
	public final boolean isDependent() {
		return dependent;
	}

	/**
	 * @param dependent the dependent to set
	 */
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	/**
	 * @param runAt the runAt to set
	 */
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing and equality use only the id, so two statements with the same id are equal even
		// when their text differs.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SqlStatement other = (SqlStatement) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

	/**
	 * @return the columnName
	 */
	public final String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName the columnName to set
	 */
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}

}
