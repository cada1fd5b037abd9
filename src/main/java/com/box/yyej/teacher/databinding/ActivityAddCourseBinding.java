/*
 * Connects the activity_add_course layout to an AddCourseActivityModel, filling the subject, price
 * hint, both visit-mode price labels, home-service fee rule and caption from the model. The
 * constructor finds the views once through mapBindings. setCourse stores the model, watches it for
 * property changes and marks it dirty. onChangeCourse turns each changed property id into a bit of
 * mDirtyFlags. executeBindings later reads and clears those bits under the same lock and
 * recomputes only the texts whose masks overlap them. The static inflate and bind methods build an
 * instance over an inflated or existing view.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.model.AddCourseActivityModel;

public class ActivityAddCourseBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CheckBox checkboxStu;
    public final CheckBox checkboxTea;
    public final EditText etCaption;
    public final EditText etPrice;
    public final View line1;
    public final View line2;
    public final LinearLayout llStuWay;
    public final LinearLayout llTeaWay;
    /**
     * The bound model may be null; executeBindings then uses 0 for numbers and null for strings,
     * so the views fall back to their placeholder texts.
     */
    private AddCourseActivityModel mCourse;
    /**
     * Bit 0x1 (model replaced), bits 0x2, 0x4, 0x8, 0x10 and 0x20 (single model properties) and
     * bit 0x40 (full refresh) are set outside executeBindings. Bits 0x80 and up are set only
     * inside it, to remember which branch of each choice was taken. Guarded by synchronized(this).
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    public final TitleBar titleBar;
    public final TextView tvExtraPrice;
    public final TextView tvLimitPriceTip;
    public final TextView tvSubject;
    public final TextView tvSubmit;
    public final TextView tvTypeStuPrice;
    public final TextView tvTypeTeaPrice;
    public final TextView txtCourseCaption;
    public final TextView txtPrice;
    public final TextView txtSubject;
    public final TextView txtUnitPrice;

    /**
     * The third super argument is the number of observed local fields: one, the course at slot 0.
     */
    public ActivityAddCourseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Twenty slots: indices 0-9 hold views that carry binding expressions, and 10-19 come from
        // the id table in the static block.
        Object[] bindings = ActivityAddCourseBinding.mapBindings(bindingComponent, root, 20, ActivityAddCourseBinding.sIncludes, ActivityAddCourseBinding.sViewsWithIds);
        this.checkboxStu = (CheckBox) bindings[3];
        this.checkboxStu.setTag((Object) null);
        this.checkboxTea = (CheckBox) bindings[5];
        this.checkboxTea.setTag((Object) null);
        this.etCaption = (EditText) bindings[9];
        this.etCaption.setTag((Object) null);
        this.etPrice = (EditText) bindings[2];
        this.etPrice.setTag((Object) null);
        this.line1 = (View) bindings[12];
        this.line2 = (View) bindings[16];
        this.llStuWay = (LinearLayout) bindings[17];
        this.llTeaWay = (LinearLayout) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.titleBar = (TitleBar) bindings[10];
        this.tvExtraPrice = (TextView) bindings[6];
        this.tvExtraPrice.setTag((Object) null);
        this.tvLimitPriceTip = (TextView) bindings[15];
        this.tvSubject = (TextView) bindings[1];
        this.tvSubject.setTag((Object) null);
        this.tvSubmit = (TextView) bindings[19];
        this.tvTypeStuPrice = (TextView) bindings[4];
        this.tvTypeStuPrice.setTag((Object) null);
        this.tvTypeTeaPrice = (TextView) bindings[7];
        this.tvTypeTeaPrice.setTag((Object) null);
        this.txtCourseCaption = (TextView) bindings[8];
        this.txtCourseCaption.setTag((Object) null);
        this.txtPrice = (TextView) bindings[13];
        this.txtSubject = (TextView) bindings[11];
        this.txtUnitPrice = (TextView) bindings[14];
        this.setRootTag(root);
        // Forces a first full bind, so every view gets its text even before a course is set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is bit 0x40 alone, and that bit is in every mask of executeBindings, so every
            // text is recomputed, including the static checkbox labels and the caption heading.
            this.mDirtyFlags = 64;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any model
            // change.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 maps to the course; any other id is rejected with false.
        boolean variableSet = true;
        switch (variableId) {
            case 6: {
                this.setCourse((AddCourseActivityModel) variable);
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setCourse(AddCourseActivityModel course) {
        this.updateRegistration(0, course);
        this.mCourse = course;
        synchronized (this) {
            // Bit 0x1 lies in every mask, so a new model refreshes every model-driven view at the
            // next rebind.
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    public AddCourseActivityModel getCourse() {
        return this.mCourse;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean field;
        switch (localFieldId) {
            case 0: {
                field = this.onChangeCourse((AddCourseActivityModel) object, fieldId);
                break;
            }
            default: {
                field = false;
                break;
            }
        }
        return field;
    }

    /**
     * Maps course property ids to dirty bits: 26 marks the subject (0x2), 13 the limit price
     * (0x4), 23 the price (0x8), 11 the home-service fee (0x10), 4 the caption (0x20), and 0 sets
     * bit 0x1. Any other id reports no change.
     */
    private boolean onChangeCourse(AddCourseActivityModel course, int fieldId) {
        boolean raw = true;
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                    break;
                }
            }
            case 13: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                    break;
                }
            }
            case 26: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                    break;
                }
            }
            case 4: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x20;
                    break;
                }
            }
            case 23: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                    break;
                }
            }
            case 11: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                    break;
                }
            }
            default: {
                raw = false;
                break;
            }
        }
        return raw;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes that arrive during the rest of the
            // method set fresh bits for a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String coursePriceTeacher = null;
        boolean courseSubjectEmpty = false;
        boolean coursePriceEmpty = false;
        int coursePrice = 0;
        int extraPrice = 0;
        String courseCaption = null;
        String courseLimitPriceFormat = null;
        String courseCaptionText = null;
        boolean courseCaptionEmpty = false;
        String courseSubject = null;
        String coursePriceFormatTea = null;
        int courseLimitPrice = 0;
        String courseLimitPriceTip = null;
        String subjectName = null;
        AddCourseActivityModel course = this.mCourse;
        String priceFormat = null;
        boolean courseLimitPriceEmpty = false;
        String coursePriceFormatStudent = null;
        String extraPriceRule = null;
        // 0x7F covers every input bit. Each inner mask combines the model bit 0x1, the refresh bit
        // 0x40 and the bits of the properties its value depends on.
        if ((0x7FL & dirtyFlags) != 0) {
            // 0x59 combines the model, refresh, price and fee bits, because tvTypeTeaPrice depends
            // on both price and fee. The price is therefore read here for that label as well as
            // for tvTypeStuPrice (0x49).
            if ((0x59L & dirtyFlags) != 0) {
                if (course != null) {
                    coursePrice = course.getPrice();
                }
                coursePriceEmpty = coursePrice == 0;
                if ((0x59L & dirtyFlags) != 0) {
                    // The chosen branch is recorded as 0x100 (price 0) or 0x80 (price set); only
                    // 0x80 leads to the fee read and the price-plus-fee formatting below.
                    if (coursePriceEmpty) {
                        dirtyFlags |= 0x100;
                    } else {
                        dirtyFlags |= 0x80;
                    }
                }
                if ((0x49L & dirtyFlags) != 0) {
                    if (coursePriceEmpty) {
                        // Here 0x10000 (price 0) or 0x8000 (price set) decides whether the plain
                        // price string is formatted for tvTypeStuPrice.
                        dirtyFlags |= 0x10000;
                    } else {
                        dirtyFlags |= 0x8000;
                    }
                }
            }
            if ((0x51L & dirtyFlags) != 0) {
                if (course != null) {
                    extraPrice = course.getHomeServicePrice();
                }
                // Example: a fee of 20 is passed into the format_add_price_rule pattern; with no
                // model, 0 is used.
                extraPriceRule = String.format(this.getRoot().getResources().getString(R.string.format_add_price_rule), extraPrice);
            }
            if ((0x61L & dirtyFlags) != 0) {
                if (course != null) {
                    courseCaption = course.getCaption();
                }
                // The caption counts as empty only when null; an empty string passes straight
                // through to etCaption.
                courseCaptionEmpty = courseCaption == null;
                if ((0x61L & dirtyFlags) != 0) {
                    if (courseCaptionEmpty) {
                        dirtyFlags |= 0x400;
                    } else {
                        dirtyFlags |= 0x200;
                    }
                }
            }
            if ((0x43L & dirtyFlags) != 0) {
                if (course != null) {
                    courseSubject = course.getSubjectName();
                }
                // The subject also falls back only when null, to the text_select_subject prompt
                // below.
                courseSubjectEmpty = (courseSubject == null);
                if ((0x43L & dirtyFlags) != 0) {
                    if (courseSubjectEmpty) {
                        dirtyFlags |= 0x4000;
                    } else {
                        dirtyFlags |= 0x2000;
                    }
                }
            }
            if ((0x45L & dirtyFlags) != 0) {
                if (course != null) {
                    courseLimitPrice = course.getLimitPrice();
                }
                // A limit price of 0 means no hint: the price field gets an empty hint instead of
                // the format_limit_price text.
                courseLimitPriceEmpty = courseLimitPrice == 0;
                if ((0x45L & dirtyFlags) != 0) {
                    if (courseLimitPriceEmpty) {
                        dirtyFlags |= 0x1000;
                    } else {
                        dirtyFlags |= 0x800;
                    }
                }
            }
        }
        // Runs only when the price is non-zero. The fee is read again here because extraPrice is
        // otherwise filled only when a 0x51 bit is set, and a change to the price alone would
        // leave it at 0.
        if ((0x80L & dirtyFlags) != 0) {
            if (course != null) {
                extraPrice = course.getHomeServicePrice();
            }
            // Example: price 100 and fee 20 give format_course_price with 120 for tvTypeTeaPrice,
            // while tvTypeStuPrice gets the same format with 100.
            coursePriceFormatTea = this.getRoot().getResources().getString(R.string.format_course_price, coursePrice + extraPrice);
        }
        if ((0x800L & dirtyFlags) != 0) {
            courseLimitPriceFormat = String.format(this.getRoot().getResources().getString(R.string.format_limit_price), courseLimitPrice);
        }
        if ((0x61L & dirtyFlags) != 0) {
            if (courseCaptionEmpty) {
                courseCaptionText = "";
            } else {
                courseCaptionText = courseCaption;
            }
        }
        if ((0x43L & dirtyFlags) != 0) {
            if (courseSubjectEmpty) {
                subjectName = this.getRoot().getResources().getString(R.string.text_select_subject);
            } else {
                subjectName = courseSubject;
            }
        }
        if ((0x8000L & dirtyFlags) != 0) {
            priceFormat = this.getRoot().getResources().getString(R.string.format_course_price, coursePrice);
        }
        if ((0x59L & dirtyFlags) != 0) {
            // With price 0, both price labels show text_set_price_first instead of an amount,
            // whatever the fee.
            if (coursePriceEmpty) {
                coursePriceTeacher = this.getRoot().getResources().getString(R.string.text_set_price_first);
            } else {
                coursePriceTeacher = coursePriceFormatTea;
            }
        }
        if ((0x45L & dirtyFlags) != 0) {
            if (courseLimitPriceEmpty) {
                courseLimitPriceTip = "";
            } else {
                courseLimitPriceTip = courseLimitPriceFormat;
            }
        }
        if ((0x49L & dirtyFlags) != 0) {
            if (coursePriceEmpty) {
                coursePriceFormatStudent = this.getRoot().getResources().getString(R.string.text_set_price_first);
            } else {
                coursePriceFormatStudent = priceFormat;
            }
        }
        // Only a full refresh reaches this block. These texts come from resources, not the model,
        // so model changes never redo them. Items 1 and 2 of visitMode_Array label the two
        // checkboxes, and the caption heading is parsed as HTML.
        if ((0x40L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.checkboxStu, this.getFromArray(this.getRoot().getResources().getStringArray(R.array.visitMode_Array), 1));
            TextViewBindingAdapter.setText(this.checkboxTea, this.getFromArray(this.getRoot().getResources().getStringArray(R.array.visitMode_Array), 2));
            TextViewBindingAdapter.setText((TextView) this.txtCourseCaption, Html.fromHtml(this.getRoot().getResources().getString(R.string.html_text_course_caption)));
        }
        if ((0x61L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText((TextView) this.etCaption, (CharSequence) courseCaptionText);
        }
        if ((0x45L & dirtyFlags) != 0) {
            // Set as a hint rather than as text, so a price the user has typed is not overwritten.
            this.etPrice.setHint(courseLimitPriceTip);
        }
        if ((0x51L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText((TextView) this.tvExtraPrice, (CharSequence) extraPriceRule);
        }
        if ((0x43L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText((TextView) this.tvSubject, (CharSequence) subjectName);
        }
        if ((0x49L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText((TextView) this.tvTypeStuPrice, (CharSequence) coursePriceFormatStudent);
        }
        if ((0x59L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText((TextView) this.tvTypeTeaPrice, (CharSequence) coursePriceTeacher);
        }
    }

    public static ActivityAddCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ActivityAddCourseBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ActivityAddCourseBinding) DataBindingUtil.inflate(inflater, R.layout.activity_add_course, root, attachToRoot, component);
    }

    public static ActivityAddCourseBinding inflate(LayoutInflater inflater) {
        return ActivityAddCourseBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return ActivityAddCourseBinding.bind(inflater.inflate(R.layout.activity_add_course, null, false), component);
    }

    public static ActivityAddCourseBinding bind(View view) {
        return ActivityAddCourseBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseBinding bind(View view, DataBindingComponent component) {
        // The root must carry the activity_add_course layout tag; any other view makes this throw
        // instead of producing a mis-wired binding.
        if (!"layout/activity_add_course_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddCourseBinding(component, view);
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.titleBar, 10);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.txt_subject, 11);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.line1, 12);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.txt_price, 13);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.txt_unit_price, 14);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.tv_limit_price_tip, 15);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.line2, 16);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.ll_stu_way, 17);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.ll_tea_way, 18);
        ActivityAddCourseBinding.sViewsWithIds.put(R.id.tv_submit, 19);
    }
}
