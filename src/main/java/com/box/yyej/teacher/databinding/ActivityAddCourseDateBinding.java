/*
 * Holds direct references to the views of the activity_add_course_date layout, such as the hour
 * and minute WheelStraightPicker and the confirm text, each found by id through mapBindings. The
 * layout binds no expressions, so executeBindings only resets the dirty flags and never writes to
 * a view. The dirty-flag and change callbacks still follow the ViewDataBinding pattern, with one
 * observed slot. Instances come from the static inflate and bind methods, which check the root's
 * layout tag first.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.view.WheelStraightPicker;
import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.model.AddCourseDateActivityModel;

public class ActivityAddCourseDateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llDayofweek;
    public final LinearLayout llDuration;
    public final LinearLayout llStartTime;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final WheelStraightPicker pickerHour;
    public final WheelStraightPicker pickerMinute;
    public final TitleBar titleBar;
    public final TextView tvSure;
    public final TextView txtDayofweek;
    public final TextView txtDuration;
    public final TextView txtStartTime;

    public ActivityAddCourseDateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Eleven slots: the root at index 0, and ten views at 1-10 taken from the id table in the
        // static block.
        Object[] bindings = ActivityAddCourseDateBinding.mapBindings(bindingComponent, root, 11, ActivityAddCourseDateBinding.sIncludes, ActivityAddCourseDateBinding.sViewsWithIds);
        this.llDayofweek = (LinearLayout) bindings[3];
        this.llDuration = (LinearLayout) bindings[5];
        this.llStartTime = (LinearLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.pickerHour = (WheelStraightPicker) bindings[8];
        this.pickerMinute = (WheelStraightPicker) bindings[9];
        this.titleBar = (TitleBar) bindings[1];
        this.tvSure = (TextView) bindings[10];
        this.txtDayofweek = (TextView) bindings[2];
        this.txtDuration = (TextView) bindings[4];
        this.txtStartTime = (TextView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full refresh; because no view is bound, the next executeBindings
            // just clears it.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 15 is accepted and reported as handled, but the value is not stored.
            case 15: {
                break;
            }
            default: {
                variableSet = false;
                break;
            }
        }
        return variableSet;
    }

    public void setModel(AddCourseDateActivityModel model) {
    }

    /**
     * Returns null in every case, because this binding holds no model.
     */
    public AddCourseDateActivityModel getModel() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean field;
        switch (localFieldId) {
            case 0: {
                field = this.onChangeModel((AddCourseDateActivityModel) object, fieldId);
                break;
            }
            default: {
                field = false;
                break;
            }
        }
        return field;
    }

    private boolean onChangeModel(AddCourseDateActivityModel model, int fieldId) {
        // Only property id 0 sets bit 0x1; any other id reports no change.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the snapshot and clearing the flags under the lock is all this method does.
        // Afterwards hasPendingBindings returns false until another flag is set.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityAddCourseDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ActivityAddCourseDateBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseDateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ActivityAddCourseDateBinding) DataBindingUtil.inflate(inflater, R.layout.activity_add_course_date, root, attachToRoot, component);
    }

    public static ActivityAddCourseDateBinding inflate(LayoutInflater inflater) {
        return ActivityAddCourseDateBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseDateBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        return ActivityAddCourseDateBinding.bind(inflater.inflate(R.layout.activity_add_course_date, null, false), component);
    }

    public static ActivityAddCourseDateBinding bind(View view) {
        return ActivityAddCourseDateBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddCourseDateBinding bind(View view, DataBindingComponent component) {
        // Rejects any view whose tag is not the activity_add_course_date layout tag, throwing with
        // the tag it found.
        if (!"layout/activity_add_course_date_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddCourseDateBinding(component, view);
    }

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.titleBar, 1);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.txt_dayofweek, 2);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.ll_dayofweek, 3);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.txt_duration, 4);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.ll_duration, 5);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.txt_start_time, 6);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.ll_start_time, 7);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.picker_hour, 8);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.picker_minute, 9);
        ActivityAddCourseDateBinding.sViewsWithIds.put(R.id.tv_sure, 10);
    }
}
