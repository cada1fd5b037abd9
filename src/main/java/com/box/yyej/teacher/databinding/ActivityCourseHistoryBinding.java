/*
 * Binds the activity_course_history layout to an observable CourseHistoryActivityModel held in
 * mData, writing its headUrl, name, date, earn and count into the avatar, two text views and two
 * DrawTextViews. Calling setData, or a property change on the model, sets bits in mDirtyFlags and
 * schedules executeBindings. That pass snapshots the bits, reads only the getters whose masks
 * match, and pushes the results to the matching views. The other views, such as titleBar,
 * recyclerView and tvContactStu, are only exposed as fields for the caller to configure.
 * Construction goes through the same inflate-or-bind path, guarded by the root tag check.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.base.ui.view.DrawTextView;
import com.box.yyej.base.ui.view.GlideTextView;
import com.box.yyej.base.ui.view.ImageLoaderView;
import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.model.CourseHistoryActivityModel;
import com.box.yyej.teacher.ui.model.StudentModel;
import com.box.yyej.teacher.ui.view.RippleButton;

public class ActivityCourseHistoryBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only slots 6 to 11. Slots 1 to 5 hold the views that receive bound values, and
     * mapBindings locates those without this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 6);
        sViewsWithIds.put(R.id.tv_contact_stu, 7);
        sViewsWithIds.put(R.id.ll_earn, 8);
        sViewsWithIds.put(R.id.tv_commend, 9);
        sViewsWithIds.put(R.id.tv_sign, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
    }
    // views
    @NonNull
    public final ImageLoaderView ivAvatar;
    @NonNull
    public final LinearLayout llEarn;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final DrawTextView mboundView4;
    @NonNull
    private final DrawTextView mboundView5;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvCommend;
    @NonNull
    public final GlideTextView tvContactStu;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final RippleButton tvSign;
    // variables
    @Nullable
    private CourseHistoryActivityModel mData;

    /**
     * Bit layout: 0x1 whole model, 0x2 headUrl, 0x4 name, 0x8 date, 0x10 earn, 0x20 count, 0x40
     * full invalidation. The initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    public ActivityCourseHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observer slot, local field 0, which setData uses to watch the model.
        super(bindingComponent, root, 1);
        // Twelve slots: the root at 0 and indices 1 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivAvatar = (ImageLoaderView) bindings[1];
        // Tags are cleared only on the views that receive bound values, slots 0 to 5. The id-only
        // views keep their tags.
        this.ivAvatar.setTag(null);
        this.llEarn = (LinearLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (DrawTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (DrawTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.recyclerView = (RecyclerView) bindings[11];
        this.titleBar = (TitleBar) bindings[6];
        this.tvCommend = (TextView) bindings[9];
        this.tvContactStu = (GlideTextView) bindings[7];
        this.tvDate = (TextView) bindings[3];
        this.tvDate.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvSign = (RippleButton) bindings[10];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidate-all bit. Every view mask in executeBindings includes it
                // (0x43, 0x45, 0x49, 0x51, 0x61), so the next pass refreshes all five bound views.
                mDirtyFlags = 0x40L;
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
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 7 is the only one accepted, and it routes to setData. Any other id
            // returns false without storing anything.
            case 7 :
                setData((CourseHistoryActivityModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable CourseHistoryActivityModel Data) {
        // Moves the observer at local field 0 to the new model, so its later property changes
        // reach onFieldChange and the previous model no longer triggers rebinds.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is in every view's mask, so a new model refreshes all five bound views.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding with id 7, the same id that setVariable accepts,
        // before scheduling the pass.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public CourseHistoryActivityModel getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed object, the model registered in setData. Any other
        // field is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeData((CourseHistoryActivityModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(CourseHistoryActivityModel Data, int fieldId) {
        // Translates the model's property id into one dirty bit. Property 0 marks the whole model,
        // while 10, 18, 8, 9 and 5 mark headUrl, name, date, earn and count, as the masks in
        // executeBindings show. Returning true tells the base class a rebind is needed; unknown
        // ids return false and change nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 8: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String dataCountToString = null;
        String dataEarnToStringStringValueOfFloat = null;
        String dataDate = null;
        String dataHeadUrl = null;
        String dataName = null;
        float dataEarn = 0;
        int dataCount = 0;
        // Snapshots and clears under the lock, so a change signalled during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseHistoryActivityModel data = mData;

        // 0x7f covers all seven bits. If none is set there is nothing to read, and since every
        // view mask lies within it, no view is touched either.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: if only property 9 fired, dirtyFlags is 0x10. 0x10 & 0x51 is nonzero, so
            // earn is reread and formatted. 0x10 & 0x43, 0x45, 0x49 and 0x61 are all zero, so
            // headUrl, name, date and count are neither read nor pushed to their views.
            if ((dirtyFlags & 0x51L) != 0) {

                    // With a null model, dataEarn stays 0 and is still passed through
                    // StringHelper.toMoney, so mboundView4 still receives a string.
                    if (data != null) {
                        // read data.earn
                        dataEarn = data.getEarn();
                    }


                    // format data.earn as money
                    dataEarnToStringStringValueOfFloat = String.valueOf(StringHelper.toMoney(dataEarn));
            }
            if ((dirtyFlags & 0x43L) != 0) {



                    if (data != null) {
                        // read data.headUrl
                        dataHeadUrl = data.getHeadUrl();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {



                    if (data != null) {
                        // read data.date
                        dataDate = data.getDate();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {



                    if (data != null) {
                        // read data.name
                        dataName = data.getName();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {


                // With a null model, dataCount stays 0, so mboundView5 receives "0" rather than
                // null.
                if (data != null) {
                    // read data.count
                    dataCount = data.getCount();
                }


                // read String.valueOf(data.count)
                dataCountToString = String.valueOf(dataCount);
            }
        }
        // Views are written only after all values are computed, each under the same mask that
        // computed its value. A view is therefore never given a value that this pass skipped
        // reading.
        if ((dirtyFlags & 0x43L) != 0) {

            // Loads the avatar through the static StudentModel.setImageUrl helper, which receives
            // null when the model is null.
            StudentModel.setImageUrl(this.ivAvatar, dataHeadUrl);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.mboundView4.setDrawTitle(dataEarnToStringStringValueOfFloat);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView5.setDrawTitle(dataCountToString);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.tvDate, dataDate);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, dataName);
        }
    }
    @NonNull
    public static ActivityCourseHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCourseHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCourseHistoryBinding)DataBindingUtil.<ActivityCourseHistoryBinding>inflate(inflater, R.layout.activity_course_history, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCourseHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCourseHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind, which checks
        // the tag.
        return bind(inflater.inflate(R.layout.activity_course_history, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCourseHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCourseHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag differs from this marker, such as the root of another layout, makes
        // bind throw instead of building a mismatched binding.
        if ("layout/activity_course_history_0".equals(view.getTag())) {
            return new ActivityCourseHistoryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
