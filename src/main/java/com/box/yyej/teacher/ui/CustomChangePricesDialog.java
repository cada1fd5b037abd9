/*
 * Builds a price-change dialog for an order. The Builder collects a confirm label and listener.
 * create() inflates the dialog layout, sizes its regions through ViewTransformUtil, and fills in
 * the lesson count and original price from the order. changePrice() attaches a watcher to the
 * per-lesson discount field, which recomputes the total discount and the new total as the user
 * types. On confirm, the new total is parsed back from its label into newPrice, and the listener
 * runs only when that value is not negative.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Order;
import com.box.yyej.teacher.R;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;

public class CustomChangePricesDialog extends Dialog {

	public CustomChangePricesDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the order and the confirm settings until create(). The view fields are filled only
	 * inside create(), so changePrice() relies on create() having found them first.
	 */
	public static class Builder {
		private Context context;
		private Order order;

		// 确定按钮
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		private View contentView;

		//控件
		private RelativeLayout changePriceRl;
		private TextView changePriceTv;
		private ImageView closeIv;

		private RelativeLayout classPreferentialRl;
		private TextView classPreferentialTv;
		private TextView classPreferentialYuanEv;
		private TextView classPreferentialYuanTv;

		private TextView classNumberTv;
		private TextView NumberJieTv;//课程节数
		private TextView allClassPreferentialTv;
		private TextView allClassPreferentialYuanTv;

		private TextView allClassPreferentialPriceTv;
		private TextView allClassPreferentialPriceYuanTv;

		private TextView confirmTv;
	
		//新价格
		private float newPrice;

		public Builder(Context context, Order order) {
			this.context = context;
			this.order = order;
		}

		/**
		 * 设置自定义的布局文件
		 *
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 设置确定按钮，监听事件
		 *
		 * @param listener
		 *            监听事件
		 * @return
		 */
		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			// The resource text is cast to String, so the confirm string resource has to be plain,
			// unstyled text.
			this.positiveButtonText = (String) context
					.getText(R.string.text_tv_confirm);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮，文字及其监听事件
		 *
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮，文字及其监听事件
		 *
		 * @param positiveButtonText
		 *            按钮文字
		 * @param listener
		 *            监听事件
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 获取新价格
		 *
		 * @return
		 */
		public float getNewPrice() {
			return newPrice;
		}

		/**
		 * 设置新价格
		 *
		 * @param newPrice
		 */
		public void setNewPrice(float newPrice) {
			this.newPrice = newPrice;
		}

		public CustomChangePricesDialog create() {

			// Declared final so that the close and confirm click handlers below can refer to the
			// dialog.
			final CustomChangePricesDialog dialog = new CustomChangePricesDialog(
					context, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 设置改价对话框布局
			View layout = inflater.inflate(R.layout.dialog_change_price,
					null);
			//调价区域
			changePriceRl = (RelativeLayout) layout
					.findViewById(R.id.rl_change_price);
            //调价区域动态设置高度
			changePriceRl.getLayoutParams().height = ViewTransformUtil
					.layoutHeigt(context, 120);

			changePriceTv = (TextView) layout
					.findViewById(R.id.tv_order_detail_change_price);
			closeIv = (ImageView) layout.findViewById(R.id.iv_close);
			//设置关闭按钮布局动态位置
			RelativeLayout.LayoutParams closeIvlayoutParams = (RelativeLayout.LayoutParams) closeIv.getLayoutParams();
			closeIvlayoutParams.setMargins(0,0,ViewTransformUtil
					.layoutWidth(context, 35),0);
			closeIv.setLayoutParams(closeIvlayoutParams);
			//关闭按钮点击事件
			closeIv.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			//每课优惠区域
			classPreferentialRl = (RelativeLayout) layout
					.findViewById(R.id.rl_class_preferential);
			classPreferentialRl.getLayoutParams().height = ViewTransformUtil
					.layoutHeigt(context, 100);

			classPreferentialTv = (TextView) layout.findViewById(R.id.tv_class_preferential);

			// One scaled width of 40, reused below as the side padding and margins of most rows so
			// their text lines up.
			int layoutWidth=ViewTransformUtil
					.layoutWidth(context, 40);
			classPreferentialTv.setPadding(layoutWidth,0,0,0);

			classPreferentialYuanEv = (TextView) layout
					.findViewById(R.id.ev_class_preferential_yuan);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) classPreferentialYuanEv.getLayoutParams();
			layoutParams.setMargins(0,0,0,ViewTransformUtil
					.layoutWidth(context, 20));
			classPreferentialYuanEv.setLayoutParams(layoutParams);
			classPreferentialYuanEv.getLayoutParams().height = ViewTransformUtil
					.layoutHeigt(context, 60);
			classPreferentialYuanEv.getLayoutParams().width = ViewTransformUtil
					.layoutWidth(context, 90);


			classPreferentialYuanTv = (TextView) layout
					.findViewById(R.id.tv_class_preferential_yuan);
			classPreferentialYuanTv.setPadding(0, 0, layoutWidth, 0);

			classNumberTv = (TextView) layout
					.findViewById(R.id.tv_class_number);
			classNumberTv.setPadding(layoutWidth,ViewTransformUtil
					.layoutWidth(context, 32),0,ViewTransformUtil
					.layoutWidth(context, 23));

			NumberJieTv = (TextView) layout
					.findViewById(R.id.tv_number_jie);
			NumberJieTv.setPadding(0,0,layoutWidth,0);
			// Shows the order's lesson count through the lesson format string.
			String strLesson=String.format(context.getResources().getString(R.string.text_lesson_format),order.getLessonCount());
			NumberJieTv.setText(strLesson);

			allClassPreferentialTv = (TextView) layout
					.findViewById(R.id.tv_all_class_preferential);
			allClassPreferentialTv.setPadding(layoutWidth,0,0,ViewTransformUtil
					.layoutWidth(context, 23));

			allClassPreferentialYuanTv = (TextView) layout
					.findViewById(R.id.tv_all_class_preferential_yuan);
			allClassPreferentialYuanTv.setPadding(0,0,layoutWidth,0);
			// Starts the total discount at 0, matching the empty-field branch of changePrice().
			String strYuan=String.format(context.getResources().getString(R.string.text_tv_preferential_yuan),0);
			allClassPreferentialYuanTv.setText(strYuan);

			allClassPreferentialPriceTv = (TextView) layout
					.findViewById(R.id.tv_all_class_preferential_price);
			allClassPreferentialPriceTv.setPadding(layoutWidth,0,0,ViewTransformUtil
					.layoutWidth(context, 32));

			allClassPreferentialPriceYuanTv = (TextView) layout
					.findViewById(R.id.tv_all_class_preferential_price_yuan);
			allClassPreferentialPriceYuanTv.setPadding(0,0,layoutWidth,0);
			// Starts the new total at the order's full price, before any discount is typed.
			String strPriceYuan=String.format(context.getResources().getString(R.string.text_tv_all_class_preferential_price_yuan),order.getPrice());
			allClassPreferentialPriceYuanTv.setText(strPriceYuan);

			confirmTv = (TextView) layout
					.findViewById(R.id.tv_confirm);
			// If no label was set, the layout's own confirm text stays.
			if (positiveButtonText != null) {
				confirmTv.setText(positiveButtonText);
			}
			int Internal=ViewTransformUtil
					.layoutHeigt(context, 20);
			int Level=ViewTransformUtil
					.layoutWidth(context, 225);
			confirmTv.setPadding(Level,Internal,Level,Internal);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) confirmTv.getLayoutParams();
			linearParams.setMargins(layoutWidth,0,layoutWidth,layoutWidth);
			confirmTv.setLayoutParams(linearParams);
			//改价判断
			changePrice();

			confirmTv.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
				// Reads back the total shown in the label instead of recomputing it, stripping the
				// 元 unit before parsing. The price format string therefore has to render only the
				// number and that unit.
				newPrice = Float.valueOf(allClassPreferentialPriceYuanTv.getText().toString().replace("元", ""));
					// After a valid confirm the button is made unclickable, so repeated taps do
					// not fire the listener again. A negative total instead restores newPrice to
					// the order price and shows a toast.
					if(newPrice>=0) {
						confirmTv.setClickable(false);
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, BUTTON_POSITIVE);
						}
					} else {
						newPrice =order.getPrice();
						ToastUtil.alert(context,context.getString(R.string.text_tv_total_price));
					}
				}
			});

			// A custom content view replaces the inflated layout entirely, so the views set up and
			// wired above are then not shown.
			if (contentView != null) {
				// 设置了自定义布局时，使用自定义布局
				layout=contentView;
			}


			dialog.setContentView(layout);
			return dialog;
		}

		//调价
		public void changePrice(){
			// The watcher stays on the discount field for the dialog's whole life, so every edit
			// recomputes both totals.
			classPreferentialYuanEv.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Example: a discount of 10 with 5 lessons gives a total discount of 50, and
					// an order price of 300 becomes 250. A discount larger than price divided by
					// lessons makes the total negative, which the confirm handler rejects.
					if (!TextUtils.isEmpty(classPreferentialYuanEv.getText())) {
						Float payChange = Float.valueOf(classPreferentialYuanEv.getText().toString()) * order.getLessonCount();
						String strChange=String.format(context.getResources().getString(R.string.text_tv_all_class_preferential_yuan),payChange);
						allClassPreferentialYuanTv.setText(strChange);
						String strPrice=String.format(context.getResources().getString(R.string.text_tv_all_class_preferential_price_yuan),order.getPrice()-payChange);
						allClassPreferentialPriceYuanTv.setText(strPrice);
					} else {

						// An emptied field restores the starting values: zero discount and the
						// full order price.
						String strYuan=String.format(context.getResources().getString(R.string.text_tv_preferential_yuan),0);
						allClassPreferentialYuanTv.setText(strYuan);
						String strPrice=String.format(context.getResources().getString(R.string.text_tv_all_class_preferential_price_yuan),order.getPrice());
						allClassPreferentialPriceYuanTv.setText(strPrice);
					}
				}
			});
		}
	}
}
