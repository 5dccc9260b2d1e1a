/*
 * Stand-in for com.alipay.b.a of the Alipay SDK jar (vendor-obfuscated name): the reflection helper
 * of the SDK's JSON mapper that gives the class behind a generic type. The Alipay SDK served on
 * Maven Central (com.alipay.sdk:alipaysdk-android 15.8.x) no longer ships it.
 */
package com.alipay.b;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public final class a {

    private a() {
    }

    /** The raw class of type: List for List&lt;String&gt;, String[] for a generic String array. */
    public static Class<?> a(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return a(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = a(((GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            return a(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? a(bounds[0]) : Object.class;
        }
        return Object.class;
    }
}
