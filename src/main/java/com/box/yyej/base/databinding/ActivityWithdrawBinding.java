/*
 * Binds the withdraw screen layout. The constructor collects the root and 5 views with ids into
 * fields by slot index. No variables or expressions are declared, so executeBindings only clears
 * the dirty flags and setVariable rejects every id. All the inflate and bind helpers end in the
 * constructor after the tag check in bind.
 */
package com.box.yyej.base.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.teacher.R;

public class ActivityWithdrawBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the mapBindings result. Slots run from 1 to 5, and slot 0
     * is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(com.box.yyej.base.R.id.promptTv, 2);
        sViewsWithIds.put(com.box.yyej.base.R.id.withdrawPanel, 3);
        sViewsWithIds.put(R.id.submitBtn, 4);
        sViewsWithIds.put(com.box.yyej.base.R.id.withdrawInfoTv, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView promptTv;
    public final android.widget.Button submitBtn;
    public final com.box.yyej.base.ui.view.TitleBar titleBar;
    public final android.widget.TextView withdrawInfoTv;
    public final com.box.yyej.base.ui.view.WithdrawPanel withdrawPanel;

    /**
     * -1 sets every bit, so bindings count as pending until the first executeBindings clears them.
     */
    private long mDirtyFlags = -1;

    public ActivityWithdrawBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 6 covers the root plus the 5 id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then records this
        // binding on the root.
        this.mboundView0.setTag(null);
        this.promptTv = (android.widget.TextView) bindings[2];
        this.submitBtn = (android.widget.Button) bindings[4];
        this.titleBar = (com.box.yyej.base.ui.view.TitleBar) bindings[1];
        this.withdrawInfoTv = (android.widget.TextView) bindings[5];
        this.withdrawPanel = (com.box.yyej.base.ui.view.WithdrawPanel) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks the binding dirty, because no variable has a bit of its own.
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

    /**
     * With no declared variables, every variableId returns false.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags under the lock. No expressions exist, so no view is
            // updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityWithdrawBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWithdrawBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityWithdrawBinding>inflate(inflater, com.box.yyej.base.R.layout.activity_withdraw, root, attachToRoot, bindingComponent);
    }
    public static ActivityWithdrawBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and without attaching, then passes the view through bind's tag
     * check.
     */
    public static ActivityWithdrawBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.box.yyej.base.R.layout.activity_withdraw, null, false), bindingComponent);
    }
    public static ActivityWithdrawBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWithdrawBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not "layout/activity_withdraw_0", including a null tag,
        // with a RuntimeException that shows the tag found.
        if (!"layout/activity_withdraw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWithdrawBinding(bindingComponent, view);
    }

}
