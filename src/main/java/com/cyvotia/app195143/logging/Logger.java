package com.cyvotia.app195143.logging;

/**
 * Base for app loggers; each level method is gated by the implementation's threshold, and
 * isDebugEnabled lets callers skip building costly debug strings when debug output would be
 * dropped.
 */
public abstract class Logger {
	/**
	 * Reports whether debug logging is enabled.
	 */
	public abstract boolean isDebugEnabled();
	/**
	 * Logs a message at debug level.
	 * @param message The message to log.
	 */
	public abstract void debug(String message);
	/**
	 * Logs a message at info level.
	 * @param message The message to log.
	 */
	public abstract void info(String message);
	/**
	 * Logs a message at warn level.
	 * @param message The message to log.
	 */
	public abstract void warn(String message);
	/**
	 * Logs a message and a throwable at warn level.
	 * @param message The message to log.
	 * @param t  The exception or other error to include in the message.
	 */
	public abstract void warn(String message, Throwable t);
	/**
	 * Logs an error.
	 * @param message The message to log.
	 */
	public abstract void error(String message);
	/**
	 * Logs an error and some context.
	 * @param message The error message.
	 * @param t The exception or other error.
	 */
	public abstract void error(String message, Throwable t);
}
