/*
 * Stand-in for com.alipay.a.a.i of the Alipay SDK jar (vendor-obfuscated name): the codec interface
 * of the SDK's JSON mapper that turns a JSON value back into an object of a given type. The Alipay
 * SDK served on Maven Central (com.alipay.sdk:alipaysdk-android 15.8.x) no longer ships this codec.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

import org.json.alipay.JSONException;

public interface i {

    /** The object of type that the JSON value obj stands for. */
    Object a(Object obj, Type type) throws IllegalAccessException, InstantiationException, JSONException;

    /** Whether this codec handles objects of clazz. */
    boolean a(Class<?> clazz);
}
