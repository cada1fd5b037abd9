/*
 * Maps layouts and property ids to the binding classes built for them, across layouts from both
 * the teacher R and the base R. getDataBinder picks a binding class by layout resource id and
 * builds it around views that are already inflated. getLayoutId turns a root view's tag string
 * back into that layout id, so its result can feed getDataBinder. convertBrIdToString turns a
 * bindable property id back into its name through the InnerBrLookup table. In every lookup, 0 or
 * null means the layout or id is not listed here.
 */
package android.databinding;

import com.box.yyej.base.databinding.ActivityFeedbackBinding;
import com.box.yyej.base.databinding.ActivityMainBinding;
import com.box.yyej.base.databinding.ActivitySelectAdressBinding;
import com.box.yyej.base.databinding.ActivitySettingBinding;
import com.box.yyej.base.databinding.ActivityWithdrawBinding;
import com.box.yyej.base.databinding.FragmentLoginBinding;
import com.box.yyej.base.databinding.FragmentMessageBinding;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.databinding.ActivityAddCourseBinding;
import com.box.yyej.teacher.databinding.ActivityAddCourseDateBinding;
import com.box.yyej.teacher.databinding.ActivityAddTeachAdressBinding;
import com.box.yyej.teacher.databinding.ActivityCourseDateBinding;
import com.box.yyej.teacher.databinding.ActivityCourseHistoryBinding;
import com.box.yyej.teacher.databinding.ActivityFinishCertificationBinding;
import com.box.yyej.teacher.databinding.ActivityLoadingBinding;
import com.box.yyej.teacher.databinding.ActivityMyAccountBinding;
import com.box.yyej.teacher.databinding.ActivityTeachAdressBinding;
import com.box.yyej.teacher.databinding.FragmentMeBinding;
import com.box.yyej.teacher.databinding.ItemCourseHistoryBinding;
import com.box.yyej.teacher.databinding.ItemOrderCourseBinding;
import com.box.yyej.teacher.databinding.ItemOrderCourseHistoryBinding;
import com.box.yyej.teacher.databinding.ItemPublishedCourseBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Builds the binding for one inflated root view. Layouts from the base module are matched
   * against com.box.yyej.base.R ids and the rest against the teacher R.
   */
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
    switch(layoutId) {
        // Most cases delegate to the binding class's static bind. For the shown classes
        // (ActivitySettingBinding, ActivityWithdrawBinding), bind throws a RuntimeException when
        // the view's tag is not that layout's "layout/<name>_0" tag.
        case  R.layout.activity_add_course:
            return ActivityAddCourseBinding.bind(view, bindingComponent);
        case  R.layout.activity_add_course_date:
            return ActivityAddCourseDateBinding.bind(view, bindingComponent);
        case  R.layout.activity_add_teach_adress:
            return ActivityAddTeachAdressBinding.bind(view, bindingComponent);
        case  R.layout.activity_course_date:
            return ActivityCourseDateBinding.bind(view, bindingComponent);
        case  R.layout.activity_course_history:
            return ActivityCourseHistoryBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.activity_feedback:
            return ActivityFeedbackBinding.bind(view, bindingComponent);
        case  R.layout.activity_finish_certification:
            return ActivityFinishCertificationBinding.bind(view, bindingComponent);
        case  R.layout.activity_loading:
            return ActivityLoadingBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.activity_main:
            return ActivityMainBinding.bind(view, bindingComponent);
        case  R.layout.activity_my_account:
            return ActivityMyAccountBinding.bind(view, bindingComponent);
        case  R.layout.activity_select_adress:
            return ActivitySelectAdressBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.activity_setting:
            return ActivitySettingBinding.bind(view, bindingComponent);
        case  R.layout.activity_teach_adress:
            return ActivityTeachAdressBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.activity_withdraw:
            return ActivityWithdrawBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.fragment_login:
            return FragmentLoginBinding.bind(view, bindingComponent);
        case  R.layout.fragment_me:
            return FragmentMeBinding.bind(view, bindingComponent);
        case  com.box.yyej.base.R.layout.fragment_message:
            return FragmentMessageBinding.bind(view, bindingComponent);
        case  R.layout.item_course_history:
            return ItemCourseHistoryBinding.bind(view, bindingComponent);
        case  R.layout.item_order_course:
            return ItemOrderCourseBinding.bind(view, bindingComponent);
        case  R.layout.item_order_course_history:
            // These two layouts have no static bind call here. Their bindings are built directly
            // with the single view wrapped in a one-element array, the same constructor the View[]
            // overload below uses.
            return new ItemOrderCourseHistoryBinding(bindingComponent, new android.view.View[]{view});
        case  R.layout.item_published_course:
            return new ItemPublishedCourseBinding(bindingComponent, new android.view.View[]{view});
    }
    // Any layout id not listed falls through to null instead of throwing, so the caller decides
    // how to treat an unknown layout.
    return null;
  }
  /**
   * Overload for a layout given as several root views. Only the two layouts whose bindings take a
   * View[] are handled, and every other id returns null.
   */
  android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
    switch(layoutId) {
        case  R.layout.item_order_course_history:
            return new ItemOrderCourseHistoryBinding(bindingComponent, views);
        case  R.layout.item_published_course:
            return new ItemPublishedCourseBinding(bindingComponent, views);
    }
    return null;
  }

  /**
   * Resolves a tag such as "layout/fragment_me_0" to its layout resource id. A null tag returns 0,
   * and so does any tag that is not one of the listed strings.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch on hashCode narrows the tag to at most one candidate. The equals check then
    // confirms it, because different strings can share a hash. On such a collision the case breaks
    // and the method reaches return 0.
    final int code = tag.hashCode();
    switch(code) {
        case 506362660: {
            if(tag.equals("layout/item_order_course_0")) {
                return  R.layout.item_order_course;
            }
            break;
        }
        case 791385690: {
            if(tag.equals("layout/activity_add_teach_adress_0")) {
                return  R.layout.activity_add_teach_adress;
            }
            break;
        }
        case 1697079865: {
            if(tag.equals("layout/item_order_course_history_0")) {
                return  R.layout.item_order_course_history;
            }
            break;
        }
        case -954072408: {
            if(tag.equals("layout/item_course_history_0")) {
                return  R.layout.item_course_history;
            }
            break;
        }
        case 229383340: {
            if(tag.equals("layout/activity_course_history_0")) {
                return  R.layout.activity_course_history;
            }
            break;
        }
        case 1505665486: {
            if(tag.equals("layout/fragment_message_0")) {
                return  com.box.yyej.base.R.layout.fragment_message;
            }
            break;
        }
        case 1955174360: {
            if(tag.equals("layout/activity_course_date_0")) {
                return  R.layout.activity_course_date;
            }
            break;
        }
        case -986431952: {
            if(tag.equals("layout/fragment_login_0")) {
                return  com.box.yyej.base.R.layout.fragment_login;
            }
            break;
        }
        case -1524140094: {
            if(tag.equals("layout/activity_loading_0")) {
                return  R.layout.activity_loading;
            }
            break;
        }
        case 423753077: {
            if(tag.equals("layout/activity_main_0")) {
                return  com.box.yyej.base.R.layout.activity_main;
            }
            break;
        }
        case 1798550652: {
            if(tag.equals("layout/activity_teach_adress_0")) {
                return  R.layout.activity_teach_adress;
            }
            break;
        }
        case -1191646762: {
            if(tag.equals("layout/activity_my_account_0")) {
                return  R.layout.activity_my_account;
            }
            break;
        }
        case -1676998221: {
            if(tag.equals("layout/fragment_me_0")) {
                return  R.layout.fragment_me;
            }
            break;
        }
        case 271767812: {
            if(tag.equals("layout/item_published_course_0")) {
                return  R.layout.item_published_course;
            }
            break;
        }
        case -2041459450: {
            if(tag.equals("layout/activity_withdraw_0")) {
                return  com.box.yyej.base.R.layout.activity_withdraw;
            }
            break;
        }
        case 121569850: {
            if(tag.equals("layout/activity_add_course_date_0")) {
                return  R.layout.activity_add_course_date;
            }
            break;
        }
        case -1634603382: {
            if(tag.equals("layout/activity_finish_certification_0")) {
                return  R.layout.activity_finish_certification;
            }
            break;
        }
        case 1202223349: {
            if(tag.equals("layout/activity_add_course_0")) {
                return  R.layout.activity_add_course;
            }
            break;
        }
        case 238844609: {
            if(tag.equals("layout/activity_feedback_0")) {
                return  com.box.yyej.base.R.layout.activity_feedback;
            }
            break;
        }
        case -1398886442: {
            if(tag.equals("layout/activity_setting_0")) {
                return  com.box.yyej.base.R.layout.activity_setting;
            }
            break;
        }
        case -492752225: {
            if(tag.equals("layout/activity_select_adress_0")) {
                return  R.layout.activity_select_adress;
            }
            break;
        }
    }
    // A hash that matches no case, or a confirmed mismatch, ends here. 0 is the "not found" value
    // for callers.
    return 0;
  }

  /**
   * Returns the property name for a BR id. The index into sKeys equals the BR constant's value, so
   * BR.model = 15 gives sKeys[15] = "model".
   */
  String convertBrIdToString(int id) {
    // sKeys holds 31 entries (indexes 0 to 30). An id of -1 or 31 therefore returns null instead
    // of throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
          return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holds the name table in a nested class, so the array is created only when InnerBrLookup is
   * first used.
   */
  private static class InnerBrLookup {
    /**
     * Order must match the values in BR: entry n is the name of the constant whose value is n.
     * Inserting or reordering a name without renumbering BR would make convertBrIdToString return
     * the wrong name.
     */
    static String[] sKeys = new String[]{
        "_all",
        "age",
        "authStatus",
        "balance",
        "caption",
        "count",
        "course",
        "data",
        "date",
        "earn",
        "headUrl",
        "homeServicePrice",
        "lastOrderUrl",
        "limitPrice",
        "logined",
        "model",
        "models",
        "myStudentItemModelList",
        "name",
        "nickName",
        "orderCount",
        "orderCourse",
        "orderCourseItemModelList",
        "price",
        "publishCourseCount",
        "subject",
        "subjectName",
        "teachAge",
        "teacherCount",
        "waithandleCount",
        "waitpaidCount"};
  }
}
