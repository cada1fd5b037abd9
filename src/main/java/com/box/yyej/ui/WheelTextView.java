/*
 * Text view that opens a wheel-picker dialog over a string array when tapped and shows the chosen
 * entry as its text. setArray supplies the strings and starting index; onClick builds a
 * WheelDialog from them, registers this view for selection and cancel, and highlights itself while
 * the dialog is open. onSelected updates the text and index and forwards the index to an optional
 * listener, while onCancel restores the saved background.
 */
package com.box.yyej.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.box.yyej.R;

public class WheelTextView extends TextView implements android.view.View.OnClickListener, WheelView.OnSelectedListener, DialogInterface.OnCancelListener{

	private String[] array;

    private OnWheelTextViewClickListener clickListener;
    private OnWheelTextViewSelectedListener selectedListener;
	private int position;

	private Drawable background;

	/**
	 * Zero means the dialog keeps its own default row count, because onClick passes only positive
	 * values.
	 */
	private int visibleItems;

    /**
     * Passed to WheelDialog.Builder.setViewType; it stays 1 unless the viewType attribute is given
     * in XML.
     */
    private int viewType = 1;

	public WheelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelTextView);
        int attrCount = ta.length();
        // Walks only the attributes actually present in XML, so viewType keeps its default when
        // the attribute is absent.
        for (int i = 0; i < attrCount; i++) {
            if (R.styleable.WheelTextView_viewType == ta.getIndex(i)){
                viewType = ta.getInt(R.styleable.WheelTextView_viewType, 1);
            }
        }

        if (ta != null) ta.recycle();
    }

	/**
	 * position is stored even when out of range or when array is null; the text changes only for a
	 * valid index, e.g. a 3-item array with position 3 leaves the text unchanged.
	 */
	public void setArray(String[] array, int position) {
		this.array = array;
		this.position = position;
		if (this.array != null && position >=0 && position < this.array.length){
			setText(array[position]);
		}
	}

	/**
	 * Here array is a string-array resource ID, resolved to strings before the same range check.
	 */
	public void setArray(int array, int position) {
		this.array = getResources().getStringArray(array);
		this.position = position;
		if (this.array != null && position >=0 && position < this.array.length){
			setText(this.array[position]);
		}
	}

	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
	}

	@Override
	public void onClick(View v) {
		
		// The click listener runs first whether or not a dialog follows; no dialog opens for a
		// null or empty array.
		if (clickListener != null){
			clickListener.onWheelTextViewClick(v);
		}
		
		if (array != null && array.length > 0){
            WheelDialog.Builder dialogBuilder = new WheelDialog.Builder(getContext());
            dialogBuilder.setArray(array, position)
                    .setViewType(viewType)
                    .setNegativeButton(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling fires onCancel below, which puts back the saved
                            // background.
                            dialog.cancel();
                        }
                    })
                    .setOnSelectedListener(this);
            if (visibleItems > 0) {
				dialogBuilder.setVisibleItems(visibleItems);
			}
            final Dialog dialogInstance = dialogBuilder.create();
            dialogInstance.setCanceledOnTouchOutside(true);
            dialogInstance.setOnCancelListener(this);
            dialogInstance.show();
            // The current background is saved before being replaced with a highlight colour, so
            // onCancel can restore it.
            background = getBackground();
            setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fff6d3")));
		}
	}

    @Override
    public void onSelected(int selectedIndex) {
    	// position takes selectedIndex before the range check, so getPosition can return an index
    	// that the text does not show.
    	position = selectedIndex;
		if (array != null && position >= 0 && position < array.length){
			setText(array[position]);
			if (selectedListener != null){
				selectedListener.onWheelTextViewSelected(position);
			}
		}
    }

    public int getPosition() {
		return position;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The saved background, which may be null, then replaces the colour set on the line
		// before.
		setBackgroundColor(Color.parseColor("#00000000"));
		setBackgroundDrawable(background);
	}

	public void setOnWheelTextViewClickListener(OnWheelTextViewClickListener listener){
		clickListener = listener;
	}

	public void setOnWheelTextViewSelectedListener(OnWheelTextViewSelectedListener listener){
		selectedListener = listener;
	}

	public interface OnWheelTextViewClickListener {
		void onWheelTextViewClick(View view);
	}

	public interface OnWheelTextViewSelectedListener {
		void onWheelTextViewSelected(int selectedIndex);
	}

}
