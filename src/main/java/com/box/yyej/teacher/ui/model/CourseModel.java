/*
 * Observable row model for one course entry. Its date, number and status are held as observable
 * fields that views can bind to directly. Binding adapters turn a status into an icon and into
 * styled count text. The three TYPE_ constants are the status values that the text adapter
 * distinguishes.
 */
package com.box.yyej.teacher.ui.model;

import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableByte;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;

public class CourseModel extends BaseObservable {

    public static final byte TYPE_WAIT_PAY = 0;
    public static final byte TYPE_PAID = 1;
    public static final byte TYPE_REFUSE = 2;

    private ObservableField<String> date = new ObservableField<>();
    private ObservableInt number = new ObservableInt();
    /**
     * Status is a byte, so it matches the TYPE_ constants and the byte parameters of both binding
     * adapters.
     */
    private ObservableByte status = new ObservableByte();

    public ObservableField<String> getDate() {
        return date;
    }

    public void setDate(ObservableField<String> date) {
        this.date = date;
    }

    public ObservableInt getNumber() {
        return number;
    }

    public void setNumber(ObservableInt number) {
        this.number = number;
    }

    public ObservableByte getStatus() {
        return status;
    }

    public void setStatus(ObservableByte status) {
        this.status = status;
    }

    @BindingAdapter({"imageType"})
    public static void setImageRes(ImageView imageView, byte index) {
        // The status byte is passed as an index into course_status_icon_array to pick the image
        // resource.
        imageView.setImageResource(StringHelper.getResourcesByXml(imageView.getContext(), R.array.course_status_icon_array, index));
    }

    @BindingAdapter({"number", "type"})
    public static void setCourseNumberText(TextView textView, int number, byte type) {

        // Waiting and paid each format the number into their own message, with the same color and
        // title text size. Refused ignores the number and shows fixed decline text. Any other type
        // leaves the builder null, and that null is what setText receives.
        SpannableStringBuilder stringBuiler = null;
        switch (type) {
            case TYPE_WAIT_PAY:
                stringBuiler = StringHelper.formatStyle(
                        Color.parseColor("#FF8C28"),
                        textView.getResources().getDimensionPixelSize(R.dimen.title),
                        textView.getResources().getString(R.string.message_format_course_number), number);
                break;
            case TYPE_PAID:
                stringBuiler = StringHelper.formatStyle(
                        Color.parseColor("#FF8C28"),
                        textView.getResources().getDimensionPixelSize(R.dimen.title),
                        textView.getResources().getString(R.string.message_format_course_number_paid), number);
                break;
            case TYPE_REFUSE:
                stringBuiler = new SpannableStringBuilder(textView.getResources().getString(R.string.text_stu_decline));
                break;
        }
        textView.setText(stringBuiler);
    }
}
