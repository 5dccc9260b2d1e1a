/*
 * Stand-in for com.alipay.a.a.f of the Alipay SDK jar (vendor-obfuscated name): the
 * object-to-JSON side of the SDK's JSON mapper, which hands an object to the codec that handles
 * its class. The Alipay SDK served on Maven Central (com.alipay.sdk:alipaysdk-android 15.8.x) no
 * longer ships this codec.
 */
package com.alipay.a.a;

import java.util.Collections;
import java.util.List;

public final class f {

    private static final List<j> CODECS = Collections.<j>singletonList(new b_2());

    private f() {
    }

    /**
     * The JSON value for obj: a codec that handles its class encodes it; a value no codec handles
     * (string, number, boolean) stands for itself.
     */
    public static Object b(Object obj) {
        if (obj == null) {
            return null;
        }
        for (j codec : CODECS) {
            if (codec.a(obj.getClass())) {
                return codec.a(obj);
            }
        }
        return obj;
    }
}
