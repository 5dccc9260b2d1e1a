/*
 * Opens a customer-chat conversation for the current user and closes itself when that conversation
 * returns. A static block sets the chat UI's colours once per class load. onCreate waits for
 * ChatSdkInitializer, then initTitleBar gets the user from AccountManager or the server.
 * startConversation puts the user's profile and app version into a client-info map and starts
 * CustomConversationActivity for a result. The result for requestCode finishes this activity, and
 * onDestroy closes the chat service. The remaining lifecycle overrides report start, stop, resume
 * and restart events to the NBS agent around the superclass calls.
 */
package com.by.butter.camera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.activity.BaseActivity;
import app.chat.ChatSdkInitializer;
import app.client.ClientIdProvider;
import app.net.callback.SingleResultCallback;
import app.network.UserApi;
import app.model.AccountManager;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.user.User;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

@NBSInstrumented
public class MeChatLaunchActivity extends BaseActivity {
  static {
    // Chat UI colours
    MQConfig.ui.titleBackgroundResId = R.color.mechat_title_background;
    MQConfig.ui.titleTextColorResId = R.color.mechat_text;
    MQConfig.ui.leftChatBubbleColorResId = R.color.mechat_left_bubble_background;
    MQConfig.ui.leftChatTextColorResId = R.color.mechat_text;
    MQConfig.ui.rightChatBubbleColorResId = R.color.mechat_right_bubble_background;
    MQConfig.ui.rightChatTextColorResId = R.color.mechat_text;

    // Turns off the client avatar in the chat screen, along with the colour settings above.
    MQConfig.isShowClientAvatar = false;
  }

  /**
   * Used both to start the conversation and to recognise its result. It is static and not final,
   * so a change here affects both places.
   */
  public static int requestCode = 1013;

  @Override
  public void onActivityResult(int i, int i1, Intent intent) {
    super.onActivityResult(i, i1, intent);
    // Only the request code is checked; the result code and the returned intent are ignored.
    if (i == requestCode) {
      finish();
    }
  }

  @SuppressLint("CheckResult")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Opens a trace for onCreate that exitMethod closes at the end of the method.
    NBSTraceEngine.startTracing(MeChatLaunchActivity.class.getName());
    super.onCreate(savedInstanceState);
    // The emitted Boolean is ignored, so the chat starts on every emission whatever its value. No
    // error consumer is passed.
    ChatSdkInitializer.initialize().subscribe(new Consumer<Boolean>() {
      @Override public void accept(Boolean aBoolean) {
        startChat(MeChatLaunchActivity.this);
      }
    });
    NBSTraceEngine.exitMethod();
  }

  public static void startChat(final MeChatLaunchActivity activity) {
    activity.initTitleBar();
  }

  private void initTitleBar() {
    if (AccountManager.INSTANCE.isLoggedIn()) {
      final User user = AccountManager.CurrentRegion.getCurrentUser();
      Single<User> single;
      // A cached user is reused only if it has an id; otherwise the profile is fetched with
      // UserApi.getMe.
      if (user != null && user.getId() != null) {
        single = Single.just(user);
      } else {
        single = UserApi.INSTANCE.getMe();
      }
      // The lookup runs on the io scheduler and the callback runs on the main thread, because
      // startConversation starts an activity.
      single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleResultCallback<User>() {
        @Override public void onSuccess(User result) {
          launchConversation(MeChatLaunchActivity.this, result);
        }
      });
    } else {
      // A logged-out user gets a conversation with only the app_version and version_code entries.
      startConversation(null);
    }
  }

  public static void launchConversation(final MeChatLaunchActivity activity, User user) {
    activity.startConversation(user);
  }

  private void startConversation(User userInfo) {
    HashMap<String, String> info = new HashMap<>();
    MQIntentBuilder intentBuilder = new MQIntentBuilder(this, CustomConversationActivity.class);

    if (userInfo != null) {
      info.put("name", userInfo.getName());
      info.put("gender", userInfo.getGender());
      // A missing avatar is sent as an empty string, both here and for profile_image_url.
      info.put("avatar", userInfo.getAvatar() != null ? userInfo.getAvatar().getStandardUrl() : "");
      info.put("uid", userInfo.getId());
      info.put("screen_name", userInfo.getName());
      info.put("profile_image_url", userInfo.getAvatar() != null ? userInfo.getAvatar().getStandardUrl() : "");
      // The follower count is sent as "fans" and the following count as "love".
      info.put("fans", String.valueOf(userInfo.getFollowersCount()));
      info.put("love", String.valueOf(userInfo.getFollowingCount()));
      info.put("img_count", String.valueOf(userInfo.getArtworksCount()));
      info.put("client_id", ClientIdProvider.INSTANCE.getClientId());

      String userId = userInfo.getId();
      // If the profile has no id, the logged-in account's id is used instead.
      if (TextUtils.isEmpty(userId)) {
        userId = AccountManager.INSTANCE.getUserId();
      }
      if (!TextUtils.isEmpty(userId)) {
        // For example, a user id of "42" becomes "Android-42". If no id is found at all, no
        // customized id is set.
        intentBuilder.setCustomizedId("Android-" + userId);
      }
    }

    // These two entries are added whether or not there is user info.
    info.put("app_version", "6.2.0");
    info.put("version_code", String.valueOf(1469));

    startActivityForResult(intentBuilder.setClientInfo(info).build(), requestCode);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the chat service when this activity is destroyed, after the conversation has
    // returned.
    MQManager.getInstance(this).closeMeiqiaService();
  }

  @Override
  public void finish() {
    super.finish();
    // Replaces the default close animation with a fade.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(MeChatLaunchActivity.class.getName());
    super.onStart();
    // Applies the same fade when the activity starts.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  public NBSTraceUnit _nbs_trace;

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.onPostCreateEvent(MeChatLaunchActivity.class.getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onRestart() {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(MeChatLaunchActivity.class.getName());
    super.onRestart();
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();

  }

  @Override
  public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(MeChatLaunchActivity.class.getName());
    super.onStop();
  }

  @Override
  public void onResume() {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(MeChatLaunchActivity.class.getName());
    super.onResume();
  }

  @Override
  public void onPostResume() {
    com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.onPostResumeEvent(MeChatLaunchActivity.class.getName());
    super.onPostResume();
  }
}
