/*
 * Fills one order-history row from an OrderCourseHistoryItemModel. setModel registers the model in
 * observable slot 0, sets bit 0x1 and requests a rebind. Property callbacks reach onChangeModel,
 * which maps each field id to its own dirty bit. executeBindings then calls only the getters whose
 * bits are set and writes the results into the views: avatar, name, course info, and
 * status-dependent visibility and background. Bit 0x10 comes from invalidateAll and appears in
 * every mask, so it refreshes the whole row.
 */
package com.box.yyej.teacher.databinding;

import android.databinding.ViewDataBinding;

import com.box.yyej.teacher.R;

public class ItemOrderCourseHistoryBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // views
  public final com.box.yyej.base.ui.view.ImageLoaderView ivAvatar;
  public final android.view.View line;
  private final android.view.View mboundView7;
  public final android.widget.LinearLayout llBottom;
  public final com.box.yyej.base.ui.view.CenterDrawableTextView tvContact;
  public final android.widget.TextView tvCourseInfo;
  public final android.widget.TextView tvDate;
  public final com.box.yyej.base.ui.view.CenterDrawableTextView tvEnd;
  public final android.widget.TextView tvName;
  // variables
  private com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel mModel;
  private long mDirtyFlags = -1;

  public ItemOrderCourseHistoryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View[] roots) {
    // The layout can yield several top-level views. roots[0] becomes the binding's root, and
    // setRootTag(roots) tags all of them.
    super(bindingComponent, roots[0], 1);
    // Allocates 9 slots, indexes 0 to 8. Because sViewsWithIds is null, every view is located by
    // its binding tag.
    final Object[] bindings = mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds);
    this.ivAvatar = (com.box.yyej.base.ui.view.ImageLoaderView) bindings[0];
    // Each view's binding tag is cleared once it has been resolved into its field.
    this.ivAvatar.setTag(null);
    this.line = (android.view.View) bindings[4];
    this.line.setTag(null);
    this.llBottom = (android.widget.LinearLayout) bindings[5];
    this.llBottom.setTag(null);
    this.mboundView7 = (android.view.View) bindings[7];
    this.mboundView7.setTag(null);
    this.tvContact = (com.box.yyej.base.ui.view.CenterDrawableTextView) bindings[8];
    this.tvContact.setTag(null);
    this.tvCourseInfo = (android.widget.TextView) bindings[3];
    this.tvCourseInfo.setTag(null);
    this.tvDate = (android.widget.TextView) bindings[2];
    this.tvDate.setTag(null);
    this.tvEnd = (com.box.yyej.base.ui.view.CenterDrawableTextView) bindings[6];
    this.tvEnd.setTag(null);
    this.tvName = (android.widget.TextView) bindings[1];
    this.tvName.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // No field callback ever sets 0x10. Every mask tested in executeBindings includes it, so
        // this bit rebinds each view.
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
      case 15 :
        setModel((com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  public void setModel(com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel Model) {
    // Moves the change listener from the previous model to the new one. A null model leaves
    // nothing registered.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that variable 15 changed.
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel getModel() {
    return mModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeModel((com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field 0 maps to 0x1, which is in every mask. Field 10 maps to 0x2 (head url, mask 0x13), 18 to
   * 0x4 (name, mask 0x15) and 26 to 0x8 (course info, mask 0x19). Other ids return false, so no
   * rebind is requested.
   */
  private boolean onChangeModel(com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel Model, int fieldId) {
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
      case 26: {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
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
    int modelCourseStatusVisibility = 0;
    // Reading mModel once keeps every getter in this pass on the same instance.
    com.box.yyej.teacher.ui.model.OrderCourseHistoryItemModel model = mModel;
    java.lang.String modelName = null;
    android.graphics.drawable.Drawable modelCourseStatusBackground = null;
    byte modelLearnType = 0;
    float modelPrice = 0f;
    byte modelCourseStatus = 0;
    java.lang.String modelHeadUrl = null;
    java.lang.String modelSubjectName = null;

    // 0x1f covers every bit that a setter or callback can set.
    if ((dirtyFlags & 0x1fL) != 0) {


        // For example, field 18 gives 0x4. Then 0x4 & 0x15 is nonzero, so the name is read, while
        // 0x4 & 0x19 is 0, so course info is skipped.
        if ((dirtyFlags & 0x15L) != 0) {

                // With a null model the locals keep their defaults: null strings and zero numbers.
                if (model != null) {
                    // read model.name
                    modelName = model.getName();
                }
        }
        // learnType, price and subjectName are read together because setCourseInfo takes all three
        // at once.
        if ((dirtyFlags & 0x19L) != 0) {

                if (model != null) {
                    // read model.learnType
                    modelLearnType = model.getLearnType();
                    // read model.price
                    modelPrice = model.getPrice();
                    // read model.subjectName
                    modelSubjectName = model.getSubjectName();
                }
        }
        // Mask 0x11 has no per-field bit, so course status is recomputed only on a model swap or
        // invalidateAll.
        if ((dirtyFlags & 0x11L) != 0) {


                if (model != null) {
                    // read model.courseStatus
                    modelCourseStatus = model.getCourseStatus();
                }


                // read model.courseStatus == 2
                boolean modelGetCourseStatus2 = (modelCourseStatus) == (2);
            // These bits record which branch was taken. No later test in this method uses a mask
            // above 0x1f, so they do not change which views update.
            if((dirtyFlags & 0x11L) != 0) {
                if(modelGetCourseStatus2) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }


                // read model.courseStatus == 2 ? 0 : 8
            modelCourseStatusVisibility = ((modelGetCourseStatus2) ? (0) : (8));
                // read model.courseStatus == 2 ? bottom_right selector : bottom selector
            modelCourseStatusBackground = ((modelGetCourseStatus2) ? (getDrawableFromResource(R.drawable.selector_order_course_history_bottom_right)) : (getDrawableFromResource(R.drawable.selector_order_course_history_bottom)));
        }
        if ((dirtyFlags & 0x13L) != 0) {

                if (model != null) {
                    // read model.headUrl
                    modelHeadUrl = model.getHeadUrl();
                }
        }
    }
    // Each write uses the same mask as its read, so a view whose bits are clear keeps its old
    // value instead of receiving a default local.
    if ((dirtyFlags & 0x13L) != 0) {
        // api target 1

        com.box.yyej.teacher.ui.model.StudentModel.setImageUrl(this.ivAvatar, modelHeadUrl);
    }
    // mboundView7 and tvEnd share one visibility, and tvContact's background switches with them.
    if ((dirtyFlags & 0x11L) != 0) {
        // api target 1

        this.mboundView7.setVisibility(modelCourseStatusVisibility);
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvContact, modelCourseStatusBackground);
        this.tvEnd.setVisibility(modelCourseStatusVisibility);
    }
    // OrderCourseItemModel.setCourseInfo formats subject, learn type and price into tvCourseInfo.
    if ((dirtyFlags & 0x19L) != 0) {
        // api target 1

        com.box.yyej.teacher.ui.model.OrderCourseItemModel.setCourseInfo(this.tvCourseInfo, modelSubjectName, modelLearnType, modelPrice);
    }
    if ((dirtyFlags & 0x15L) != 0) {
        // api target 1

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, modelName);
    }
  }

  /**
   * Inflating through DataBindingUtil has the binding constructed for the inflated layout.
   */
  public static ItemOrderCourseHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static ItemOrderCourseHistoryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemOrderCourseHistoryBinding>inflate(inflater, com.box.yyej.teacher.R.layout.item_order_course_history, root, attachToRoot, bindingComponent);
  }
}
