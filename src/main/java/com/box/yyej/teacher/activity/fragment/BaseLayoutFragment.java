/*
 * Builds fragment screens from one shared base layout whose title-bar slots and content panel are
 * ViewStubs that subclasses fill in. onCreateView inflates that base layout, styles the title bar
 * and caches every stub. A subclass then calls inflateLayout with its own layouts, or one of the
 * net-error or no-content methods when it has nothing to show. Once the main layout is inflated,
 * neither placeholder is inflated any more. The retry button on the net-error view calls the
 * abstract refreshUi.
 */
package com.box.yyej.teacher.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.base.activity.BaseFragment;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseLayoutFragment extends BaseFragment {

    protected Titlebar titlebar;
    protected ViewStub titleLeftElementVs;
    protected ViewStub titleRightElementVs;
    protected ViewStub panelVs;
    protected ViewStub netErrorVs;
    protected ViewStub noContentVs;
    
    private TextView netErrorTv;
    private ImageView netErrorIv;
    private Button refreshBtn;
    
	protected Context context;
    private boolean isNetErrorInflate;
    private boolean isNoContextInflate;
    
    /**
     * Set by inflateLayout. A ViewStub can be inflated only once, so this flag keeps the stubs
     * from being inflated a second time.
     */
    private boolean isInflate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_base, null);
        titlebar = (Titlebar)view.findViewById(R.id.titlebar);
        titlebar.setBackgroundColor(getResources().getColor(R.color.color_3cbed7));
        titlebar.getBackIcn().setBackgroundDrawable(getResources().getDrawable(com.box.yyej.teacher.R.drawable.selector_blue_3cbed7));
        titleLeftElementVs = (ViewStub)view.findViewById(R.id.vs_title_left_element);
        titleRightElementVs = (ViewStub)view.findViewById(R.id.vs_title_right_element);
        panelVs = (ViewStub)view.findViewById(R.id.vs_panel);
        netErrorVs = (ViewStub)view.findViewById(R.id.vs_net_error);
        noContentVs = (ViewStub)view.findViewById(R.id.vs_no_content);
        context = getActivity();
        return view;
    }

    /**
     * A resource id of 0 skips that stub. The call that does the inflation returns false, and
     * every later call returns true, so a caller can tell a fresh inflation from a repeat.
     */
    protected boolean inflateLayout(int titleLeftResId, int titleRightResId, int panelResId) {
    	if (!isInflate) {
			if (titleLeftResId != 0) {
				titleLeftElementVs.setLayoutResource(titleLeftResId);
				titleLeftElementVs.inflate();
			}

			if (titleRightResId != 0) {
				titleRightElementVs.setLayoutResource(titleRightResId);
				titleRightElementVs.inflate();
			}

			if (panelResId != 0) {
				panelVs.setLayoutResource(panelResId);
				panelVs.inflate();
			}

			netErrorVs.setVisibility(View.GONE);
			noContentVs.setVisibility(View.GONE);
			
			// Field injection waits until now because the annotated views live inside the layouts
			// just inflated from the stubs.
			ViewUtils.inject(this, getView());
			
			isInflate = true;
			
			// Calls onResume directly so that a subclass's resume logic runs against the freshly
			// inflated views.
			onResume();
			
			return false;
		}
    	return isInflate;
    }

    /**
     * Shows the error view only before the main layout exists, and only the first time; otherwise
     * errMsg is shown as a toast. An empty errMsg keeps the layout's default text.
     */
    protected void inflateNetErrorLayout(String errMsg) {
    	if (!isInflate && !isNetErrorInflate) {
    		View view = netErrorVs.inflate();
    		
    		netErrorIv = (ImageView)view.findViewById(R.id.iv_net_error);
    		netErrorTv = (TextView)view.findViewById(R.id.tv_net_error);
    		if (!TextUtils.isEmpty(errMsg)) {
    			netErrorTv.setText(errMsg);
    		}
    		
    		refreshBtn = (Button)view.findViewById(R.id.btn_refresh);
    		refreshBtn.setBackgroundDrawable(getResources().getDrawable(com.box.yyej.teacher.R.drawable.selector_blue_3cbed7_6));
    		
    		netErrorIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(getActivity(), R.drawable.icon_network_request));
    		
    		refreshBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshUi();
				}
    		});
    		noContentVs.setVisibility(View.GONE);
			
			isNetErrorInflate = true;
    	} else {
    		ToastUtil.alert(getActivity(), errMsg);
    	}
    }
    
    /**
     * 解析没有内容时的展示布局
     */
	protected void inflateNoContextLayout(int textRId) {

		// Uses the same guards as the net-error view, but there is no fallback: once the main
		// layout or this view exists, the call does nothing.
		if (!isInflate && !isNoContextInflate) {

			View view = noContentVs.inflate();

			ImageView noContentIv = (ImageView) view
					.findViewById(R.id.iv_no_content);
			TextView noContentTv = (TextView) view
					.findViewById(R.id.tv_no_content);
			noContentTv.setText(textRId);
			noContentIv.setImageBitmap(ViewTransformUtil.getTransformBitmap(
					getActivity(), R.drawable.zige_icon_empty));
			netErrorVs.setVisibility(View.GONE);
			isNoContextInflate = true;
		} 

	}
	     
	    /**
	     * 刷新
	     */
	    public abstract void refreshUi();
	    
}
