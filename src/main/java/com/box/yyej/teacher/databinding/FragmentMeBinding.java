/*
 * Binds a MeFragmentModel to the fragment_me layout. It fills in name, subject, teaching-age,
 * balance, pending-count, teacher-count and published-course text, and shows or hides views by
 * login and auth status. The constructor maps the layout's views into fields and marks everything
 * dirty. setModel starts observing the model, and each property change then sets one bit in
 * mDirtyFlags through onFieldChange and onChangeModel. executeBindings takes and clears those bits
 * under the object lock, then rewrites only the views whose masks match. The static inflate and
 * bind methods create the binding, and bind rejects a root view whose tag is not this layout's.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.teacher.R;
import com.box.yyej.teacher.ui.model.MeFragmentModel;

public class FragmentMeBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings has nothing nested to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 9 to 27 of the bindings array. Slots 0 to 8 hold the views this class
     * writes to, and the constructor reads them without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_top, 9);
        sViewsWithIds.put(R.id.iv_big_avatar, 10);
        sViewsWithIds.put(R.id.iv_avatar, 11);
        sViewsWithIds.put(R.id.myAccountLl, 12);
        sViewsWithIds.put(R.id.ll_order, 13);
        sViewsWithIds.put(R.id.ll_home, 14);
        sViewsWithIds.put(R.id.rl_certification, 15);
        sViewsWithIds.put(R.id.iv_arrow, 16);
        sViewsWithIds.put(R.id.txt_introduction, 17);
        sViewsWithIds.put(R.id.txt_photo_gallery, 18);
        sViewsWithIds.put(R.id.txt_teach_address, 19);
        sViewsWithIds.put(R.id.txt_teach_date, 20);
        sViewsWithIds.put(R.id.txt_publish_course, 21);
        sViewsWithIds.put(R.id.tv_recommend_app, 22);
        sViewsWithIds.put(R.id.rl_qr_code, 23);
        sViewsWithIds.put(R.id.iv_arrow1, 24);
        sViewsWithIds.put(R.id.tv_teacher_must_know, 25);
        sViewsWithIds.put(R.id.tv_online_service, 26);
        sViewsWithIds.put(R.id.tv_setting, 27);
    }
    // views
    public final android.widget.ImageView ivArrow;
    public final android.widget.ImageView ivArrow1;
    public final com.box.yyej.base.ui.view.ImageLoaderView ivAvatar;
    public final com.box.yyej.base.ui.view.ImageLoaderView ivBigAvatar;
    public final android.widget.LinearLayout llHome;
    public final android.widget.LinearLayout llOrder;
    public final android.widget.LinearLayout llSubject;
    /**
     * Slot 0, the root of the layout; kept private because only the binding itself touches it.
     */
    private final android.widget.ScrollView scrollView;
    private final android.widget.TextView subjectText;
    private final android.widget.TextView teachAgeText;
    private final android.widget.TextView balanceText;
    private final android.widget.TextView statusText;
    private final android.widget.TextView teacherCountText;
    private final android.widget.TextView publishCourseText;
    public final android.widget.LinearLayout myAccountLl;
    public final android.widget.RelativeLayout rlCertification;
    public final android.widget.RelativeLayout rlQrCode;
    public final android.widget.RelativeLayout rlTop;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvOnlineService;
    public final android.widget.TextView tvRecommendApp;
    public final android.widget.TextView tvSetting;
    public final android.widget.TextView tvTeacherMustKnow;
    public final android.widget.TextView txtIntroduction;
    public final android.widget.TextView txtPhotoGallery;
    public final android.widget.TextView txtPublishCourse;
    public final android.widget.TextView txtTeachAddress;
    public final android.widget.TextView txtTeachDate;
    // variables
    private MeFragmentModel mModel;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentMeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; the model occupies local field 0, matching
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // 28 slots: the 9 written views (0 to 8) plus the 19 id-mapped views (9 to 27).
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.ivArrow = (android.widget.ImageView) bindings[16];
        this.ivArrow1 = (android.widget.ImageView) bindings[24];
        this.ivAvatar = (com.box.yyej.base.ui.view.ImageLoaderView) bindings[11];
        this.ivBigAvatar = (com.box.yyej.base.ui.view.ImageLoaderView) bindings[10];
        this.llHome = (android.widget.LinearLayout) bindings[14];
        this.llOrder = (android.widget.LinearLayout) bindings[13];
        this.llSubject = (android.widget.LinearLayout) bindings[2];
        // Clears the tag left on the view by layout mapping, so the view's tag is free for other
        // use. The same is done for every view in slots 0 to 8.
        this.llSubject.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.subjectText = (android.widget.TextView) bindings[3];
        this.subjectText.setTag(null);
        this.teachAgeText = (android.widget.TextView) bindings[4];
        this.teachAgeText.setTag(null);
        this.balanceText = (android.widget.TextView) bindings[5];
        this.balanceText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[6];
        this.statusText.setTag(null);
        this.teacherCountText = (android.widget.TextView) bindings[7];
        this.teacherCountText.setTag(null);
        this.publishCourseText = (android.widget.TextView) bindings[8];
        this.publishCourseText.setTag(null);
        this.myAccountLl = (android.widget.LinearLayout) bindings[12];
        this.rlCertification = (android.widget.RelativeLayout) bindings[15];
        this.rlQrCode = (android.widget.RelativeLayout) bindings[23];
        this.rlTop = (android.widget.RelativeLayout) bindings[9];
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvOnlineService = (android.widget.TextView) bindings[26];
        this.tvRecommendApp = (android.widget.TextView) bindings[22];
        this.tvSetting = (android.widget.TextView) bindings[27];
        this.tvTeacherMustKnow = (android.widget.TextView) bindings[25];
        this.txtIntroduction = (android.widget.TextView) bindings[17];
        this.txtPhotoGallery = (android.widget.TextView) bindings[18];
        this.txtPublishCourse = (android.widget.TextView) bindings[21];
        this.txtTeachAddress = (android.widget.TextView) bindings[19];
        this.txtTeachDate = (android.widget.TextView) bindings[20];
        // Links this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // Forces the first pass of executeBindings to fill every bound view before any model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask tested in executeBindings (for example 0x601 and
                // 0x483), so one full pass refreshes all views.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet been written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 15 is routed to setModel and cast to MeFragmentModel, so an object of
            // another type throws ClassCastException. Any other id returns false, telling the
            // caller it was not consumed.
            case 15 : // model
                setModel((com.box.yyej.teacher.ui.model.MeFragmentModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setModel(MeFragmentModel Model) {
        // Registers the model as local field 0, so its property changes arrive in onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 appears in every mask in executeBindings, so swapping the model recomputes
            // all views.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know variable 15 has changed.
        notifyPropertyChanged(15);
        // Schedules executeBindings rather than running it now, so several setters can be batched
        // into one pass.
        super.requestRebind();
    }

    public MeFragmentModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field (the model); changes from anything else are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MeFragmentModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into one dirty bit, so only the views that depend on it are
     * rewritten. A true result tells the base class the change matters and a rebind is due.
     */
    private boolean onChangeModel(MeFragmentModel Model, int fieldId) {
        // all properties
        if (fieldId == 0) {
            // A whole-object change sets the same 0x1 bit as a new model, which refreshes
            // everything.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // logined
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // name
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // subject
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // authStatus
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // teachAge
        else if (fieldId == 27) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // balance
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // waithandleCount
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // teacherCount
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // publishCourseCount
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Property ids with no view depending on them leave the flags untouched and report no
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model is null: counts and balance format as 0, subject and
        // name stay null, and logined stays false, so the logged-out texts and visibilities are
        // shown.
        int teacherGetPublishCourseCount = 0;
        String javaLangStringFormatRootGetResourcesGetStringIdFormatPublishedCourseTeacherGetPublishCourseCount = null;
        int teacherProgrammingGroup2AuthstatusTwoInt0Visible8Visible = 0;
        float teacherGetBalance = 0.0f;
        java.lang.String statusTextModelLoginedTrueJavaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCountRootGetResourcesGetStringIdTextUnloginTryClass = null;
        int teacherGetAuthStatusProgrammingGroup2AuthstatusTwo = 0;
        int teacherGetTeacherCount = 0;
        int teacherGetTeachAge = 0;
        int teacherGetWaithandleCount = 0;
        String nameTextModelLoginedTrueTeacherGetNameRootGetResourcesGetStringIdTextRegisterLogin = null;
        int modelLoginedTrueInt0Visible4 = 0;
        String javaLangStringFormatRootGetResourcesGetStringIdFormatPassCertificationTeacherGetTeacherCount = null;
        java.lang.String teacherGetName = null;
        String teacherGetSubject = null;
        int modelLoginedTrueInt0Visible8 = 0;
        String javaLangStringFormatRootGetResourcesGetStringIdFormatTeachAgeTeacherGetTeachAge = null;
        com.box.yyej.teacher.ui.model.MeFragmentModel model = mModel;
        String javaLangStringFormatRootGetResourcesGetStringIdFormatBalanceTeacherGetBalance = null;
        boolean modelLogined = false;
        String javaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCount = null;

        // 0x7ff covers the eleven low bits that onChangeModel, setModel and invalidateAll can set;
        // without any of them no model value needs reading.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // 0x601 is 0x400 (full refresh) plus 0x200 (publishCourseCount) plus 0x1 (model). The
            // same pattern picks each property's own bit in the blocks below.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (model != null) {
                        // read Model.publishCourseCount
                        teacherGetPublishCourseCount = model.getPublishCourseCount();
                    }
                    // read String.format(Model.publishCourseCount)
                    javaLangStringFormatRootGetResourcesGetStringIdFormatPublishedCourseTeacherGetPublishCourseCount = java.lang.String.format(getRoot().getResources().getString(R.string.format_published_course), teacherGetPublishCourseCount);
            }
            // 0x411 adds the authStatus bit. Status 2 maps to 0 (VISIBLE), and any other status,
            // including 0 from a null model, maps to 8 (GONE) for the subject and teach-age texts.
            if ((dirtyFlags & 0x411L) != 0) {

                    if (model != null) {
                        // read Model.authStatus
                        teacherGetAuthStatusProgrammingGroup2AuthstatusTwo = model.getAuthStatus();
                    }


                    // read (Model.authStatus) == (2)
                    boolean teacherProgrammingGroup2AuthstatusTwo = (teacherGetAuthStatusProgrammingGroup2AuthstatusTwo) == (2);
                if((dirtyFlags & 0x411L) != 0) {
                    if(teacherProgrammingGroup2AuthstatusTwo) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read (Model.authStatus) == (2) ? 0 : 8
                    teacherProgrammingGroup2AuthstatusTwoInt0Visible8Visible = ((teacherProgrammingGroup2AuthstatusTwo) ? (0) : (8));
            }
            // 0x441 adds the balance bit; the float is passed to format_balance as is.
            if ((dirtyFlags & 0x441L) != 0) {

                    if (model != null) {
                        // read Model.balance
                        teacherGetBalance = model.getBalance();
                    }
                    // read String.format(Model.balance)
                    javaLangStringFormatRootGetResourcesGetStringIdFormatBalanceTeacherGetBalance = java.lang.String.format(getRoot().getResources().getString(R.string.format_balance), teacherGetBalance);
            }
            // 0x421 adds the teachAge bit, formatted through format_teach_age.
            if ((dirtyFlags & 0x421L) != 0) {

                    if (model != null) {
                        // read Model.teachAge
                        teacherGetTeachAge = model.getTeachAge();
                    }
                    // read String.format(Model.teachAge)
                    javaLangStringFormatRootGetResourcesGetStringIdFormatTeachAgeTeacherGetTeachAge = java.lang.String.format(getRoot().getResources().getString(R.string.format_teach_age), teacherGetTeachAge);
            }
            // 0x487 covers logined, name and waithandleCount, because the name text, status text
            // and visibility all depend on the login flag. It is read again whenever any of them
            // changes.
            if ((dirtyFlags & 0x487L) != 0) {

                    if (model != null) {
                        // read Model.logined
                        modelLogined = model.isLogined();
                    }
                // Only when logged in is bit 0x1000 set, so the pending count below is read and
                // formatted only for a logged-in model.
                if((dirtyFlags & 0x483L) != 0) {
                    if(modelLogined) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x403L) != 0) {
                    if(modelLogined) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                }
                // Only when logged in is bit 0x40000 set, so the model's name is read only then.
                if((dirtyFlags & 0x407L) != 0) {
                    if(modelLogined) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // Logged in gives 0 (VISIBLE) for all three views. Logged out makes llSubject
                // INVISIBLE (4), which keeps its space, and the two count texts GONE (8).
                if((dirtyFlags & 0x403L) != 0) {
                    // read (Model.logined) ? (0) : (4)
                    modelLoginedTrueInt0Visible4 = ((modelLogined) ? (0) : (4));
                    // read (Model.logined) ? (0) : (8)
                    modelLoginedTrueInt0Visible8 = ((modelLogined) ? (0) : (8));
                }
            }
            // 0x409 adds the subject bit; the subject is shown unformatted and may be null.
            if ((dirtyFlags & 0x409L) != 0) {

                    if (model != null) {
                        // read Model.subject
                        teacherGetSubject = model.getSubject();
                    }
            }
            // 0x501 adds the teacherCount bit, formatted through
            // format_pass_certification_teacher.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (model != null) {
                        // read Model.teacherCount
                        teacherGetTeacherCount = model.getTeacherCount();
                    }
                    // read String.format(Model.teacherCount)
                    javaLangStringFormatRootGetResourcesGetStringIdFormatPassCertificationTeacherGetTeacherCount = java.lang.String.format(getRoot().getResources().getString(R.string.format_pass_certification_teacher), teacherGetTeacherCount);
            }
        }
        // Tested outside the 0x7ff block because 0x1000 exists only on the local copy, set above
        // when logined is true.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (model != null) {
                    // read Model.waithandleCount
                    teacherGetWaithandleCount = model.getWaithandleCount();
                }
                // read String.format(Model.waithandleCount)
                javaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCount = java.lang.String.format(getRoot().getResources().getString(R.string.format_wait_handle), teacherGetWaithandleCount);
        }
        // Same pattern for the name: 0x40000 exists only when logined was true in this pass.
        if ((dirtyFlags & 0x40000L) != 0) {

                if (model != null) {
                    // read Model.name
                    teacherGetName = model.getName();
                }
        }
        // Example: logged out with 5 pending items still shows text_unlogin_try_class. Logged in
        // shows format_wait_handle filled with 5.
        if ((dirtyFlags & 0x483L) != 0) {
                // read (Model.logined) ? (String.format(Model.waithandleCount)) : (@string/text_unlogin_try_class)
                statusTextModelLoginedTrueJavaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCountRootGetResourcesGetStringIdTextUnloginTryClass = ((modelLogined) ? (javaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCount) : (getRoot().getResources().getString(R.string.text_unlogin_try_class)));
        }
        // Logged out shows text_register_login whatever the model's name is; logged in shows the
        // name, which may be null.
        if ((dirtyFlags & 0x407L) != 0) {
                // read (Model.logined) ? (Model.name) : (@string/text_register_login)
                nameTextModelLoginedTrueTeacherGetNameRootGetResourcesGetStringIdTextRegisterLogin = ((modelLogined) ? (teacherGetName) : (getRoot().getResources().getString(R.string.text_register_login)));
        }
        // Each view write below uses the same mask as the computation feeding it, so views whose
        // inputs did not change are left untouched.
        if ((dirtyFlags & 0x403L) != 0) {

            this.llSubject.setVisibility(modelLoginedTrueInt0Visible4);
            this.teacherCountText.setVisibility(modelLoginedTrueInt0Visible8);
            this.publishCourseText.setVisibility(modelLoginedTrueInt0Visible8);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            TextViewBindingAdapter.setText(this.subjectText, teacherGetSubject);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            // This auth-based visibility is set apart from the login-based visibility of
            // llSubject, and both apply.
            this.subjectText.setVisibility(teacherProgrammingGroup2AuthstatusTwoInt0Visible8Visible);
            this.teachAgeText.setVisibility(teacherProgrammingGroup2AuthstatusTwoInt0Visible8Visible);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            TextViewBindingAdapter.setText(this.teachAgeText, javaLangStringFormatRootGetResourcesGetStringIdFormatTeachAgeTeacherGetTeachAge);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            TextViewBindingAdapter.setText(this.balanceText, javaLangStringFormatRootGetResourcesGetStringIdFormatBalanceTeacherGetBalance);
        }
        if ((dirtyFlags & 0x483L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, statusTextModelLoginedTrueJavaLangStringFormatRootGetResourcesGetStringIdFormatWaitHandleTeacherGetWaithandleCountRootGetResourcesGetStringIdTextUnloginTryClass);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            TextViewBindingAdapter.setText(this.teacherCountText, javaLangStringFormatRootGetResourcesGetStringIdFormatPassCertificationTeacherGetTeacherCount);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.publishCourseText, javaLangStringFormatRootGetResourcesGetStringIdFormatPublishedCourseTeacherGetPublishCourseCount);
        }
        if ((dirtyFlags & 0x407L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, nameTextModelLoginedTrueTeacherGetNameRootGetResourcesGetStringIdTextRegisterLogin);
        }
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // Inflates fragment_me under the given parent and returns its binding, cast to this class.
        return (FragmentMeBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot,
                bindingComponent);
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root view is neither attached nor given layout
        // parameters from a parent.
        return bind(inflater.inflate(R.layout.fragment_me, null, false), bindingComponent);
    }

    public static FragmentMeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentMeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_me_0; any other view, including one from a
        // different layout, throws before construction.
        if (!"layout/fragment_me_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMeBinding(bindingComponent, view);
    }
}
