package com.cyvotia.app195143.statements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app195143.component.AnalyticsComponent;

/**
 * Responsible for executing SQL statements populated by a
 * {@link StatementConfig} parse of a simple xml
 * file
 */
public abstract class ScriptExecutor {

	/**
	 * Executes an individual sql statement
	 * @param queryText the statement text
	 * @return the corresponding {@link QueryResult} to poll for results
	 */
	public abstract QueryResult query(String queryText);
	
	/**
	 * Runs an update against the underlying database
	 * @param updateText the text of the update
	 */
	public abstract void runUpdate(String updateText);
	
	/**
	 * Runs an insert against the underlying database
	 * @param insertText the text of the insert
	 */
	public abstract void runInsert(String insertText);
	
	/**
	 * Executes all non dependent statements in <code>statements</code>,
	 * evaluating their dependencies first
	 * @param statements the map of SqlStatements to execute
	 * @return the number of statements executed successfully
	 */
	public final int executeAll(Map statements) {
		
		
		//all SQL statements to execute
		Map scripts = new LinkedHashMap();
		// Only statements not flagged dependent run directly; dependent ones are looked up by id
		// only as preconditions.
		for(Iterator iter = statements.values().iterator(); iter.hasNext();) {
			SqlStatement s = (SqlStatement) iter.next();
			if(!s.isDependent()) {
				scripts.put(s.getId(), s);
			}
		}
		
		// An empty config, or one with only dependent statements, runs nothing and returns 0.
		if(scripts.size() <= 0) {
			return 0;
		}
		
		// Counts statements that ran without throwing, not database rows.
		int executedCount = 0;
		
		//for every SQL statement in the scripts section
		for(Iterator iter = scripts.values().iterator(); iter.hasNext();) {

			//grab the statement and an initial execution condition
			SqlStatement script = (SqlStatement) iter.next();
			boolean dependencySatisfied = true;
			
			//if the script doesn't depend on anything, 
			//then just run it. Otherwise...
			if(script.getDependsOn() != null) {
				
				//try to find the dependent statement
				SqlStatement dependency = (SqlStatement) statements.get(script.getDependsOn());
				//if it wasn't found, then it can't be evaluated
				if(dependency == null) {
					
					// A missing dependency is logged and then treated as satisfied, so the
					// statement still runs.
					AnalyticsComponent.getLogger().warn(
							"Statement ["
									+ script.getText()
									+ "] with ID ["
									+ script.getId()
									+ "] is said to depend on statement with ID ["
									+ script.getDependsOn()
									+ "] but the latter could not be found."
									+ "  The dependency will be ignored.");
					//if there is a valid dependency, decide if it
					//has been satisfied
				} else {
					// Each dependency query runs again for every statement that names it; its
					// results are not cached.
					dependencySatisfied = isDependencySatisfied(dependency);
				}
			}
			
			//if dependency was satisfied, run the statement
			if(dependencySatisfied) {
				
				//log execution
				AnalyticsComponent.getLogger().info("Executing script: ["
						+ script.getText() + "].");
				
				//try the execution
				try {

					// A null or unknown mode makes valueOf throw, which the catch below logs and
					// skips. The select mode runs nothing here but is still counted as executed.
					StatementMode scriptMode = StatementMode.valueOf(script.getMode());
					
					//if an update, run the expect update script executor method
					if(scriptMode.equals(StatementMode.update)) {
						this.runUpdate(script.getText());
						
					//if an insert, run the expected insert script executory method
					} else if(scriptMode.equals(StatementMode.insert)) {
						this.runInsert(script.getText());
					}
					
					// This line is reached only when nothing threw, so the count below includes
					// only successful statements.
					AnalyticsComponent.getLogger().info("Script: [" + script.getText()
									+ "] executed OK.");
					//and increment the number of statements executed
					executedCount++;
				
				//on any failure of the script, log an error and move on
				} catch (Exception e) {
					// One failing statement does not stop the rest; there is no transaction, so
					// earlier statements stay applied.
					AnalyticsComponent.getLogger().error("Script error occurred on: "
									+ script.getText() + ": " + e.getMessage());
				}
				
			//dependency was not satisfied.  No exception to log here
			} else {
				AnalyticsComponent.getLogger().info("Script: ["
								+ script.getText()
								+ "] will not be executed due to a failed dependency.");
			}
		}
		
		//return what happened
		return executedCount;
		
	}


	/**
	 * The constant of the enum with this name, or null when the enum has none.
	 */
	private static <E extends Enum<E>> E lookup(Class<E> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Looks at the definition of a {@link SqlStatement} and executes it against
	 * the database, comparing against the POJO definition to see if it "satisfies" any
	 * dependency
	 * @param dependency the statement to evaluate
	 * @return <code>true</code> if the dependency is satisfied, <code>false</code> otherwise
	 */
	private boolean isDependencySatisfied(SqlStatement dependency) {
		
		//assume the worst: not satisfied
		boolean satisfied = false;
		
		// Only a warning; an unflagged dependency also runs by itself in executeAll.
		if(!dependency.isDependent()) {
			AnalyticsComponent.getLogger().warn("Dependent script ["
					+ dependency.getText() + "] with id ["
					+ dependency.getId()
					+ "] should designate dependent=\"true\" in configuration");
		}
		
		//get the expected result
		String expect = dependency.getResult();
		
		//every dependency needs a valid return type
		if(dependency.getType() == null
				|| lookup(ReturnType.class, dependency.getType()) == null) {
			AnalyticsComponent.getLogger().error("Dependent script ["
							+ dependency.getText() + "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid return type ["
							+ joinEnumNames(ReturnType.values())
							+ "]. Statement will be ignored.");
			return satisfied;
		} 
		
		//if it does, we first record the statement return type and
		//then keep going
		ReturnType returnType = ReturnType.valueOf(dependency.getType());
		
			
			//we also need a condition for *every* return value to test it
		if(dependency.getCondition() == null
					|| lookup(Condition.class, dependency.getCondition()) == null) {
			AnalyticsComponent.getLogger().error("Dependent script ["
							+ dependency.getText() + "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid condition ["
							+ joinEnumNames(Condition.values())
							+ "]. Statement will be ignored.");
			return satisfied;
		} 

		//get the condition to evaluate
		//and note that it is a good return type and is not null
		Condition cond = Condition.valueOf(dependency.getCondition());

			//first *try* to convert the expected result to its return type
			//and verify the condition "lines up" with the return type
		try {
			// Checks that the expected result parses and that the condition fits the type before
			// any SQL runs.
			switch(returnType) {
			case bool:
				// parseBoolean never throws; a null or odd value just becomes false.
				Boolean.parseBoolean(expect);
				
				//a boolean return result can only be in terms of "unary"
				//based conditions or a straight boolean equals
				switch(cond) {
				case exists:
				case equal:
				case column_exists:
					break;
				default:
					AnalyticsComponent.getLogger().error("Dependent script ["
									+ dependency.getText()
									+ "] with id ["
									+ dependency.getId()
									+ "] does not describe a valid condition ["
									+ cond.name()
									+ "] according to the return type"
									+ " [" + returnType.name()
									+ "].  Statement will be ignored.");
					return satisfied;
				}
				break;
			// String types pass this check with any condition, but later they never compare, so
			// the dependency always fails.
			case string:
				break;
			case integer:
				// A non-numeric or null expected value throws NumberFormatException and is caught
				// below.
				Long.parseLong(expect);
				
				//integer return types can be any of the given conditions
				switch(cond) {
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthan:
				case lessthanequal:
				case notequal:
					break;
				default:
					AnalyticsComponent.getLogger().error("Dependent script ["
									+ dependency.getText()
									+ "] with id ["
									+ dependency.getId()
									+ "] does not describe a valid condition ["
									+ cond.name()
									+ "] according to the return type"
									+ " [" + returnType.name()
									+ "].  Statement will be ignored.");
					return satisfied;
				}
				break;
			}
		//make sure the result works with the expected return type
		} catch (Exception e) {
			AnalyticsComponent.getLogger().error("Dependent script ["
							+ dependency.getText()
							+ "] with id ["
							+ dependency.getId()
							+ "] does not describe a valid return value ["
							+ expect
							+ "] according to the return type"
							+ " [" + returnType.name()
							+ "].  Statement will be ignored.");
			return satisfied;			
		} 
		//if we're still going, we need to verify the mode
		//and assign it to a default on error
		StatementMode mode;
		// The hint lists Condition names although it refers to the mode.
		if(dependency.getMode() == null) {
			AnalyticsComponent.getLogger().warn("Dependent script ["
							+ dependency.getText()
							+ "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid mode ["
							+ joinEnumNames(Condition.values())
							+ "].  Default mode [" + StatementMode.select.name()
							+ "] will be used.");
			mode = StatementMode.select;
		} else {
			StatementMode parsedMode = lookup(StatementMode.class, dependency.getMode());
			if(parsedMode == null) {
				AnalyticsComponent.getLogger().warn("Invalid statement mode [" + dependency.getMode()
								+ "] for dependent statement ["
								+ dependency.getText() + "] with id ["
								+ dependency.getId()
								+ "].   Default mode ["
										+ StatementMode.select.name() + "] will be used.");
				mode = StatementMode.select;
			} else {
				mode = parsedMode;
			}
		}
		
		//if we're using an update mode, then it has to be a non-string return type
		if(mode == StatementMode.update) {
			switch(returnType) {
			case bool:
			case integer:
				break;
			default:
				AnalyticsComponent.getLogger().error("Dependent script ["
								+ dependency.getText()
								+ "] with id ["
								+ dependency.getId()
								+ "] does not designate a valid return type for mode ["
								+ mode.name() + "]"
								+ ". Statement will be ignored.");
				return satisfied;
			}

		}
		
		//now we actually need to run the script and then evaluate it
		QueryResult result = null;
		try {
			// Only select dependencies are evaluated; insert and update leave the result false.
			switch(mode) {		
			case insert:
				break;
			case select:
				AnalyticsComponent.getLogger()
						.info("Executing dependency script ["
								+ dependency.getText() + "]");
				result = query(dependency.getText());
				switch(returnType) {
				case string:
					break;
				case bool:
					switch(cond) {
					case exists:
						// With exists, expect "false" is satisfied by an empty result set.
						satisfied = result.hasCurrent() == Boolean.parseBoolean(expect);
						break;
					case equal:
						boolean actual;
						if(result.hasCurrent()) {
							actual = result.readBoolean();
							satisfied = actual == Boolean.parseBoolean(expect);
						} else {
							// An empty result counts as false, so equal with expect "false" is
							// satisfied when there are no rows.
							actual = false;
							satisfied = actual == Boolean.parseBoolean(expect);
						}
						break;
					case column_exists:
						satisfied = result.hasColumn(dependency.getColumnName()) == Boolean
								.parseBoolean(expect);
						break;
					}
					break;
				case integer:
					long expectedValue = Long.parseLong(expect);
					// An empty result counts as 0; for example greaterthan 0 fails and
					// lessthanequal 0 passes when there are no rows.
					long actualValue = 0;
					if(result.hasCurrent()) {
						actualValue = result.readLong();
					}
					switch(cond) {
					case equal:
						satisfied = actualValue == expectedValue;
						break;
					case greaterthan:
						satisfied = actualValue > expectedValue;
						break;
					case greaterthanequal:
						satisfied = actualValue >= expectedValue;
						break;
					case lessthan:
						satisfied = actualValue < expectedValue;
						break;
					case lessthanequal:
						satisfied = actualValue <= expectedValue;
						break;
					case notequal:
						satisfied = actualValue != expectedValue;
						break;
					}
					
					break;
				}
				break;
			case update:
				break;
			}
		} finally {
			// Closes the cursor even when evaluation throws; the exception still leaves the
			// method.
			if(result != null) {
				result.close();
			}
		}
		
		//finally, we've rebuilt the script in terms of its result, it's return type,
		//and how to evaluate the condition, so we return what it viewed as
		//satisfied
		return satisfied;
	}

	/**
	 * Joins the names of the given enum constants with commas
	 * @param values the enum constants
	 * @return the comma separated names
	 */
	private static String joinEnumNames(Enum[] values) {
		// For example, the ReturnType values give "string,integer,bool".
		StringBuffer names = new StringBuffer();
		for(int i = 0; i < values.length; i++) {
			if(i > 0) {
				names.append(",");
			}
			names.append(values[i].name());
		}
		return names.toString();
	}

}
