package app.filter.impl;

import android.content.Context;
import android.content.res.Resources;

import app.filter.core.AppConfig;

import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.TextStreamsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a process-wide activation flag, set from a licence checked by the native authentication
 * library.
 */
public final class LicenseChecker {
    /**
     * Only ever set to true here; nothing in this class clears it.
     */
    public static boolean activated;
    public static final LicenseChecker INSTANCE = new LicenseChecker();
    /**
     * 方法： 获取激活状态
     * Method: get the activation state information
     */
    @JvmStatic
    public static final boolean isActivated(){
        return activated;
    }
    /**
     * 方法： 验证激活码
     * Method：verify the activation code
     * @param licence  授权文件内容  (authorization file content)
     * @param code  激活码  (activation code)
     */
    private boolean verifyCode(String licence,String code){
        // A null code fails without a native call. The native check reports success as 0.
        return code!=null&&STMobileAuthentificationNative.
                checkActiveCodeFromBuffer(AppConfig.INSTANCE.getContext(), licence,
                        licence.length(),code,code.length())==0;
    }

    /**
     * 方法： 读取 assets 目录下授权证书内容，生成激活码
     * Method：read the content of the assets directory authorization certificate and generate the activation code
     * @param context  上下文 (context)
     * @return 激活状态 (activation state)
     */
    @JvmStatic
    public static final boolean checkLicense(@NotNull Context context){
        // A missing or unreadable asset is only logged, and the result is then whatever activated
        // already was.
        try{
            Intrinsics.checkNotNullParameter(context,"context");
            final Resources res = context.getResources();
            final InputStream in = res.getAssets().open("SenseME.lic");
            // The returned code is discarded; only the activated flag is reported.
            checkLicense(new InputStreamReader(in),null);
        }catch(IOException e) {
            e.printStackTrace();
        }
        return activated;
    }

    @JvmStatic
    @Nullable
    public static final String checkLicense(@NotNull InputStreamReader licenceStreamReader,@Nullable String code){
        Intrinsics.checkNotNullParameter(licenceStreamReader,"licenceStreamReader");
        String licence = null;
        // Closing the buffered reader also closes the given stream reader. Any read error yields
        // null and skips the check.
        try (InputStreamReader streamReader = licenceStreamReader;
             BufferedReader reader = new BufferedReader(streamReader)) {
            licence = TextStreamsKt.readText(reader);
        }catch(Exception e) {
            licence = null;
        }
        return licence!=null?checkLicenceCode(licence,code):null;
    }

    @JvmStatic
    @Nullable
    public static final String checkLicenceCode(@NotNull String lic,@Nullable String code){
        Intrinsics.checkNotNullParameter(lic,"licence");

        // If the given code fails verification, a code generated from the licence replaces it.
        if (!INSTANCE.verifyCode(lic,code)) {
           code = INSTANCE.generateCode(lic);
        }
        // Any non-empty code, verified or generated, marks the process as activated.
        if(code!=null&&code.length()>0){
            LicenseChecker.activated = true;
        }
        return code;
    }

    /**
     * Method：generate the activation code from the licence content
     * @param licence licence content
     */
    private String generateCode(final String licence){
        Context context = AppConfig.INSTANCE.getContext();
        final String code = STMobileAuthentificationNative
                .generateActiveCodeFromBuffer(context, licence
                        ,licence.length());
        return code;
    }
}
