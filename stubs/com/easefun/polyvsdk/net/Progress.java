/*
 * Stand-in for the Polyv video SDK's Progress (not served by any registry): hears an upload's
 * progress, bytes sent (offset) of the whole (max), on the uploading thread.
 */
package com.easefun.polyvsdk.net;

public interface Progress {
	void run(long offset, long max);
}
