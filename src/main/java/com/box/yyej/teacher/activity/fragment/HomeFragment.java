package com.box.yyej.teacher.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.box.base.utils.StringHelper;
import com.box.yyej.data.Action;
import com.box.yyej.sqlite.db.Banner;
import com.box.yyej.sqlite.db.Teacher;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.data.SimpleGVItem;
import com.box.yyej.teacher.message.MessageWhats;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.system.UserManager;
import com.box.yyej.teacher.task.GettingBannerListTask;
import com.box.yyej.teacher.task.GettingHomeTodoTask;
import com.box.yyej.teacher.ui.HomeItem;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.teacher.utils.IntentControl;
import com.box.yyej.ui.DividerItemDecoration;
import com.box.yyej.ui.HomeBannerView;
import com.box.yyej.ui.Titlebar;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.box.yyej.ui.recycler.FullyGridLayoutManager;
import com.lidroid.xutils.ACache;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the teacher home tab. It shows banners, a four-entry to-do grid with counts, order tabs
 * with badges and a link to complete personal information.
 */
public class HomeFragment extends BaseFragment implements HomeBannerView.OnBanerClickListener {
    
    @ViewInject(id = R.id.title_home)
    private Titlebar title_home;
    @ViewInject(height = 270, id = R.id.homeBanner)
    private HomeBannerView homeBanner;
    @ViewInject(height = 56, id = R.id.rl_imperfect_information)
    private RelativeLayout imperfectInformationRl;
    @ViewInject(height = 360, id = R.id.id_recyclerview)
    private RecyclerView homeListRv;
    @ViewInject(id = R.id.tv_imperfect_information)
    @MarginsInject(left = 24)
    private TextView imperfectInformationTv;
    @ViewInject(height = 120, id = R.id.rg_slider)
    private LinearLayout sliderRg;
    @ViewInject(id = R.id.tv_all_order)
    @MarginsInject(right = 24)
    private TextView allOrderTv;
    @ViewInject(height = 1, id = R.id.line1)
    private View line1;
    @ViewInject(height = 25, id = R.id.line3)
    private View line3;
    @ViewInject(id = R.id.line5)
    private View line5;
    @ViewInject(id = R.id.tv_perfect)
    @MarginsInject(right = 24)
    private TextView perfectTv;
    @ViewInject(id = R.id.tab1)
    private TextView tab1;
    @ViewInject(id = R.id.tab2)
    private TextView tab2;
    @ViewInject(id = R.id.tab3)
    private TextView tab3;
    @ImgViewInject(id = R.id.iv_tab1, src = R.drawable.home_icon_waitpay)
    private ImageView tab1Iv;
    @ImgViewInject(id = R.id.iv_tab2, src = R.drawable.home_icon_paid)
    private ImageView tab2Iv;
    @ViewInject(id = R.id.tv_tab1)
    private TextView tab1Tv;
    @ImgViewInject(id = R.id.iv_tab3, src = R.drawable.home_icon_waitrate)
    private ImageView tab3Iv;
    @ViewInject(id = R.id.tv_tab3)
    private TextView tab3Tv;
    @ViewInject(height = 96, id = R.id.tv_online_customer_service)
    @PaddingInject(right = 10)
    private TextView iv_add_course;
    @ViewInject(id = R.id.tv_teaching_management)
    @MarginsInject(bottom = 30, left = 34, top = 30)
    private TextView teachingManagementTv;
    @ViewInject(id = R.id.tv_students_order)
    @MarginsInject(bottom = 30, left = 34, top = 30)
    private TextView studentsOrderTv;
    
    private List<Banner> banners;
    private RecyclerViewAdapter<SimpleGVItem> homeAdapter;
    private List<SimpleGVItem> simpleGVList;
    
    public HomeFragment() {
        super();
        // The list is created up front so the click listener and load() never see null.
        simpleGVList = new ArrayList<SimpleGVItem>();
    }
    
    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
    
    @Override
    public void initView() {
        /**当个人用户信息B类和C类未同时提交*/
        Teacher teacher = UserManager.getInstance().getUser();
        // The notice bar is hidden only when a user exists and both checks return exactly 6 and 2.
        // A null user or any other result keeps it visible.
        if (null != teacher && teacher.submitJudgeBInfoPerfect() == 6 && teacher.submitJudgeCInfoPerfect() == 2) {
            imperfectInformationRl.setVisibility(View.GONE);
        } else {
            imperfectInformationRl.setVisibility(View.VISIBLE);
        }
        iv_add_course.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getActivity(), R.drawable.icon_kefu), null, null, null);
        imperfectInformationTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getActivity(), R.drawable.icon_tip_warning), null, null, null);
        studentsOrderTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getActivity(), R.drawable.home_icon_order_two), null, null, null);
        teachingManagementTv.setCompoundDrawables(ViewTransformUtil.getTransformDrawable(getActivity(), R.drawable.home_icon_manage), null, null, null);
        
        homeBanner.setOnBanerClickListener(this);
        homeListRv.setLayoutManager(new FullyGridLayoutManager(getActivity(), 2));
        homeListRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        homeListRv.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        // The adapter starts empty and is filled by load() once the to-do counts arrive.
        homeAdapter = new RecyclerViewAdapter<SimpleGVItem>(getActivity(), new ArrayList<SimpleGVItem>()) {
            
            @Override
            public HomeItem instantingGenerics() {
                return new HomeItem(context);
            }
        };
        homeAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            
            @Override
            public void onItemClick(View view) {
                HomeItem item = (HomeItem) view;
                // The position comes from looking the clicked item up in simpleGVList. load()
                // gives the adapter these same objects in the same order, so the index matches the
                // 0 to 3 cases in toPage. An item that is not found gives -1, which opens nothing.
                int position = simpleGVList.indexOf(item.simpleGVItem);
                toPage(position);
            }
            
        });
        homeListRv.setAdapter(homeAdapter);
    }
    
    @Override
    public void initData() {
        // Both tasks report back through the handler into processMessage.
        new GettingHomeTodoTask(handler, this).execute();
        new GettingBannerListTask(handler, this).execute();
    }
    
    /**button点击事件*/
    @OnClick(R.id.tv_online_customer_service)
    protected void addCourseOnClick(View v) {
        startActivity(IntentControl.toImOnlineService(getActivity()));
    }
    
    @Override
    public void onBanerClick(Action action) {
        Intent intent = CommonTools.getIntentByAction(getActivity(), action);
        // When the action maps to no intent, its string form is tried as a url. If both give null,
        // the click is ignored.
        if (intent == null) {
            intent = CommonTools.getIntentByUrl(getActivity(), action.toString());
        }
        if (intent != null) startActivity(intent);
    }
    
    private void responseGettingBanner() {
        ArrayList<Banner> bannerArray = new ArrayList<Banner>();
        // Hiding uses GONE, and a later non-empty reply makes the view visible again.
        if (banners == null || banners.isEmpty()) {
            homeBanner.setVisibility(View.GONE);
        } else {
            homeBanner.setVisibility(View.VISIBLE);
            for (Banner b : banners) {
                // Only show type 0 goes into the carousel. Type 1 is skipped, and type 2 only
                // caches its url as the loading picture.
                if (b.getShowType() == 0) {
                    bannerArray.add(b);
                } else if (b.getShowType() == 1) {
                } else if (b.getShowType() == 2) {
                    // loading picture, cached for a week unless it expires sooner
                    int expired = 604800;
                    if (b.getExpiredTime() != null) {
                        // When an expiry is set it replaces the week default, even if it is later.
                        // The value is seconds from now. For example, an expiry 90 minutes ahead
                        // gives 5400. A time already passed gives zero or less.
                        expired = (int) ((b.getExpiredTime().getTime() - System.currentTimeMillis()) / 1000);
                    }
                    ACache.get(getActivity()).put("cacha_loading_pic", b.getUrl(), expired);
                }
            }
            // This can be an empty list when every banner is type 2 or 1. The view stays visible
            // in that case.
            homeBanner.setBannerData(bannerArray);
            homeBanner.setBannerDot(R.drawable.banner_dot_on, R.drawable.banner_dot);
        }
    }
    
    @OnClick(R.id.tv_imperfect_information)
    private void onPersonalInformationClick(View v) {
        startActivity(IntentControl.toBaseInfo(getActivity()));
    }
    
    @OnClick(R.id.tv_all_order)
    private void onAllOrderClick(View v) {
        // The all-orders link opens the order list with 0, and the three tabs pass 1 to 3.
        startActivity(IntentControl.toOrderList(getActivity(), 0));
    }
    
    @OnClick(R.id.tab1)
    private void onOrderTab1Click(View v) {
        startActivity(IntentControl.toOrderList(getActivity(), 1));
    }
    
    @OnClick(R.id.tab2)
    private void onOrderTab2Click(View v) {
        startActivity(IntentControl.toOrderList(getActivity(), 2));
    }
    
    @OnClick(R.id.tab3)
    private void onOrderTab3Click(View v) {
        startActivity(IntentControl.toOrderList(getActivity(), 3));
    }
    
    @Override
    public void processMessage(Message msg) {
        super.processMessage(msg);
        if (msg == null) return;
        int what = msg.what;
        Bundle bundle = msg.getData();
        if (null == bundle) {
            return;
        }
        String remark = bundle.getString("remark");
        int status = bundle.getInt("status");
        // A status of 1 shows the remark and stops before the switch, whatever the message type.
        if (status == 1) {
            ToastUtil.alert(getActivity(), remark);
            return;
        }
        switch (what) {
        case MessageWhats.WHAT_GET_HOME_TODO: {
            // Bundle.getInt returns 0 for a missing key, so an absent count reads as zero.
            int toConfirmOrderCnt = bundle.getInt("toConfirmOrderCnt");
            int toPayOrderCnt = bundle.getInt("toPayOrderCnt");
            int paidOrderCnt = bundle.getInt("paidOrderCnt");
            int toReviewOrderCnt = bundle.getInt("toReviewOrderCnt");
            int toSignCnt = bundle.getInt("toSignCnt");
            int toArrangeCnt = bundle.getInt("toArrangeCnt");
            int todayLessonCnt = bundle.getInt("todayLessonCnt");
            load(toConfirmOrderCnt, toPayOrderCnt, paidOrderCnt, toReviewOrderCnt, toSignCnt, toArrangeCnt, todayLessonCnt);
            break;
        }
        case MessageWhats.WHAT_GETTING_BANNER_LIST: {
            // The banner list is read from ClientManager, not from the bundle.
            banners = ClientManager.getInstance().getBanners();
            responseGettingBanner();
            break;
        }
        default: {
            // Any other message type just shows its remark.
            ToastUtil.alert(getActivity(), bundle.getString("remark"));
            break;
        }
        }
    }
    
    /**
     * 载入数据
     */
    private void load(int toConfirmOrderCnt, int toPayOrderCnt, int paidOrderCnt, int toReviewOrderCnt, int toSignCnt, int toArrangeCnt, int todayLessonCnt) {
        // Clearing first keeps repeated loads, one per resume, from appending duplicate entries.
        simpleGVList.clear();
        // The two arrays are parallel, and their index is the grid position that toPage dispatches
        // on.
        int[] iconResID = new int[] { R.drawable.home_icon_schedule, R.drawable.home_icon_paike, R.drawable.home_icon_remind, R.drawable.home_icon_find_two };
        String[] simpleGVTitles = new String[] { getResources().getString(R.string.text_tv_schedule), getResources().getString(R.string.text_tv_arranging), getResources().getString(R.string.text_tv_remind), getResources().getString(R.string.text_tv_find_students) };
        for (int i = 0; i < iconResID.length; i++) {
            SimpleGVItem gvInfo = new SimpleGVItem();
            gvInfo.setIconRes(iconResID[i]);
            gvInfo.setTitle(simpleGVTitles[i]);
            if (i == 0) {
                gvInfo.setOtherTip(StringHelper.formatStyle(Color.parseColor("#ff6633"), getResources().getString(R.string.text_tv_stay_sign_in_section), toSignCnt));
            }
            if (i == 1) {
                gvInfo.setOtherTip(StringHelper.formatStyle(Color.parseColor("#ff6633"), getResources().getString(R.string.text_tv_stay_arranging_section), toArrangeCnt));
            }
            if (i == 2) {
                gvInfo.setOtherTip(StringHelper.formatStyle(Color.parseColor("#ff6633"), getResources().getString(R.string.text_tv_today_have_class), todayLessonCnt));
            }
            if (i == 3) {
                gvInfo.setOtherTip(new SpannableStringBuilder(getString(R.string.text_tv_have_a_try)));
            }
            simpleGVList.add(gvInfo);
        }
        // The adapter receives the same item objects as simpleGVList, which the click lookup by
        // indexOf relies on.
        homeAdapter.clear();
        // This cast holds because the constructor always creates simpleGVList as an ArrayList.
        homeAdapter.addAll((ArrayList<SimpleGVItem>) simpleGVList);
        homeAdapter.notifyDataSetChanged();
        // The badge shows only for a positive count; zero or negative hides it.
        if (toPayOrderCnt > 0) {
            tab1Tv.setText(String.valueOf(toPayOrderCnt));
            tab1Tv.setVisibility(View.VISIBLE);
        } else tab1Tv.setVisibility(View.GONE);
        
        if (toReviewOrderCnt > 0) {
            tab3Tv.setText(String.valueOf(toReviewOrderCnt));
            tab3Tv.setVisibility(View.VISIBLE);
        } else tab3Tv.setVisibility(View.GONE);
        
    }
    
    /**
     * 页面onResume时
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            new GettingHomeTodoTask(handler, this).execute();
            // The to-do counts are always refetched on resume. Banners are refetched only while
            // none have been loaded.
            if (banners == null || banners.isEmpty()) {
                new GettingBannerListTask(handler, this).execute();
            }
        }
    }
    
    /**
     * 跳转页面
     * @param id
     */
    private void toPage(int id) {
        // Ids follow the grid order built in load(). Any other value, including -1, starts
        // nothing.
        if (id == 0) {
            //日程
            startActivity(IntentControl.toMyLessonTable(getActivity(), 0));
        }
        if (id == 1) {
            //排课
            startActivity(IntentControl.toArrangeCourseHome(getActivity()));
        }
        if (id == 2) {
            //提醒
            startActivity(IntentControl.toRemind(getActivity()));
        }
        if (id == 3) {
            //找学生
            
            startActivity(IntentControl.toFindStudent(getActivity()));
        }
    }
}
