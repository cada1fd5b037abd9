/*
 * Binds the activity_add_teach_adress layout to typed view fields, and has no data variables. The
 * static id table and mapBindings fill eight view slots once, in the constructor, and the fields
 * then give direct access to the titleBar, the street text views and edit texts, fgx and
 * submitBtn. Every static inflate and bind method ends in the constructor, either through
 * DataBindingUtil or through bind, which first checks the root view's layout tag. Nothing in the
 * layout is bound, so the dirty-flag cycle only records and clears one invalidation bit.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.teacher.R;

public class ActivityAddTeachAdressBinding extends ViewDataBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its fixed slot in the array that mapBindings returns. The constructor
     * reads the slots by these same numbers, so changing a number here without changing the
     * matching cast there puts the wrong view in a field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.streetTv, 2);
        sViewsWithIds.put(R.id.street1Tv, 3);
        sViewsWithIds.put(R.id.fgx, 4);
        sViewsWithIds.put(R.id.streetNumTv, 5);
        sViewsWithIds.put(R.id.streetNum1Tv, 6);
        sViewsWithIds.put(R.id.submitBtn, 7);
    }
    // views
    @NonNull
    public final View fgx;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText street1Tv;
    @NonNull
    public final EditText streetNum1Tv;
    @NonNull
    public final TextView streetNumTv;
    @NonNull
    public final TextView streetTv;
    @NonNull
    public final Button submitBtn;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x1
     * before any binding pass reads it.
     */
    private long mDirtyFlags = -1L;
    public ActivityAddTeachAdressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, plus the seven ids above at 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.fgx = (View) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag once mapBindings has read it. setRootTag then attaches this
        // binding to the root, so the binding can later be looked up from the view.
        this.mboundView0.setTag(null);
        this.street1Tv = (EditText) bindings[3];
        this.streetNum1Tv = (EditText) bindings[6];
        this.streetNumTv = (TextView) bindings[5];
        this.streetTv = (TextView) bindings[2];
        this.submitBtn = (Button) bindings[7];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so a first executeBindings runs even
        // though there is nothing to set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The flag is written under the object lock because hasPendingBindings and executeBindings
        // read it under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is rejected with false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them in one locked step, so
            // hasPendingBindings reports false afterwards. There are no expressions to evaluate
            // with the snapshot.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityAddTeachAdressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTeachAdressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which attaches the result to root only when
        // attachToRoot is true.
        return (ActivityAddTeachAdressBinding)DataBindingUtil.<ActivityAddTeachAdressBinding>inflate(inflater, R.layout.activity_add_teach_adress, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAddTeachAdressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTeachAdressBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag and binds the result
        // through bind.
        return bind(inflater.inflate(R.layout.activity_add_teach_adress, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAddTeachAdressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAddTeachAdressBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker string is accepted. Any other view,
        // including the root of a different layout, makes bind throw a RuntimeException that names
        // the tag it found.
        if ("layout/activity_add_teach_adress_0".equals(view.getTag())) {
            return new ActivityAddTeachAdressBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
