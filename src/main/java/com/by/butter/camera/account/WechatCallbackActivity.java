/*
 * Receives WeChat SDK callback intents, both on creation and when a new intent arrives. Each one
 * goes through an IWXAPI built with a null app id, which calls back into onResp. A response is
 * turned into an AuthEvent on the event bus, and the activity then closes itself. The remaining
 * lifecycle overrides only report to the NBS instrumentation before calling super.
 */
package com.by.butter.camera.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.event.EventBusHelper;
import com.app.client.core.eventbus.event.AuthEvent;

@NBSInstrumented
public class WechatCallbackActivity extends Activity implements IWXAPIEventHandler{
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WechatCallbackActivity.class.getName());
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        NBSTraceEngine.exitMethod();
    }

    private void handleIntent(Intent data) {
        // When the SDK does not handle the intent, nothing will call back, so the activity closes
        // at once.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(data, this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        handleResp(resp);
    }

    private void handleResp(BaseResp resp) {
        // The success branch reads code from SendAuth.Resp, so it expects a login response.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // SendAuth 成功。获取预授权凭证 code
                String code = ((SendAuth.Resp)resp).code;
                EventBusHelper.post(new AuthEvent(true, code));
                break;
            // A cancel posts no event, so subscribers get neither success nor failure.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // user canceled
                break;
            default:
                // unknown error
                EventBusHelper.post(new AuthEvent(false,null));
        }
        // The activity finishes after every response, whatever the result.
        finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(WechatCallbackActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(WechatCallbackActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WechatCallbackActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WechatCallbackActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WechatCallbackActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WechatCallbackActivity.class.getName());
        super.onStop();
    }
}
