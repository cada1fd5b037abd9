/*
 * Holds the views of the item_course_history layout as fields but binds no data, since there are
 * no variables and no observed fields. Callers set text and images themselves through the public
 * fields. The constructor maps eight slots and marks the binding dirty, and executeBindings only
 * clears that flag. The static inflate and bind methods create it, and bind rejects a view without
 * this layout's root tag.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.teacher.R;

public class ItemCourseHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids fill slots 1 to 7; slot 0 is the root layout, read without an id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_center, 1);
        sViewsWithIds.put(R.id.iv_center, 2);
        sViewsWithIds.put(R.id.tv_date, 3);
        sViewsWithIds.put(R.id.ll_info, 4);
        sViewsWithIds.put(R.id.tv_course_info_number, 5);
        sViewsWithIds.put(R.id.tv_course_info, 6);
        sViewsWithIds.put(R.id.tv_call_back, 7);
    }
    // views
    public final android.widget.ImageView ivCenter;
    public final android.widget.LinearLayout llCenter;
    public final android.widget.LinearLayout llInfo;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvCallBack;
    public final android.widget.TextView tvCourseInfo;
    public final android.widget.TextView tvCourseInfoNumber;
    public final android.widget.TextView tvDate;

    // runtime
    private long mDirtyFlags = -1;

    public ItemCourseHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observed local fields, so onFieldChange never has a model to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivCenter = (android.widget.ImageView) bindings[2];
        this.llCenter = (android.widget.LinearLayout) bindings[1];
        this.llInfo = (android.widget.LinearLayout) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag left by layout mapping.
        this.rootLayout.setTag(null);
        this.tvCallBack = (android.widget.TextView) bindings[7];
        this.tvCourseInfo = (android.widget.TextView) bindings[6];
        this.tvCourseInfoNumber = (android.widget.TextView) bindings[5];
        this.tvDate = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only dirty bit; it just records that the one empty pass has not run yet.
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

    public boolean setVariable(int variableId, Object variable)  {
        // There are no layout variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty because nothing is observed; the method always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag so hasPendingBindings reports false; there are no views to write.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ItemCourseHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCourseHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ItemCourseHistoryBinding) DataBindingUtil.inflate(inflater, R.layout.item_course_history, root,
                attachToRoot, bindingComponent);
    }

    public static ItemCourseHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCourseHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_course_history, null, false), bindingComponent);
    }

    public static ItemCourseHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCourseHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_course_history_0, otherwise a RuntimeException
        // is thrown.
        if (!"layout/item_course_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCourseHistoryBinding(bindingComponent, view);
    }
}
