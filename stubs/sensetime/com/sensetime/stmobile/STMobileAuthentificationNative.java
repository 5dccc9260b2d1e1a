/*
 * Stand-in for SenseTime STMobile's STMobileAuthentificationNative (com.sensetime.stmobile, a
 * native library served by no registry): the licence check of the SenseTime face SDK. No licence
 * and no native library stand behind it: every activation code is refused and none is generated,
 * so what the SDK unlocks (makeup, beautification on faces) stays locked.
 */
package com.sensetime.stmobile;

import android.content.Context;

public class STMobileAuthentificationNative {
    /** The SDK's answer for a licence or code it does not accept (0 is success). */
    private static final int ST_E_INVALID_AUTH = -13;

    public static int checkActiveCodeFromBuffer(Context context, String licence, int licenceSize, String code, int codeSize) {
        return ST_E_INVALID_AUTH;
    }

    /** Null: no code is generated from any licence. */
    public static String generateActiveCodeFromBuffer(Context context, String licence, int licenceSize) {
        return null;
    }
}
