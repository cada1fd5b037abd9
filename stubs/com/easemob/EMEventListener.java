/*
 * Stand-in for the Easemob chat SDK's EMEventListener (not served by any registry): hears chat
 * events (here: new messages), on the main thread.
 */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
