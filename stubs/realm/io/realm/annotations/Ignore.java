// A plain in-memory stand-in for Realm Java's io.realm.annotations.Ignore, for this project's
// build (no native engine). The store neither copies nor keeps fields marked with it.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
