/*
 * Callback that handles an update event together with its context.
 */
package com.stone.myapplication.interfaces;

public interface EventHandler {
	
	public void handle(UpdateEvent event, UpdateContext ctx);
	
}
