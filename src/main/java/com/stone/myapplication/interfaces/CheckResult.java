package com.stone.myapplication.interfaces;

/**
 * Immutable outcome of an environment check. message is null for ok().
 */
public class CheckResult {

	/**
	 * Status of check result.
	 */
	private final boolean success;

	/**
	 * Any message returned by check operation.
	 */
	private final String message;

	/**
	 * Constructor for a check result;
	 * 
	 * @param success Status code of result
	 * @param message Any message returned as result
	 */
	private CheckResult(boolean success, String message) {
		// Instances come only from ok() and error(), which are protected, so only this package or
		// subclasses create them.
		this.success = success;
		this.message = message;
	}

	/**
	 * A successfull check result.
	 * 
	 * @return A successfull check result
	 */
	protected static CheckResult ok() {
		return new CheckResult(true, null);
	}

	/**
	 * An unsuccessfull result, returning errore message
	 * 
	 * @param message Operation error message
	 * @return An unsuccessfull result
	 */
	protected static CheckResult error(String message) {
		return new CheckResult(false, message);
	}

	/**
	 * True if check was successfull, false otherwise.
	 * 
	 * @return True if check was successfull
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * Any message returned by check operation.
	 * 
	 * @return Any message returned by check operation
	 */
	public String getMessage() {
		return message;
	}

}
