/*
 * Stand-in for com.alipay.a.a.e of the Alipay SDK jar (vendor-obfuscated name): the JSON-to-object
 * side of the SDK's JSON mapper, which hands a value to the codec that handles its target type.
 * The Alipay SDK served on Maven Central (com.alipay.sdk:alipaysdk-android 15.8.x) no longer ships
 * this codec.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.alipay.JSONException;

public final class e {

    private static final List<i> CODECS = Collections.<i>singletonList(new b_2());

    private e() {
    }

    /**
     * The object of type that json stands for: a codec that handles the type decodes it; a value
     * no codec handles (string, number, boolean) is itself the object.
     */
    public static Object a(Object json, Type type)
            throws IllegalAccessException, InstantiationException, JSONException {
        if (json == null) {
            return null;
        }
        Class<?> clazz = com.alipay.b.a.a(type);
        for (i codec : CODECS) {
            if (codec.a(clazz)) {
                return codec.a(json, type);
            }
        }
        return json;
    }
}
