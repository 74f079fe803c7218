// Stand-in for the andbase library (com.ab, app-modified fork): view injection annotation.
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be filled by {@link com.ab.activity.AbActivity#setAbContentView(int)}
 * with the view of the given id. When click names a method of the activity, that method is called
 * on every click of the view: a method taking (View) is preferred, else one without parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {
    int id();

    String click() default "";
}
