/*
 * Full-screen editor for a description with # and @ symbol insertion. Every edit is highlighted by
 * MentionHelper and posted at once as a DescriptionEvent, so listeners follow the text live rather
 * than waiting for a final result. Confirm simply closes the screen and keeps the last posted
 * text, while cancel re-posts the text the screen opened with so listeners return to it. A false
 * IME status from the root view also closes the screen. @ suggestions are loaded in the background
 * into AtSuggestionView, which watches the same EditText.
 */
package com.by.butter.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.widget.AtSuggestionView;
import com.by.butter.camera.widget.InputRoot;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.network.UserApi;
import app.event.EventBusHelper;
import com.by.butter.camera.event.model.DescriptionEvent;
import app.net.callback.SingleResultCallback;
import app.model.PagedResponse;
import com.by.butter.camera.util.text.MentionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 编辑描述信息。
 */
@NBSInstrumented
public class DescriptionActivity extends Activity {

    public static final String TAG = DescriptionActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onDestroy and checked by the suggestions callback, which can arrive after the screen
     * is gone.
     */
    public boolean mDestroyed;

    @BindView(R.id.input)
    public EditText mInput;

    @BindView(R.id.root)
    public InputRoot mRoot;

    @BindView(R.id.confirm)
    public View mConfirm;

    @BindView(R.id.cancel)
    public View mCancel;

    @BindView(R.id.at)
    public View mAt;

    @BindView(R.id.tag)
    public View mTag;

    @BindView(R.id.at_suggestion)
    public AtSuggestionView mAtSuggestionView;

    /**
     * The text passed in when the screen opened. Cancel posts it back to undo the live edits.
     */
    public String mText;

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DescriptionActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desc);
        ButterKnife.bind(this);
        mTag.setOnClickListener(new SymbolInsertListener("#"));
        mAt.setOnClickListener(new SymbolInsertListener("@"));
        // The watcher is added before the initial setText below, so the starting text is also
        // highlighted and posted as an event.
        mInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                handleTextChanged(s);
            }
        });
        final String desc = getIntent().getStringExtra("text");
        mText = desc;
        if (!TextUtils.isEmpty(desc)) {
            mInput.setText(desc);
            // Places the caret after the last character so typing continues at the end. For "hi"
            // the caret index is 2.
            mInput.setSelection(desc.length());
        }

        // The input starts fully transparent and fades to opaque with the default animation
        // duration.
        mInput.setAlpha(0f);
        mInput.animate().alpha(1f);

        mRoot.setOnImeStatusChanged(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean status) {
                // A false status closes the screen and keeps whatever text was last posted, the
                // same as confirm.
                if (!status) {
                    finish();
                }
                return Unit.INSTANCE;
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Re-posting the original text reverses the edits that handleTextChanged has
                // already posted.
                EventBusHelper.post(new DescriptionEvent(mText));
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mAtSuggestionView.setListenedEditText(mInput);

        loadUsers();
        NBSTraceEngine.exitMethod();
    }

    private void loadUsers() {
        UserApi.INSTANCE.getAtSuggestions(null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<PagedResponse<User>>() {
                    @Override
                    public void onSuccess(PagedResponse<User> response) {
                        // The response can arrive after the user has left, so the view is updated
                        // only while the activity is neither destroyed nor finishing. A null data
                        // list is skipped.
                        if (!mDestroyed && !isFinishing()) {
                            if (null != response.getData()) {
                                mAtSuggestionView.setSuggestions(response.getData());
                            }
                        }
                    }
                });
    }

    @Override public void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    /**
     * Runs after every change, including symbol inserts and the initial setText. Highlighting is
     * applied to the Editable before its plain string is posted.
     */
    private void handleTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        MentionHelper.highlight(this, s);
        EventBusHelper.post(new DescriptionEvent(s.toString()));
    }

    /**
     * Cancel, confirm and the IME callback all close through here, so each uses the same fade-out
     * animation for both transition slots.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fast_fade_out, R.anim.fast_fade_out);
    }

    /**
     * Inserts its symbol at the caret, or replaces the selected range with it. With text "hello"
     * and selection 1 to 3, "#" gives "h#lo"; with the caret at 5, "@" gives "hello@". The edit
     * fires the text watcher, so the result is highlighted and posted.
     */
    @NBSInstrumented
    public class SymbolInsertListener implements View.OnClickListener {

        public String mSymbol;

        public SymbolInsertListener(String symbol) {
            mSymbol = symbol;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int start = mInput.getSelectionStart();
            int end = mInput.getSelectionEnd();
            Editable text = mInput.getEditableText();
            if (start == end) {
                text.insert(start, mSymbol);
            } else {
                text.replace(start, end, mSymbol);

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    @Override public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(DescriptionActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(DescriptionActivity.class.getName());
        super.onPostResume();
    }
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DescriptionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }@Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DescriptionActivity.class.getName());
        super.onResume();
    }@Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DescriptionActivity.class.getName());
        super.onStart();
    }@Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DescriptionActivity.class.getName());
        super.onStop();
    }
}
