/*
 * Stand-in for the GlThread annotation of the maker's own filter engine library, which is not
 * served by any registry: it only marks methods that must run on the GL thread.
 */
package com.bybutter.filterengine;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface GlThread {
}
