/*
 * Stand-in for the android-spinnerwheel library's AbstractWheelTextAdapter (the modified copy the
 * program was built with is not served by any registry): makes the row views of a wheel from an
 * item layout (or a plain TextView), with the text of each item and the rows' size.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int layoutHeight;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/** Layout of a row; 0 makes plain centred TextViews. */
	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public int getItemResource() {
		return itemResourceId;
	}

	/** Id of the TextView in the row layout that shows the item's text. */
	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public int getItemTextResource() {
		return itemTextResourceId;
	}

	/** Size of each row, in pixels (or a LayoutParams constant for the width). */
	public void setLayoutParams(int width, int height) {
		this.layoutWidth = width;
		this.layoutHeight = height;
	}

	/** Row height in pixels; 0 when the rows take their measured height. */
	public int getLayoutHeight() {
		return layoutHeight;
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResourceId != 0) {
				view = inflater.inflate(itemResourceId, parent, false);
			} else {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				view = text;
			}
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth,
				layoutHeight > 0 ? layoutHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView textView = null;
		if (itemTextResourceId != 0) {
			textView = (TextView) view.findViewById(itemTextResourceId);
		}
		if (textView == null && view instanceof TextView) {
			textView = (TextView) view;
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return view;
	}
}
