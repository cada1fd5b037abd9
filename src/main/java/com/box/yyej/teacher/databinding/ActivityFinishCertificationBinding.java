/*
 * Binds the activity_finish_certification layout to typed fields for its tvStatus, ivAvatar,
 * tvName, tvSubject, tvTeachAge, tvTag and tvPhone views, and has no data variables. The
 * constructor fills eight slots from the static id table through mapBindings and assigns them to
 * the fields. The static inflate overloads reach the constructor through DataBindingUtil or
 * through bind, which requires the root view's layout tag. Nothing is data-bound, so the dirty
 * flag only records one invalidation bit, which executeBindings clears.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.base.ui.view.SelectableRoundedImageView;
import com.box.yyej.teacher.R;

public class ActivityFinishCertificationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The constructor's casts depend on these slot numbers. ivAvatar must stay at 2 because it is
     * read back as a SelectableRoundedImageView, and the other slots are read as TextViews.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_status, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_subject, 4);
        sViewsWithIds.put(R.id.tv_teach_age, 5);
        sViewsWithIds.put(R.id.tv_tag, 6);
        sViewsWithIds.put(R.id.tv_phone, 7);
    }
    // views
    @NonNull
    public final SelectableRoundedImageView ivAvatar;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSubject;
    @NonNull
    public final TextView tvTag;
    @NonNull
    public final TextView tvTeachAge;

    /**
     * Set to all ones here, then overwritten with 0x1 by invalidateAll at the end of the
     * constructor.
     */
    private long mDirtyFlags = -1L;
    public ActivityFinishCertificationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight entries: the root at 0 and the seven ids at 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivAvatar = (SelectableRoundedImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's layout tag is cleared here. setRootTag then records this binding on the
        // root for later lookup.
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[3];
        this.tvPhone = (TextView) bindings[7];
        this.tvStatus = (TextView) bindings[1];
        this.tvSubject = (TextView) bindings[4];
        this.tvTag = (TextView) bindings[6];
        this.tvTeachAge = (TextView) bindings[5];
        setRootTag(root);
        // Schedules an initial pass, so hasPendingBindings returns true until that pass clears the
        // flag.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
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
        // The layout declares no variables, so each id is refused.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flag under the lock. With no expressions to evaluate, this is all a
        // pass does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityFinishCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFinishCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding, attaching it to root
        // only when attachToRoot is true.
        return (ActivityFinishCertificationBinding)DataBindingUtil.<ActivityFinishCertificationBinding>inflate(inflater, R.layout.activity_finish_certification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFinishCertificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFinishCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then sends the root through bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.activity_finish_certification, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFinishCertificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFinishCertificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag string identifies this layout's root. Any other tag, or no tag, ends in a
        // RuntimeException that includes the tag it saw.
        if ("layout/activity_finish_certification_0".equals(view.getTag())) {
            return new ActivityFinishCertificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
