package com.stone.myapplication.interfaces;

/**
 * Checked exception for update failures, carrying only a message.
 */
public class UpdateException extends Exception {

	private boolean fatal = false;
	
	public UpdateException(String message) {
		super(message);
	}
	
}
