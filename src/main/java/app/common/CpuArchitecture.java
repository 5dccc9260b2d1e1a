/*
 * Answers whether the JVM reports a 64-bit architecture by checking whether the os.arch property
 * contains "64". A null property or any exception yields false.
 */
package app.common;

import kotlin.jvm.JvmStatic;

import kotlin.text.StringsKt;

public final class CpuArchitecture {
    public static final CpuArchitecture instance = new CpuArchitecture();

    @JvmStatic
    public static final boolean is64BitArch() {
        boolean z = true;
        try {
            String arch = System.getProperty("os.arch");
            if (arch == null || !StringsKt.contains((CharSequence) arch, (CharSequence) "64", false)) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }
}
