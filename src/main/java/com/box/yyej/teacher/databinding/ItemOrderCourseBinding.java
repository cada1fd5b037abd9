/*
 * Binds the views of the item_order_course layout. The static table gives each of seven view ids a
 * slot in the bindings array, the constructor casts each slot into a public field, and the static
 * inflate and bind factories build instances. The orderCourse variable is accepted by setVariable,
 * but no value is stored or pushed to any view, and executeBindings only clears the dirty flags.
 * Dirty state lives in mDirtyFlags and is read and written while holding the instance lock.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.ViewDataBinding;

import com.box.yyej.teacher.R;

public class ItemOrderCourseBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its index in the bindings array. Index 0 is the root layout, so these
    // ids fill 1 to 7, and the 8 passed to mapBindings is the array length.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.tv_name, 2);
    sViewsWithIds.put(R.id.tv_course_info, 3);
    sViewsWithIds.put(R.id.line, 4);
    sViewsWithIds.put(R.id.tv_contact, 5);
    sViewsWithIds.put(R.id.tv_agree, 6);
    sViewsWithIds.put(R.id.tv_refuse, 7);
  }
  // views
  public final com.box.yyej.base.ui.view.ImageLoaderView ivAvatar;
  public final android.view.View line;
  private final com.zhy.autolayout.AutoRelativeLayout rootLayout;
  public final android.widget.TextView tvAgree;
  public final android.widget.TextView tvContact;
  public final android.widget.TextView tvCourseInfo;
  public final android.widget.TextView tvName;
  public final android.widget.TextView tvRefuse;
  /**
   * Starting at -1 sets every bit, so hasPendingBindings reports true even before invalidateAll
   * runs.
   */
  private long mDirtyFlags = -1;

  public ItemOrderCourseBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    // The 1 reserves one observable slot, which onFieldChange sees as localFieldId 0.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.ivAvatar = (com.box.yyej.base.ui.view.ImageLoaderView) bindings[1];
    this.line = (android.view.View) bindings[4];
    this.rootLayout = (com.zhy.autolayout.AutoRelativeLayout) bindings[0];
    // bind() checks the layout tag before this constructor runs, and here it is cleared.
    // setRootTag then links the root view to this binding.
    this.rootLayout.setTag(null);
    this.tvAgree = (android.widget.TextView) bindings[6];
    this.tvContact = (android.widget.TextView) bindings[5];
    this.tvCourseInfo = (android.widget.TextView) bindings[3];
    this.tvName = (android.widget.TextView) bindings[2];
    this.tvRefuse = (android.widget.TextView) bindings[7];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment replaces any bits already set with the single 0x2 bit.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Bindings stay pending until executeBindings zeroes the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 21 returns true. For id 21 the passed object is ignored, and any other id returns
    // false so the caller can tell the variable does not belong to this layout.
    switch (variableId) {
      // orderCourse variable is accepted but not bound
      case 21 :
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setOrderCourse(com.box.yyej.teacher.ui.model.OrderCourseItemModel OrderCourse) {

  }
  public com.box.yyej.teacher.ui.model.OrderCourseItemModel getOrderCourse() {
    // Returns null whatever was passed to setOrderCourse, because no field keeps it.
    return null;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is watched. Field 0 sets bit 0x1 and reports a change, and every other field id
    // returns false.
    switch (localFieldId) {
        case 0 :
            return onChangeOrderCourse((com.box.yyej.teacher.ui.model.OrderCourseItemModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeOrderCourse(com.box.yyej.teacher.ui.model.OrderCourseItemModel OrderCourse, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock, so a change that arrives during a pass sets
    // fresh bits for the next pass. No view is written here.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

  public static ItemOrderCourseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemOrderCourseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout with the given parent, which supplies layout params.
    return android.databinding.DataBindingUtil.<ItemOrderCourseBinding>inflate(inflater, com.box.yyej.teacher.R.layout.item_order_course, root, attachToRoot, bindingComponent);
  }
  public static ItemOrderCourseBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemOrderCourseBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // Inflates without a parent, then relies on bind() to check the tag.
    return bind(inflater.inflate(com.box.yyej.teacher.R.layout.item_order_course, null, false), bindingComponent);
  }
  public static ItemOrderCourseBinding bind(android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemOrderCourseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
    // A view from another layout, or one with no tag (getTag() is null, so equals fails), throws
    // here instead of being cast into the wrong fields.
    if (!"layout/item_order_course_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemOrderCourseBinding(bindingComponent, view);
  }
}
