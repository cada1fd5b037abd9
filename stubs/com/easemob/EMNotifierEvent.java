/*
 * Stand-in for the Easemob chat SDK's EMNotifierEvent (not served by any registry): a chat event
 * and its data (the EMMessage for EventNewMessage).
 */
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
