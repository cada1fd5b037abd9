/*
 * A form row for one course level: a title, a duration picker followed by a minute unit label, and
 * a price field followed by a price unit label. The constructor reads the title attribute before
 * initUI runs, because initUI copies that title into its label. initUI builds every child in code
 * and chains them with RelativeLayout rules on fixed ids: the picker below the title, the unit
 * right of the picker, the price right of the unit, and the price unit right of the price. Callers
 * read and write the values through the minute and price getters and setters.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.teacher.R;
import com.box.yyej.ui.WheelTextView;
import com.pluck.library.utils.ViewOperateUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class SubjectLevelItem extends RelativeLayout implements View.OnClickListener{
	/**
	 * 标题
	 */
	private String title;
	private LayoutInflater inflater;
	private WheelTextView minuteWtv;
	private EditText moneyEt;
	/**
	 * Preset durations from R.array.course_duration; setMinute parses every entry as an integer,
	 * so each must be numeric.
	 */
	private String [] array;
	
	public SubjectLevelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SubjectLevelItem);
		inflater=(LayoutInflater) context.getSystemService(  
				Context.LAYOUT_INFLATER_SERVICE);  
		// Index 0 is the first attribute of the SubjectLevelItem styleable; the title is read here
		// because initUI uses this.title.
		title=ta.getString(0);
		initUI();
		// The TypedArray is recycled only after initUI, and no further attribute reads may follow.
		if(ta!=null){
			ta.recycle();
			
		}
	}
	private void initUI() {
		TextView title=new TextView(getContext());
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin=ViewTransformUtil.layoutHeigt(getContext(), 30);
		// The id lets the BELOW rule on the picker find this label.
		title.setId(R.id.title);
		title.setText(this.title);
		title.setTextColor(Color.parseColor("#666666"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		title.setLayoutParams(params);
		addView(title);
		
		// The view is inflated with a null parent, so the XML root's layout params are ignored and
		// params1 supplies the size.
		minuteWtv=(WheelTextView) inflater.inflate(R.layout.item_course_duration, null);
		// etMinute is the anchor for the unit label's RIGHT_OF and ALIGN rules, so the id must be
		// set before those rules resolve at layout.
		minuteWtv.setId(R.id.etMinute);
		RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 200), ViewTransformUtil.layoutHeigt(getContext(), 68));
		params1.addRule(RelativeLayout.BELOW, R.id.title);
		params1.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 10);
		minuteWtv.setLayoutParams(params1);
		addView(minuteWtv);
		array = getResources().getStringArray(R.array.course_duration);
        
		// The picker gets the preset list starting at index 0, but its text is then cleared, so
		// getMinute returns 0 until a value is picked or setMinute is called.
		minuteWtv.setArray(array,0);
		minuteWtv.setText("");
		
		TextView textMinute=new TextView(getContext());
		textMinute.setId(R.id.unit);
		textMinute.setGravity(Gravity.CENTER_VERTICAL);
		textMinute.setText(R.string.text_course_minute_unit);
		textMinute.setTextColor(Color.parseColor("#999999"));
		
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.RIGHT_OF, R.id.etMinute);
		params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.etMinute);
		params2.addRule(RelativeLayout.ALIGN_TOP, R.id.etMinute);
		textMinute.setLayoutParams(params2);
		addView(textMinute);
		
		moneyEt=(EditText) inflater.inflate(R.layout.item_subject_et, null);
		moneyEt.setId(R.id.etMoney);
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(ViewTransformUtil.layoutWidth(getContext(), 200), ViewTransformUtil.layoutHeigt(getContext(), 68));
		
		params3.addRule(RelativeLayout.RIGHT_OF, R.id.unit);
		params3.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.unit);
		params3.addRule(RelativeLayout.ALIGN_TOP, R.id.unit);
		params3.rightMargin = ViewTransformUtil.layoutWidth(getContext(), 10);
		params3.leftMargin = ViewTransformUtil.layoutWidth(getContext(), 45);
		moneyEt.setLayoutParams(params3);
		// The price field gets a limit of 3 and the price warning toast text from the library's
		// length filter.
		ViewOperateUtil.lengthFilterByEditText(getContext(), moneyEt, 3,getResources().getString(R.string.toast_et_price_filter_big));
		addView(moneyEt);
		
		TextView textMoney=new TextView(getContext());
		textMoney.setGravity(Gravity.CENTER_VERTICAL);
		textMoney.setText(R.string.text_course_price_unit);
		textMoney.setTextColor(Color.parseColor("#999999"));
		textMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
		
		RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.RIGHT_OF, R.id.etMoney);
		params4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.etMoney);
		params4.addRule(RelativeLayout.ALIGN_TOP, R.id.etMoney);
		textMoney.setLayoutParams(params4);
		addView(textMoney);
	}
	
	
	
	public int getMinute() {
		// Empty text gives 0; any other text must parse as an int, or Integer.parseInt throws
		// NumberFormatException.
		return TextUtils.isEmpty(minuteWtv.getText()) ? 0 : Integer.parseInt(minuteWtv.getText().toString()) ;
	}
	
	/**
	 * A linear search looks for a preset equal to minute. If the presets were 30, 45 and 60,
	 * setMinute(45) stops at i = 1 and selects that entry, while setMinute(50) runs i up to
	 * array.length and shows "50" as plain text.
	 */
	public void setMinute(int minute) {
		int i;
		for (i = 0; i < array.length; i++) {
			if (Integer.parseInt(array[i]) == minute) {
				break;
			}
		}
		if (i == array.length) {
			minuteWtv.setText(String.valueOf(minute));
		} else {
			minuteWtv.setArray(array, i);
		}
	}
	
	public float getPrice() {
		// Empty text gives 0; otherwise the text is parsed as a float.
		return TextUtils.isEmpty(moneyEt.getText()) ? 0 : Float.parseFloat(moneyEt.getText().toString()) ;
	}
	
	public void setPrice(float price) {
		// The price is truncated toward zero before display, so 99.9 is shown as "99" and getPrice
		// then returns 99.0.
		moneyEt.setText("" + new Float(price).intValue());
	}
	
	@Override
	public void onClick(View v) {
	}

}
