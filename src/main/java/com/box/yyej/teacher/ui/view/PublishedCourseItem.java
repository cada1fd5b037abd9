/*
 * Renders one published course in a recycler list through a data-bound layout and shows an
 * over-price strip when the course's limit price undercuts its price. The adapter calls setValue
 * to bind a model, and tapping the strip dials the contact number taken from resources.
 */
package com.box.yyej.teacher.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.databinding.ItemPublishedCourseBinding;
import com.box.yyej.teacher.ui.model.PublishedCourseItemModel;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PublishedCourseItem extends RelativeLayout implements CommonRecyclerViewAdapter
                                                                    .RecyclerViewControl<PublishedCourseItemModel> {

  public PublishedCourseItemModel data;
  public ItemPublishedCourseBinding binding;

  public PublishedCourseItem(Context context) {
    this(context, null);
  }

  public PublishedCourseItem(final Context context, AttributeSet attrs) {
    super(context, attrs);
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_published_course, this, true);
    setBackgroundResource(R.drawable.shape_white_rect_8);
    // throttleFirst passes the first tap of each 200 ms window and drops the rest, so a quick
    // double tap starts one call, not two.
    RxView.clicks(binding.llOverPrice).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        AppHelper.callPhone(context, getResources().getString(R.string.text_contact_phone));
      }
    });
  }

  @Override
  public void setValue(PublishedCourseItemModel value) {
    this.data = value;
    binding.setVariable(6, data);
    // The strip shows when the limit price is nonzero and below the price. With price 200 and
    // limit 150 it is shown; a limit of 0 or 250 hides it.
    binding.llOverPrice.setVisibility(data.getLimitPrice() < data.getPrice() && data.getLimitPrice() != 0 ? VISIBLE : GONE);
  }

  @Override
  public PublishedCourseItemModel getValue() {
    return data;
  }

}
