/*
 * Shows one teaching order's lesson history, and lets the teacher sign a new lesson, delete one,
 * call the student or open the recommendation screens. queryOrder fetches the order list and picks
 * the current order, then setRecommendStatus styles the recommend button and queryData loads that
 * order's lessons. The loaded lessons go to initData, which numbers them and fills the header
 * model and the list. The fields order, orderId, mAdapter and binding are shared by every
 * callback. Signing and deleting renumber the rows already in the adapter locally instead of
 * reloading from the server.
 */
package com.box.yyej.teacher.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.box.yyej.base.bean.ClassTime;
import com.box.yyej.base.bean.Lesson;
import com.box.yyej.base.bean.Order;
import com.box.yyej.base.rx.rxbus.ProtocolionEvent;
import com.box.yyej.base.rx.subscriber.BaseSubscriber;
import com.box.yyej.base.storage.PreferencesUtil;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.utils.AppHelper;
import com.box.yyej.base.utils.CommonRecyclerViewAdapter;
import com.box.yyej.base.utils.FormVerifyUtils;
import com.box.yyej.base.utils.StringHelper;
import com.box.yyej.base.utils.ToastUtil;
import com.box.yyej.base.utils.guide.GuideHelper;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.api.TeacherService;
import com.box.yyej.teacher.databinding.ActivityCourseHistoryBinding;
import com.box.yyej.teacher.ui.model.CourseHistoryActivityModel;
import com.box.yyej.teacher.ui.view.CourseHistoryItem;
import com.box.yyej.teacher.utils.IntentControl;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.ActivityEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the item delete listener so every row can forward a delete request to this screen.
 */
public class CourseHistoryActivity extends BaseActivity implements
		CourseHistoryItem.OnDeleteLessonListener {
	/**
	 * Stays null until the intent supplies an order or queryOrder finds a match, and is replaced
	 * by the server copy after each successful query.
	 */
	private Order order;
	private CommonRecyclerViewAdapter mAdapter;

	private ActivityCourseHistoryBinding binding;
	/**
	 * Id that queryOrder matches against when no order is known yet or the order has status 4.
	 */
	private long orderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this,
				R.layout.activity_course_history);
		binding.setData(new CourseHistoryActivityModel());
		setSupportActionBar(binding.titleBar.toolbar);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.setNestedScrollingEnabled(false);
		// Every row is a CourseHistoryItem, and handleItem gives each bound row this activity as
		// its listener, so deletes reach onDeleteLessonListener.
		mAdapter = new CommonRecyclerViewAdapter<Lesson>(this,
				new ArrayList<Lesson>()) {
			@Override
			public View instantingGenerics(int viewType) {
				return new CourseHistoryItem(CourseHistoryActivity.this);
			}

			@Override
			protected void handleItem(View view, int position) {
				super.handleItem(view, position);
				CourseHistoryItem item = (CourseHistoryItem) view;
				item.listener = CourseHistoryActivity.this;
			}
		};
		binding.recyclerView.setAdapter(mAdapter);

		// A parcelable order under "data" takes precedence, because its id overwrites the "id"
		// extra just below.
		order = getIntent().getExtras().getParcelable("data");
		orderId = getIntent().getLongExtra("id", 0);
		if (order != null) {
			orderId = order.id;
		}
		// The order list is still loading while the click handlers below are wired, so each
		// handler guards against a null order.
		queryOrder();

		// throttleFirst keeps only the first tap in any 200 ms window, so a double tap sends one
		// sign request.
		RxView.clicks(binding.tvSign)
				.throttleFirst(200, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						signLesson();
					}
				});

		RxView.clicks(binding.tvDate)
				.throttleFirst(200, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// The course date screen opens only for orders with status 2, and other
						// taps are ignored.
						if (order != null && order.status == 2)
							startActivity(IntentControl.toCourseDate(
									CourseHistoryActivity.this, order.id));
					}
				});

		RxView.clicks(binding.tvContactStu)
				.throttleFirst(200, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {

						if (order == null)
							return;
						// An invalid phone number shows a toast instead of starting a call.
						if (FormVerifyUtils.isPhone(order.student.phone)) {
							AppHelper.callPhone(CourseHistoryActivity.this
									.getBaseContext(), order.student.phone);
						} else {
							ToastUtil
									.alert(CourseHistoryActivity.this
											.getBaseContext(),
											R.string.alert_error_input_username);
						}

					}
				});

		RxView.clicks(binding.tvCommend)
				.throttleFirst(200, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// With recommendStatus 1 the existing recommendation detail opens, and
						// with any other value the screen for writing one opens.
						if (order != null)
							startActivity(order.recommendStatus == 1 ? IntentControl
									.toCommendDetail(CourseHistoryActivity.this,
											order.id, order.courseId,
											order.subjectId)
									: IntentControl.toCourseCommend(
											CourseHistoryActivity.this, order.id,
											order.courseId, order.subjectId));
					}
				});

		// A history refresh event reloads lessons for the current order only. An accept-recommend
		// event carries a new order id, which replaces both order.id and orderId before the order
		// list is re-queried.
		rxBus.toObserverable().compose(bindToLifecycle()).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				if (o != null && o instanceof ProtocolionEvent
						&& ((ProtocolionEvent) o).isCourseHistoryRefresh()) {
					queryData();
				} else if (o != null && o instanceof ProtocolionEvent
						&& ((ProtocolionEvent) o).acceptRecommendRefresh() != null) {
					Long oId = ((ProtocolionEvent) o)
							.acceptRecommendRefresh();
					if (order != null)
						order.id = oId;
					orderId = oId;
					queryOrder();
				}
			}
		});

		initGuide();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the sign animation paused in onStop and re-queries the order so the screen
		// shows server state again.
		binding.tvSign.startCircleAnimator();
		queryOrder();
	}

	private void initGuide() {
		// The flag is stored before the guide is shown, so the guide appears once even if it is
		// dismissed early.
		if (!PreferencesUtil.getBooleanValue("confirm_class_prompt")) {
			GuideHelper mGuideHelper = new GuideHelper(this);
			GuideHelper.TipData tipData = new GuideHelper.TipData(R.drawable.guide_class_record,
					new View[] { binding.tvSign });
			mGuideHelper.addPage(tipData);
			PreferencesUtil.putBooleanValue("confirm_class_prompt", true);
			mGuideHelper.show();
		}
	}

	// 获取全部订单找到
	private void queryOrder() {
		// Fetches the list with status 0 and picks the order on the client, and if no entry
		// matches, nothing on screen changes.
		TeacherService.getInstance().createService()
				.getOrderListByStatus(0).compose(bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<Order>>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ToastUtil.alert(CourseHistoryActivity.this,
								e.getMessage());
					}

					@Override
					public void onNext(List<Order> os) {
						super.onNext(os);
						if (os == null || os.isEmpty())
							return;
						// For an order with status 4, the match is by orderId.
						if (order != null && order.status == 4) {
							for (Order o : os) {
								if (o.id == orderId) {
									order = o;
									setRecommendStatus();
									queryData();
									return;
								}
							}
						} else {
							// For any other known order, the first status-2 order with the same
							// student id and subject wins, even if its id differs from the passed
							// order.
							if (order != null) {
								for (Order o : os) {
									if (o.status == 2
											&& o.student != null
											&& order.student != null
											&& o.student.id.longValue() == order.student.id.longValue()
											&& o.subjectId == order.subjectId) {
										order = o;
										setRecommendStatus();
										queryData();
										return;
									}
								}
							} else {
								// Without an order object, only the id from the intent can
								// identify the order.
								for (Order o : os) {
									if (o.id == orderId) {
										order = o;
										setRecommendStatus();
										queryData();
										return;
									}
								}
							}
						}
					}
				});
	}

	private void queryData() {
		// Does nothing while no order is known.
		if (order != null)
			TeacherService.getInstance().createService()
					.getLessons(order.id).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
					.subscribe(new BaseSubscriber<List<Lesson>>() {
						@Override
						public void onError(Throwable e) {
							super.onError(e);
							ToastUtil.alert(CourseHistoryActivity.this,
									e.getMessage());
						}

						@Override
						public void onNext(List<Lesson> lessons) {
							super.onNext(lessons);
							CourseHistoryActivity.this.initData(lessons);
						}
					});
	}

	// 立即上课
	private void signLesson() {
		if (order == null)
			return;
		TeacherService.getInstance().createService()
				.signLesson(order.id).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).compose(this.<Lesson>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new BaseSubscriber<Lesson>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ToastUtil.alert(CourseHistoryActivity.this,
								e.getMessage());
					}

					@Override
					public void onNext(Lesson lesson) {
						super.onNext(lesson);
						binding.tvSign.startRotationAnimator();
						ToastUtil.alert(CourseHistoryActivity.this,
								R.string.toast_sign_success);
						List<Lesson> datas = mAdapter.getData();
						// Starts at 1 so the new lesson counts itself: three existing lessons with
						// status 2, 3 or 5 give the new lesson number 4, and it is then inserted
						// at the top.
						int count = 1;
						for (Lesson l : datas) {
							if (l.status == 3
									|| l.status == 5
									|| l.status == 2) {
								count++;
							}
						}
						lesson.number = count;
						mAdapter.notifyAdd(0, lesson);
						binding.recyclerView.scrollToPosition(0);
					}
				});
	}

	private void initData(@Nullable List<Lesson> lessons) {

		int size = lessons.size();
		int total = 0;
		int amount = 0;
		int lessonNumber = 0;
		// Walks from the end so the last entry gets number 1. Statuses [2,3,1,5] at indices 0..3
		// give index 3 number 1, index 1 number 2 and index 0 number 3, with index 2 left
		// unnumbered. The same input gives total 2, since status 2 is excluded from earnings.
		for (int i = size - 1; i >= 0; i--) {
			if (lessons.get(i).status == 3
					|| lessons.get(i).status == 5) {
				total++;
				amount += lessons.get(i).price;
			}
			if (lessons.get(i).status == 3
					|| lessons.get(i).status == 5
					|| lessons.get(i).status == 2) {
				lessonNumber++;
				lessons.get(i).number = lessonNumber;
			}

		}
		CourseHistoryActivityModel model = binding.getData();
		model.setEarn(amount);
		model.setCount(total);
		List<ClassTime> lists = order.classTimes;
		StringBuilder sb = new StringBuilder();
		if (lists != null && !lists.isEmpty()) {
			// Separators alternate, with "・" after even indices and a newline after odd ones, so
			// three times render as "A・B\nC" with no trailing separator.
			int len = lists.size() - 1;
			for (int i = 0, length = lists.size(); i < length; i++) {
				if (i == len) {
					// The week field is used directly as an index into week_array1.
					sb.append(getResources().getStringArray(R.array.week_array1)[lists.get(i).week])
							.append(lists.get(i).beginTime).append("~")
							.append(lists.get(i).endTime);
				} else {
					sb.append(getResources().getStringArray(R.array.week_array1)[lists.get(i).week])
							.append(lists.get(i).beginTime).append("~")
							.append(lists.get(i).endTime);
					sb.append(i % 2 == 0 ? "・" : "\n");
				}
			}
		}
		model.setDate(sb.toString());
		model.setHeadUrl(order.student.headPhoto);
		StringBuilder mName = new StringBuilder();
		// The " {0}" placeholder is filled with the formatted unit price by
		// StringHelper.formatStyle, using the given color and body text size.
		mName.append(order.student.name).append("|")
				.append(order.subjectName).append(" {0}");
		String unit = MessageFormat.format(getResources().getString(
				R.string.message_format_lesson_unit), order.unitPrice);
		SpannableStringBuilder spanString = StringHelper.formatStyle(
				Color.parseColor("#333333"), getResources()
						.getDimensionPixelSize(R.dimen.body),
				mName.toString(), new Object[] { unit });
		binding.tvName.setText(spanString);
		// The extra row with status -1 is appended after counting, so it never affects totals or
		// numbering. It is added to the caller's list itself.
		Lesson lesson = new Lesson();
		lesson.status = -1;
		lessons.add(lesson);
		// Clearing first makes each load replace the rows rather than append to them.
		mAdapter.notifyClear();
		mAdapter.notifyAddAll(lessons);
		// 处理已经结束的订单
		if (order.status == 4) {
			binding.tvSign.setClickable(false);
			binding.tvSign.disableButton(R.string.text_already_end);
		} else {
			binding.tvSign.startCircleAnimator();
		}
	}

	// 已完结的推荐不显示
	private void setRecommendStatus() {
		// The recommend button is hidden unless the order has status 2. With recommendStatus 1 it
		// has no background and no right padding.
		if (order.status != 2) {
			binding.tvCommend.setVisibility(View.GONE);
		} else {
			binding.tvCommend
					.setText(order.recommendStatus == 1 ? R.string.text_see_commend_detail
							: R.string.text_commend_course);
			binding.tvCommend
					.setBackgroundResource(order.recommendStatus == 1 ? 0
							: R.drawable.shape_stroke_ff7373_oval);
			binding.tvCommend.setPadding(getResources().getDimensionPixelSize(
					R.dimen.dp12), getResources().getDimensionPixelSize(
					R.dimen.dp6),
					order.recommendStatus != 1 ? getResources()
							.getDimensionPixelSize(R.dimen.dp12) : 0,
					getResources().getDimensionPixelSize(R.dimen.dp6));
		}
	}

	@Override
	public void onDeleteLessonListener(long id) {
		callBackLessonSign(id);
	}

	/**
	 * The server returns the deleted lesson, whose id locates the row to remove.
	 */
	private void callBackLessonSign(long id) {
		TeacherService.getInstance()
				.createService().deleteLesson(id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).compose(this.<Lesson>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new BaseSubscriber<Lesson>() {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						ToastUtil.alert(CourseHistoryActivity.this,
								e.getMessage());
					}

					@Override
					public void onNext(Lesson lesson) {
						super.onNext(lesson);
						List<Lesson> datas = mAdapter.getData();
						int size = datas.size();
						// If no row matches, to stays 0 and the renumbering loop below does
						// nothing.
						int to = 0;
						for (int i = 0; i < size; i++) {
							if (datas.get(i).id.longValue() == lesson.id.longValue()) {
								mAdapter.notifyRemoveItem(datas.get(i));
								to = i;
								break;
							}
						}
						int len = -1;
						// Rows before the removed index are numbered higher, so each counted one
						// drops by one. Removing index 3 decrements the numbered rows among 0..2.
						for (int i = 0; i < to; i++) {
							if (datas.get(i).status == 3
									|| datas.get(i).status == 2
									|| datas.get(i).status == 5) {
								if (len == -1) {
									len = i;
								}
								datas.get(i).number--;
							}
						}
						// Refreshes only the span from the first renumbered row up to the removed
						// index.
						if (len != -1)
							mAdapter.notifyItemRangeChanged(len, to - len);

					}
				});
	}

	/**
	 * 进入后台时暂停动画
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Pauses the sign animation while the activity is stopped, and onRestart starts it again.
		binding.tvSign.pauseAnimator();
	}
}
