/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import android.widget.ImageView;

/**
 * Binds a field to an image view and sets its image from a drawable resource, scaled from design
 * pixels like ViewTransformUtil does. Width and height work as in ViewInject.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ImgViewInject {
	/** Id of the view in the injected root. */
	int id();

	/** Width in design pixels; 0 keeps the layout width. */
	int width() default 0;

	/** Height in design pixels; 0 keeps the layout height. */
	int height() default 0;

	/** Drawable resource shown by the view; 0 shows nothing new. */
	int src() default 0;

	/** Scale type of the image; the default FIT_CENTER keeps the one of the layout. */
	ImageView.ScaleType scaleType() default ImageView.ScaleType.FIT_CENTER;
}
