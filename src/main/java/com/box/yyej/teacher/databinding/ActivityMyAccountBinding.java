/*
 * Binds the activity_my_account layout, whose root is an AutoLinearLayout, to typed fields for
 * balanceLl, balanceTv, myBalanceTv, withdrawBtn, viewpagerTab and viewpager, and has no data
 * variables. The constructor resolves seven slots from the static id table through mapBindings and
 * casts them into the fields. Wiring viewpagerTab to viewpager and filling the text views are left
 * to the caller. The inflate overloads lead to the constructor through DataBindingUtil or bind,
 * and the dirty-flag cycle only tracks one invalidation bit.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.base.ui.view.smarttablayout.SmartTabLayout;
import com.box.yyej.teacher.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ActivityMyAccountBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must match the casts in the constructor. withdrawBtn, at 4, is read as a
     * TextView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.balanceLl, 1);
        sViewsWithIds.put(R.id.balanceTv, 2);
        sViewsWithIds.put(R.id.myBalanceTv, 3);
        sViewsWithIds.put(R.id.withdrawBtn, 4);
        sViewsWithIds.put(R.id.viewpagerTab, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }
    // views
    @NonNull
    public final RelativeLayout balanceLl;
    @NonNull
    public final TextView balanceTv;
    @NonNull
    private final AutoLinearLayout mboundView0;
    @NonNull
    public final TextView myBalanceTv;
    @NonNull
    public final ViewPager viewpager;
    @NonNull
    public final SmartTabLayout viewpagerTab;
    @NonNull
    public final TextView withdrawBtn;

    /**
     * Every bit is set at first, and invalidateAll in the constructor replaces that with 0x1.
     */
    private long mDirtyFlags = -1L;
    public ActivityMyAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 and the six ids at 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.balanceLl = (RelativeLayout) bindings[1];
        this.balanceTv = (TextView) bindings[2];
        this.mboundView0 = (AutoLinearLayout) bindings[0];
        // Clears the root's layout tag once mapped. setRootTag then stores this binding on the
        // root for later lookup.
        this.mboundView0.setTag(null);
        this.myBalanceTv = (TextView) bindings[3];
        this.viewpager = (ViewPager) bindings[6];
        this.viewpagerTab = (SmartTabLayout) bindings[5];
        this.withdrawBtn = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // The lock pairs with hasPendingBindings and executeBindings, which read the same flag
        // under it.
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
        // The layout declares no variables, so every id returns false.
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
        // Clearing the flag is the whole pass, since no view takes a bound value.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching it to root only
        // when attachToRoot is true.
        return (ActivityMyAccountBinding)DataBindingUtil.<ActivityMyAccountBinding>inflate(inflater, R.layout.activity_my_account, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and without attaching, then relies on bind to check the tag.
        return bind(inflater.inflate(R.layout.activity_my_account, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMyAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMyAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag. Any other view makes bind throw a
        // RuntimeException naming the tag it had.
        if ("layout/activity_my_account_0".equals(view.getTag())) {
            return new ActivityMyAccountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
