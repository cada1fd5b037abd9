/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnKey;
import com.lidroid.xutils.view.annotation.event.OnTouch;
import com.pluck.library.utils.ViewTransformUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View and event injection. For the handler object and each of its superclasses (up to the
 * framework classes) every field with {@link ViewInject} or {@link ImgViewInject} gets the view
 * of that id found in the root; sizes, margins and paddings of the annotations (design pixels,
 * scaled with {@link ViewTransformUtil}, 0 = keep the layout's value) and the image of
 * ImgViewInject are applied to it. Methods with an event annotation become the listener of the
 * views with those ids. Ids not found in the root are skipped.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** Injects the activity's fields from its content view. */
	public static void inject(Activity activity) {
		// No content view is set here from a class annotation, as xUtils does for ContentView; the
		// activity must already have its layout, or every lookup finds nothing and all fields stay
		// unset.
		injectObject(activity, new Finder(activity, null));
	}

	/** Injects the view's fields from the view itself. */
	public static void inject(View view) {
		injectObject(view, new Finder(null, view));
	}

	/** Injects the handler's fields (a fragment, an item ...) from the given root view. */
	public static void inject(Object handler, View view) {
		injectObject(handler, new Finder(null, view));
	}

	/** Looks views up in an activity or under a root view. */
	private static class Finder {
		private final Activity activity;
		private final View root;

		Finder(Activity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		View findViewById(int id) {
			if (activity != null) {
				return activity.findViewById(id);
			}
			return root == null ? null : root.findViewById(id);
		}

		Context getContext() {
			return activity != null ? activity : root.getContext();
		}
	}

	private static void injectObject(Object handler, Finder finder) {
		if (handler == null) {
			return;
		}
		// Superclasses first, so that a subclass's listener for the same view wins.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			classes.add(c);
		}
		Collections.reverse(classes);
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				ImgViewInject imgViewInject = field.getAnnotation(ImgViewInject.class);
				if (viewInject == null && imgViewInject == null) {
					continue;
				}
				try {
					injectField(handler, field, viewInject, imgViewInject, finder);
				} catch (Throwable e) {
					LogUtils.e(e.getMessage(), e);
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				injectEvents(handler, method, finder);
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	private static void injectField(Object handler, Field field, ViewInject viewInject,
			ImgViewInject imgViewInject, Finder finder) throws IllegalAccessException {
		int id = viewInject != null ? viewInject.id() : imgViewInject.id();
		View view = finder.findViewById(id);
		if (view == null) {
			return;
		}
		field.setAccessible(true);
		field.set(handler, view);

		Context context = finder.getContext();
		int width = viewInject != null ? viewInject.width() : imgViewInject.width();
		int height = viewInject != null ? viewInject.height() : imgViewInject.height();
		applySize(context, view, width, height);

		MarginsInject margins = field.getAnnotation(MarginsInject.class);
		if (margins != null) {
			applyMargins(context, view, margins);
		}
		PaddingInject padding = field.getAnnotation(PaddingInject.class);
		if (padding != null) {
			int left = padding.left() > 0 ? ViewTransformUtil.layoutWidth(context, padding.left())
					: view.getPaddingLeft();
			int top = padding.top() > 0 ? ViewTransformUtil.layoutHeigt(context, padding.top())
					: view.getPaddingTop();
			int right = padding.right() > 0 ? ViewTransformUtil.layoutWidth(context, padding.right())
					: view.getPaddingRight();
			int bottom = padding.bottom() > 0 ? ViewTransformUtil.layoutHeigt(context, padding.bottom())
					: view.getPaddingBottom();
			view.setPadding(left, top, right, bottom);
		}
		if (imgViewInject != null) {
			applyImage(context, view, imgViewInject);
		}
	}

	private static void applySize(Context context, View view, int width, int height) {
		if (width <= 0 && height <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (width > 0) {
			params.width = ViewTransformUtil.layoutWidth(context, width);
		}
		if (height > 0) {
			params.height = ViewTransformUtil.layoutHeigt(context, height);
		}
		view.setLayoutParams(params);
	}

	private static void applyMargins(Context context, View view, MarginsInject margins) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Views whose parent knows no margins (list rows ...) keep their params.
		if (!(params instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
		if (margins.left() > 0) {
			mp.leftMargin = ViewTransformUtil.layoutWidth(context, margins.left());
		}
		if (margins.top() > 0) {
			mp.topMargin = ViewTransformUtil.layoutHeigt(context, margins.top());
		}
		if (margins.right() > 0) {
			mp.rightMargin = ViewTransformUtil.layoutWidth(context, margins.right());
		}
		if (margins.bottom() > 0) {
			mp.bottomMargin = ViewTransformUtil.layoutHeigt(context, margins.bottom());
		}
		view.setLayoutParams(mp);
	}

	private static void applyImage(Context context, View view, ImgViewInject inject) {
		if (inject.src() != 0) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(ViewTransformUtil.getTransformDrawable(context, inject.src()));
			} else {
				view.setBackgroundDrawable(ViewTransformUtil.getTransformDrawable(context, inject.src()));
			}
		}
		if (view instanceof ImageView && inject.scaleType() != ImageView.ScaleType.FIT_CENTER) {
			((ImageView) view).setScaleType(inject.scaleType());
		}
	}

	private static void injectEvents(final Object handler, final Method method, Finder finder) {
		OnClick onClick = method.getAnnotation(OnClick.class);
		OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
		OnItemLongClick onItemLongClick = method.getAnnotation(OnItemLongClick.class);
		OnKey onKey = method.getAnnotation(OnKey.class);
		OnTouch onTouch = method.getAnnotation(OnTouch.class);
		if (onClick == null && onItemClick == null && onItemLongClick == null && onKey == null
				&& onTouch == null) {
			return;
		}
		method.setAccessible(true);
		if (onClick != null) {
			for (int id : onClick.value()) {
				View view = finder.findViewById(id);
				if (view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(handler, method, v);
						}
					});
				}
			}
		}
		if (onItemClick != null) {
			for (int id : onItemClick.value()) {
				View view = finder.findViewById(id);
				if (view instanceof AdapterView) {
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
							invoke(handler, method, parent, v, position, rowId);
						}
					});
				}
			}
		}
		if (onItemLongClick != null) {
			for (int id : onItemLongClick.value()) {
				View view = finder.findViewById(id);
				if (view instanceof AdapterView) {
					((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long rowId) {
							return toBoolean(invoke(handler, method, parent, v, position, rowId));
						}
					});
				}
			}
		}
		if (onKey != null) {
			for (int id : onKey.value()) {
				View view = finder.findViewById(id);
				if (view != null) {
					view.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							return toBoolean(invoke(handler, method, v, keyCode, event));
						}
					});
				}
			}
		}
		if (onTouch != null) {
			for (int id : onTouch.value()) {
				View view = finder.findViewById(id);
				if (view != null) {
					view.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return toBoolean(invoke(handler, method, v, event));
						}
					});
				}
			}
		}
	}

	private static boolean toBoolean(Object result) {
		return result instanceof Boolean && (Boolean) result;
	}

	/** Calls the method with as many of the listener's arguments as it takes. */
	private static Object invoke(Object handler, Method method, Object... args) {
		// Unlike xUtils, which hands the listener's arguments to the method unchanged, this stub
		// fills only as many parameters as the method declares: extra arguments are dropped and
		// missing ones are passed as null, so a handler declared with fewer parameters than its
		// listener still gets called here.
		int count = method.getParameterTypes().length;
		Object[] params = new Object[count];
		System.arraycopy(args, 0, params, 0, Math.min(count, args.length));
		try {
			return method.invoke(handler, params);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
