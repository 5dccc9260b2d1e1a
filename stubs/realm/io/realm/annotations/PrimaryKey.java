// A plain in-memory stand-in for Realm Java's io.realm.annotations.PrimaryKey, for this project's
// build (no native engine). The store finds the primary key field by this annotation at run time.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
