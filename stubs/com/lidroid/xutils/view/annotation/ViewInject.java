/*
 * Stand-in for the xUtils library (com.lidroid.xutils), written for this project: a small
 * working replacement of the modified xUtils 2 that the app was built with.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field to the view with the given id. A width or height above 0 (design pixels of a 720 px
 * wide screen) replaces the size the layout gives; 0 leaves it.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/** Id of the view in the injected root. */
	int id();

	/** Width in design pixels; 0 keeps the layout width. */
	int width() default 0;

	/** Height in design pixels; 0 keeps the layout height. */
	int height() default 0;
}
