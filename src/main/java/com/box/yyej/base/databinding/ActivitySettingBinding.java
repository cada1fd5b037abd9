/*
 * Binds the settings screen layout. The constructor collects the root and 13 views with ids into
 * public fields by slot index. The layout has no variables or expressions, so setVariable accepts
 * nothing and executeBindings only clears the dirty flags. The static inflate and bind helpers all
 * end in the constructor, and bind first checks the root's layout tag.
 */
package com.box.yyej.base.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.teacher.R;

public class ActivitySettingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root view, which has no entry here, so the slots run from 1 to 13.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(com.box.yyej.base.R.id.content1, 2);
        sViewsWithIds.put(com.box.yyej.base.R.id.changePhoneTv, 3);
        sViewsWithIds.put(R.id.phoneTv, 4);
        sViewsWithIds.put(com.box.yyej.base.R.id.changePasswordTv, 5);
        sViewsWithIds.put(com.box.yyej.base.R.id.content2, 6);
        sViewsWithIds.put(com.box.yyej.base.R.id.rl_version, 7);
        sViewsWithIds.put(com.box.yyej.base.R.id.versionUpdateTv, 8);
        sViewsWithIds.put(com.box.yyej.base.R.id.tv_new_version, 9);
        sViewsWithIds.put(com.box.yyej.base.R.id.toUpdateTv, 10);
        sViewsWithIds.put(com.box.yyej.base.R.id.toScoreTv, 11);
        sViewsWithIds.put(com.box.yyej.base.R.id.userAgreementTv, 12);
        sViewsWithIds.put(com.box.yyej.base.R.id.loginOutTv, 13);
    }
    // views
    public final com.box.yyej.base.ui.view.GlideTextView changePasswordTv;
    public final android.widget.TextView changePhoneTv;
    public final com.zhy.autolayout.AutoRelativeLayout content1;
    public final com.zhy.autolayout.AutoRelativeLayout content2;
    public final android.widget.TextView loginOutTv;
    private final android.widget.RelativeLayout mboundView0;
    public final com.box.yyej.base.ui.view.GlideTextView phoneTv;
    public final android.widget.RelativeLayout rlVersion;
    public final com.box.yyej.base.ui.view.TitleBar titleBar;
    public final com.box.yyej.base.ui.view.GlideTextView toScoreTv;
    public final com.box.yyej.base.ui.view.GlideTextView toUpdateTv;
    public final android.widget.TextView tvNewVersion;
    public final com.box.yyej.base.ui.view.GlideTextView userAgreementTv;
    public final android.widget.TextView versionUpdateTv;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll sets the flags to 1.
     */
    private long mDirtyFlags = -1;

    public ActivitySettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills the slots by walking the root view's tree. The size of 14 is the root plus the 13
        // id-mapped views, and each field below takes its slot from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.changePasswordTv = (com.box.yyej.base.ui.view.GlideTextView) bindings[5];
        this.changePhoneTv = (android.widget.TextView) bindings[3];
        this.content1 = (com.zhy.autolayout.AutoRelativeLayout) bindings[2];
        this.content2 = (com.zhy.autolayout.AutoRelativeLayout) bindings[6];
        this.loginOutTv = (android.widget.TextView) bindings[13];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked on the root. setRootTag then records this
        // binding on the root, so the binding can be found from the view.
        this.mboundView0.setTag(null);
        this.phoneTv = (com.box.yyej.base.ui.view.GlideTextView) bindings[4];
        this.rlVersion = (android.widget.RelativeLayout) bindings[7];
        this.titleBar = (com.box.yyej.base.ui.view.TitleBar) bindings[1];
        this.toScoreTv = (com.box.yyej.base.ui.view.GlideTextView) bindings[11];
        this.toUpdateTv = (com.box.yyej.base.ui.view.GlideTextView) bindings[10];
        this.tvNewVersion = (android.widget.TextView) bindings[9];
        this.userAgreementTv = (com.box.yyej.base.ui.view.GlideTextView) bindings[12];
        this.versionUpdateTv = (android.widget.TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because the layout has no variables whose changes need bits
                // of their own.
                mDirtyFlags = 0x1L;
        }
        // Schedules a later call to executeBindings instead of running it here.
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

    /**
     * The layout declares no variables, so every variableId is rejected and the method always
     * returns false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them under the lock, so hasPendingBindings turns false.
            // There are no view updates to apply afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil, which can attach the result to root and uses the given
     * component for binding adapters.
     */
    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivitySettingBinding>inflate(inflater, com.box.yyej.base.R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }
    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, then passes the view to bind, which checks the
     * view's tag before building the binding.
     */
    public static ActivitySettingBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.box.yyej.base.R.layout.activity_setting, null, false), bindingComponent);
    }
    public static ActivitySettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivitySettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with a null tag, fails this check, because equals
        // is called on the literal. The exception message includes the tag actually found.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }

}
