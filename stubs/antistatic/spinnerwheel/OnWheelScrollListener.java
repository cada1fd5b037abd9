/*
 * Stand-in for the android-spinnerwheel library's OnWheelScrollListener (the modified copy the
 * program was built with is not served by any registry): hears a wheel start and stop scrolling.
 */
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(AbstractWheel wheel);

	/** The wheel has settled; getCurrentItem() is the item at its centre. */
	void onScrollingFinished(AbstractWheel wheel);
}
