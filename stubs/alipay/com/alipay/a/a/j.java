/*
 * Stand-in for com.alipay.a.a.j of the Alipay SDK jar (vendor-obfuscated name): the codec interface
 * of the SDK's JSON mapper that turns an object into a JSON value. The Alipay SDK served on Maven
 * Central (com.alipay.sdk:alipaysdk-android 15.8.x) no longer ships this codec.
 */
package com.alipay.a.a;

public interface j {

    /** The JSON value that stands for obj. */
    Object a(Object obj);

    /** Whether this codec handles objects of clazz. */
    boolean a(Class<?> clazz);
}
