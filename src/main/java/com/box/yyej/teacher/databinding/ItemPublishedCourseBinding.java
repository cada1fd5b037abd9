/*
 * Renders one published-course row from a PublishedCourseItemModel. Subject text comes from
 * nickName, and the caption is an HTML-parsed format string. The type text goes through
 * PublishedCourseItemModel.setDoorWay with the door way and both prices. setCourse registers the
 * model in slot 0 and sets bit 0x1, and onChangeCourse turns property callbacks into bits 0x2, 0x4
 * or 0x8. executeBindings reads and writes only the groups whose mask matches, with 0x10 from
 * invalidateAll matching every group.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.ViewDataBinding;

import com.box.yyej.teacher.R;

public class ItemPublishedCourseBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // views
  public final android.view.View line1;
  public final android.view.View line2;
  public final android.widget.LinearLayout llOverPrice;
  public final android.widget.TextView tvCaption;
  public final android.widget.TextView tvSubject;
  public final android.widget.TextView tvType;
  // variables
  private com.box.yyej.teacher.ui.model.PublishedCourseItemModel mCourse;
  private long mDirtyFlags = -1;

  public ItemPublishedCourseBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View[] roots) {
    super(bindingComponent, roots[0], 1);
    // Allocates six slots, 0 to 5. With a null sViewsWithIds, every view is resolved by its
    // binding tag, which is then cleared.
    final Object[] bindings = mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds);
    this.line1 = (android.view.View) bindings[2];
    this.line1.setTag(null);
    this.line2 = (android.view.View) bindings[4];
    this.line2.setTag(null);
    this.llOverPrice = (android.widget.LinearLayout) bindings[0];
    this.llOverPrice.setTag(null);
    this.tvCaption = (android.widget.TextView) bindings[5];
    this.tvCaption.setTag(null);
    this.tvSubject = (android.widget.TextView) bindings[1];
    this.tvSubject.setTag(null);
    this.tvType = (android.widget.TextView) bindings[3];
    this.tvType.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is set by no callback and is part of every mask below, so each view rebinds.
        mDirtyFlags = 0x10L;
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 6 :
        setCourse((com.box.yyej.teacher.ui.model.PublishedCourseItemModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setCourse(com.box.yyej.teacher.ui.model.PublishedCourseItemModel Course) {
    // Moves the listener to the new course. A null course leaves nothing registered, and
    // executeBindings falls back to defaults.
    updateRegistration(0, Course);
    this.mCourse = Course;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  public com.box.yyej.teacher.ui.model.PublishedCourseItemModel getCourse() {
    return mCourse;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeCourse((com.box.yyej.teacher.ui.model.PublishedCourseItemModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field 0 maps to 0x1 (all masks), 19 to 0x2 (nickName, mask 0x13), 23 to 0x4 (prices and door
   * way, mask 0x15) and 4 to 0x8 (caption, mask 0x19).
   */
  private boolean onChangeCourse(com.box.yyej.teacher.ui.model.PublishedCourseItemModel Course, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
      case 4: {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
        return true;
      }
      case 19: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        return true;
      }
      case 23: {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String courseCaption = null;
    int courseDoorWay = 0;
    // The course is read once so the whole pass uses a single instance.
    com.box.yyej.teacher.ui.model.PublishedCourseItemModel course = mCourse;
    java.lang.String courseNickName = null;
    float coursePrice = 0f;
    android.text.Spanned tvCaptionAndroidTextHtmlFromHtmlGetRootGetResourcesGetStringRAndroidStringFormateTextCaptionTvCaptionCourseCaptionString = null;
    java.lang.String courseCaptionString = null;
    float courseHomeServicePrice = 0f;

    if ((dirtyFlags & 0x1fL) != 0) {


        // For example, field 23 gives 0x4. Then 0x4 & 0x15 is nonzero, so all three values are
        // read, while 0x4 & 0x19 and 0x4 & 0x13 are 0, so the caption and subject stay untouched.
        if ((dirtyFlags & 0x15L) != 0) {

                if (course != null) {
                    // read course.price
                    coursePrice = course.getPrice();
                    // read course.homeServicePrice
                    courseHomeServicePrice = course.getHomeServicePrice();
                    // read course.doorWay
                    courseDoorWay = course.getDoorWay();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (course != null) {
                    // read course.caption
                    courseCaption = course.getCaption();
                }


                // read course.caption == null
                boolean courseCaptionJavaLangObjectNull = (courseCaption) == (null);
            // The 0x20 and 0x40 bits only record the branch taken. No later test in this method
            // checks them.
            if((dirtyFlags & 0x19L) != 0) {
                if(courseCaptionJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read course.caption == null ? "" : course.caption
            courseCaptionString = ((courseCaptionJavaLangObjectNull) ? ("") : (courseCaption));
        }
        if ((dirtyFlags & 0x13L) != 0) {

                if (course != null) {
                    // read course.nickName
                    courseNickName = course.getNickName();
                }
        }
    }
    // The caption is inserted into R.string.format_text_caption using the root view's resources,
    // and the result is parsed as HTML into a Spanned.
    if ((dirtyFlags & 0x19L) != 0) {

            // read Html.fromHtml(format_text_caption with the caption)
        tvCaptionAndroidTextHtmlFromHtmlGetRootGetResourcesGetStringRAndroidStringFormateTextCaptionTvCaptionCourseCaptionString = android.text.Html.fromHtml(getRoot().getResources().getString(R.string.format_text_caption, courseCaptionString));
    }
    // Uses the same 0x19 mask as the computation above, so the Spanned is always fresh when it is
    // set.
    if ((dirtyFlags & 0x19L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCaption, tvCaptionAndroidTextHtmlFromHtmlGetRootGetResourcesGetStringRAndroidStringFormateTextCaptionTvCaptionCourseCaptionString);
    }
    if ((dirtyFlags & 0x13L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubject, courseNickName);
    }
    // setDoorWay receives zeros when the course is null, because those are the local defaults.
    if ((dirtyFlags & 0x15L) != 0) {
        // api target 1

        com.box.yyej.teacher.ui.model.PublishedCourseItemModel.setDoorWay(this.tvType, courseDoorWay, coursePrice, courseHomeServicePrice);
    }
  }

  public static ItemPublishedCourseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * DataBindingUtil inflates item_published_course and returns its binding, attaching the view to
   * root only when attachToRoot is true.
   */
  public static ItemPublishedCourseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemPublishedCourseBinding>inflate(inflater, com.box.yyej.teacher.R.layout.item_published_course, root, attachToRoot, bindingComponent);
  }
}
