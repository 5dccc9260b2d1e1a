package com.by.butter.camera.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The runtime permissions an activity needs. Unless requestOnNeeded, they are asked for as soon as
 * the activity is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permissions {
    String[] value();

    boolean requestOnNeeded() default false;
}
