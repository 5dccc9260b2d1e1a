/*
 * Exposes Splasher's static application field as a Kotlin mutable property reference bound to a
 * Splasher receiver, reporting the name "application", the owner Splasher and the getter's
 * signature. get and set forward to Splasher.getApplication and setApplication, so get throws
 * until register has stored an application.
 */
package app.splash;

import android.app.Application;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

public final class ApplicationProperty extends MutablePropertyReference0 {
    public ApplicationProperty(Splasher splasher) {
        super(splasher);
    }

    @Override
    public String getName() {
        return "application";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Splasher.class);
    }

    @Override
    public String getSignature() {
        return "getApplication()Landroid/app/Application;";
    }

    @Override
    @Nullable
    public Object get() {
        return Splasher.getApplication((Splasher) this.receiver);
    }

    @Override
    public void set(@Nullable Object value) {
        // A value that is not an Application fails this cast with ClassCastException.
        Splasher.setApplication((Splasher) this.receiver, (Application) value);
    }
}
