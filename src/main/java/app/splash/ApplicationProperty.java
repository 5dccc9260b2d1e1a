package app.splash;

import android.app.Application;

import l.v1.d.MutablePropertyReference0;
import l.v1.d.Reflection;

import org.jetbrains.annotations.Nullable;

/**
 * Property named application whose get and set go through Splasher's static accessors, so all
 * instances share one field.
 */
public final class ApplicationProperty extends MutablePropertyReference0 {
    public ApplicationProperty(Splasher splasher) {
        super(splasher);
    }

    @Override
    public String getName() {
        return "application";
    }

    @Override
    public l.a2.e_2 w() {
        return Reflection.b(Splasher.class);
    }

    @Override
    public String y() {
        return "getApplication()Landroid/app/Application;";
    }

    @Override
    @Nullable
    public Object get() {
        // Reads through getApplication, so an unset field is handled the same way as there.
        return Splasher.getApplication((Splasher) this.b);
    }

    @Override
    public void set(@Nullable Object value) {
        Splasher.setApplication((Splasher) this.b, (Application) value);
    }
}
