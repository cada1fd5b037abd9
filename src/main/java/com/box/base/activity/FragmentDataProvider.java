package com.box.base.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A screen made of tabs, each showing one fragment.
 */
public interface FragmentDataProvider {

	/** The tabs, in their order. */
	List<FragmentData> loadFrameData();

	/** One tab: its fragment, title, title colours and icon. */
	class FragmentData {
		private final BaseFragment fragment;
		private final String title;
		private final ColorStateList textColor;
		private final Drawable icon;
		private final int iconResId;

		public FragmentData(BaseFragment fragment, String title, Drawable icon,
				ColorStateList textColor) {
			this(fragment, title, textColor, icon, 0);
		}

		/** iconResId: a drawable shown above the title, 0 for none. */
		public FragmentData(BaseFragment fragment, String title, ColorStateList textColor,
				int iconResId) {
			this(fragment, title, textColor, null, iconResId);
		}

		private FragmentData(BaseFragment fragment, String title, ColorStateList textColor,
				Drawable icon, int iconResId) {
			this.fragment = fragment;
			this.title = title;
			this.textColor = textColor;
			this.icon = icon;
			this.iconResId = iconResId;
		}

		public BaseFragment getFragment() {
			return fragment;
		}

		String getTitle() {
			return title;
		}

		ColorStateList getTextColor() {
			return textColor;
		}

		Drawable getIcon() {
			return icon;
		}

		int getIconResId() {
			return iconResId;
		}
	}
}
