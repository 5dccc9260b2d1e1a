/*
 * Builds the settings screen: it binds its views, fills them with the cached size, update status,
 * membership link, launcher icon choice and the current user's screen name, and wires each item to
 * an action. onCreateView binds the views and sets anchorView before setupViews runs, because
 * setupViews uses the bound views and addAdditionalSettings inserts rows after the anchor. onStart
 * subscribes to the current user and onStop disposes that subscription; each emission replaces the
 * shared user field that the rename dialog and the screen-name row read. Asynchronous results
 * check isActive before they touch a view.
 */
package com.by.butter.camera.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.debug.NetworkDiagnosticActivity;
import com.by.butter.camera.entity.UpdateInfo;
import com.by.butter.camera.entity.config.app.AdditionalSetting;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.ClientConfigKt;
import com.by.butter.camera.entity.config.app.SettingsConfig;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.entity.user.UserChangesPatch;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.LauncherIconSettingItem;
import com.by.butter.camera.widget.UploadableAvatarLayout;
import com.by.butter.camera.widget.preference.UriPreference;
import com.by.butter.camera.widget.styled.ButterTextView;

import app.base.BaseFragment;
import app.net.callback.SingleResultCallback;
import app.common.toast.ToastUtils;
import app.common.PasteurLog;
import app.common.LauncherIconManager;
import app.artwork.NameInputDialog;
import app.model.AccountManager;
import app.util2.IntentFactory;
import app.util2.PreferenceUtil;
import app.storage.realm.RealmCache;
import app.camera.client.core.net.update.UpdateService;
import app.base.common.core.util.typeface.TypefaceUtils;
import f.d.a.a.q0.cache.CacheUtil;
import app.core.main.base.util.listener.MultiClickListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 设置项页
 */

public class SettingsFragment extends BaseFragment {

    public static final String TAG = "SettingsFragment";

    /**
     * Vibration lengths in milliseconds for the long press on the version label: the long one
     * confirms that logging to file was turned on, the short one that it was turned off.
     */
    public static final int LONG_VIBRATE_DURATION = 1000;
    public static final int SHORT_VIBRATE_DURATION = 100;

    @BindView(R.id.avatar_uploader)
    public UploadableAvatarLayout mAvatar;

    @BindView(R.id.clear_cache)
    public UriPreference mClearCacheItem;

    @BindView(R.id.membership_center)
    public UriPreference mMembership;

    @BindView(R.id.credit)
    public ButterTextView mCredit;

    @BindView(R.id.check_update)
    public UriPreference mCheckUpdateItem;

    @BindView(R.id.logo)
    public View mLogoView;

    @BindView(R.id.modify_screen_name)
    public UriPreference mModifyScreenNameItem;

    @BindView(R.id.logout)
    public UriPreference mLogoutItem;

    @BindView(R.id.setting_version)
    public ButterTextView mVersionView;

    @BindView(R.id.additional_setting_container)
    public ViewGroup mAdditionalSettingContainer;

    /**
     * Row after which addAdditionalSettings inserts the configured rows; onCreateView sets it to
     * the clear-cache item.
     */
    public View anchorView;
    /**
     * Latest user from the subscription made in onStart; it stays null until the first emission
     * arrives.
     */
    public User user;
    /**
     * Kept so the request callbacks in resetScreenName and the cancel button can dismiss the
     * dialog that is showing.
     */
    public NameInputDialog resetNameDialog;
    /**
     * Created in onStart and disposed in onStop, so user updates only arrive between those two
     * calls.
     */
    public Disposable userSubscription;

    /**
     * 根据更新信息判断当前是否已是最新版本，并更新对应显示
     */
    private boolean updateVersionItem(UpdateInfo updateInfo) {
        // Returns true only when the server's version code is higher than 1469, the same number
        // the version label shows. For example, 1470 sets the row to the new version's name and
        // returns true, while 1469 or lower sets the already-up-to-date text and returns false.
        boolean result = updateInfo.getVersionCode() > 1469;
        if (result) {
            mCheckUpdateItem.setContent(getString(R.string.setting_new_version, updateInfo.getVersionName()));
        } else {
            mCheckUpdateItem.setContent(getString(R.string.setting_already_have_new_version));
        }
        return result;
    }

    /**
     * 清理缓存，并更新显示的缓存大小
     */
    private void isLoggable() {
        // Runs when the clear-cache row is tapped. The draft preference is reset in doOnSuccess,
        // before observeOn, so it happens on the emitting thread before the label changes. The
        // label then shows the size emitted by the clear. Errors are only logged, so the label
        // keeps its last value.
        CacheUtil
            .clearCacheAsync()
            .doOnSuccess(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    PreferenceUtil.putString(requireContext(), "article_draft_html", "");
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long size) {
                    if (isActive()) {
                        mClearCacheItem.setContent(Formatter.formatFileSize(requireContext(), size));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    PasteurLog.errorWithTrace(TAG, throwable);
                }
            });
    }

    /**
     * 上传头像到服务器。
     *
     * @param url 资源地址
     */
    private void uploadAvatar(@NonNull String url) {
        // The patch carries only the avatar URL. Only success gives feedback: a failure shows no
        // toast from this method.
        UserChangesPatch patch = new UserChangesPatch.Builder().setAvatarUrl(url).build();
        AccountManager.INSTANCE.updateUser(patch, new SingleResultCallback<User>() {
            @Override
            public void onSuccess(User entity) {
                ToastUtils.show(R.string.setting_upload_portrait_succeed);
            }
        });
    }

    private void resetScreenName(String newScreenName) {
        // Loading is turned on before the request. Both success and error close the dialog, so the
        // user never stays on a spinner; on error, super.onError runs first and gets the
        // throwable.
        resetNameDialog.setLoading(true);
        UserChangesPatch patch = new UserChangesPatch.Builder().setScreenName(newScreenName).build();
        AccountManager.INSTANCE.updateUser(patch, new SingleResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                ToastUtils.show(R.string.reset_name_success);
                dismissResetNameDialog();
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                super.onError(throwable);
                dismissResetNameDialog();
            }

            private void dismissResetNameDialog() {
                if (resetNameDialog != null) {
                    resetNameDialog.dismiss();
                }
            }
        });
    }

    private void setupViews() {
        mModifyScreenNameItem.setOnClickListener(v -> showResetNameDialog());
        mLogoutItem.setOnClickListener(v -> showLogoutConfirm());
        // The placeholder text shows until cacheSizeAsync emits. If it fails, the error is only
        // logged and the placeholder stays.
        mClearCacheItem.setContent(getString(R.string.cache_calculating));
        mClearCacheItem.setOnClickListener(v -> isLoggable());

        CacheUtil
            .cacheSizeAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long size) {
                    if (isActive()) {
                        mClearCacheItem.setContent(Formatter.formatFileSize(requireContext(), size));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    PasteurLog.errorWithTrace(TAG, throwable);
                }
            });

        mCheckUpdateItem.setOnClickListener(v -> checkUpdate(true));

        // The membership row keeps only the data string of the intent built from the cached client
        // config URL, not the intent itself.
        Intent membershipIntent = IntentFactory.fromUrl(ClientConfigKt.getMembershipUrl(RealmCache.findFirst(ClientConfig.class)), true, true);
        mMembership.setUri(membershipIntent.getDataString());

        // The automatic check only updates the update row's text; the dialog or toast appears only
        // when the row is tapped.
        checkUpdate(false);
        SettingsConfig settingsConfig = RealmCache.findFirst(SettingsConfig.class);
        // Extra rows come only from a locally cached SettingsConfig; if none is cached, no extra
        // rows are added.
        if (settingsConfig != null) {
            addAdditionalSettings(settingsConfig.getAdditionalSetting());
        }
    }

    /**
     * Both calls share this path. The manually flag only decides whether, after the row is
     * updated, the user gets the update dialog (newer version) or the up-to-date toast.
     */
    private void checkUpdate(final boolean manually) {
        UpdateService.Api.getInstance().getLastVersion()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleResultCallback<UpdateInfo>() {
                @Override
                public void onSuccess(UpdateInfo updateInfo) {
                    // Guards against a response that arrives after the fragment is no longer
                    // active, and against a null body.
                    if (!isActive() || updateInfo == null) {
                        return;
                    }
                    boolean fresh = updateVersionItem(updateInfo);

                    if (!manually) {
                        return;
                    }

                    if (fresh) {
                        showUpdateDialog(updateInfo);
                    } else {
                        ToastUtils.show(R.string.setting_already_have_new_version);
                    }
                }
            });
    }

    private void addAdditionalSettings(List<AdditionalSetting> additionalSettings) {
        if (additionalSettings == null) {
            return;
        }
        // indexOfChild returns -1 if the anchor is not a direct child of the container, in which
        // case the rows would start at index 0.
        int indexOfChild = mAdditionalSettingContainer.indexOfChild(anchorView);
        for (AdditionalSetting setting : additionalSettings) {
            UriPreference preference = (UriPreference) getLayoutInflater().inflate(R.layout.additional_setting, mAdditionalSettingContainer, false);
            // Pre-increment puts each new row just after the previous one, so list order is kept.
            // With the anchor at index 2, three settings land at 3, 4 and 5.
            mAdditionalSettingContainer.addView(preference, ++indexOfChild);
            preference.bind(setting);
        }
    }

    /**
     * Checks the item of the current launcher icon; a tap on an item switches the launcher icon to
     * its own.
     */
    private void setupLauncherIcons(final ViewGroup icons) {
        // Every child of the container must be a LauncherIconSettingItem, or the cast throws.
        for (int i = 0; i < icons.getChildCount(); i++) {
            final LauncherIconSettingItem item = (LauncherIconSettingItem) icons.getChildAt(i);
            item.setChecked(LauncherIconManager.instance.getCurrent().equals(item.getIcon()));
            item.setOnClickListener(v -> {
                LauncherIconManager.instance.select(item.getIcon());
                // Runs the whole pass again so that the newly selected item is checked and all the
                // others are unchecked. Listeners are set again on the same items.
                setupLauncherIcons(icons);
            });
        }
    }

    private void showUpdateDialog(final UpdateInfo updateInfo) {
        new ButterBottomSheetDialog.Builder(getActivity())
            .title(updateInfo.getUpdateFeature())
            .addAction(R.string.dialog_confirm)
            .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                @Override
                public void onAction(int actionId) {
                    // Opens a store details page through a market URI. If no app handles that
                    // scheme, the ActivityNotFoundException is swallowed and the tap does nothing.
                    Intent intent = IntentFactory.create(
                        Uri.parse("market://details?id=com.example.app"));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // ignore
                    }
                }
            })
            .build()
            .show(getFragmentManager(), TAG);
    }

    private void showLogoutConfirm() {
        new ButterBottomSheetDialog.Builder(requireContext())
            .title(R.string.dialog_choose_confirm_logout)
            .addAction(R.string.dialog_confirm)
            .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                @Override
                public void onAction(int actionId) {
                    // Logging out is handed to whatever activity the logout intent starts; this
                    // fragment clears no state itself.
                    startActivity(IntentFactory.logoutIntent());
                }
            })
            .build()
            .show(getFragmentManager(), getTag());
    }

    private void showResetNameDialog() {
        // The current name is read from user, which onStart's subscription fills. Each call builds
        // a new dialog and replaces the stored reference.
        resetNameDialog = new NameInputDialog.Builder(getActivity())
            .setCancelable(true)
            .setHint(getString(R.string.common_dialog_reset_name_edit_hint))
            .setText(user.getName())
            .setFirstButtonText(getString(R.string.common_dialog_reset_name_confirm_btn_text))
            .setSecondButtonText(getString(R.string.dialog_cancel))
            .setMessage(getString(R.string.reset_nickname_content))
            .setTitle(getString(R.string.common_dialog_reset_name_title))
            .setShowInput(true)
            .setButtonListener(new NameInputDialog.ButtonListener() {
                @Override
                public void onFirstButtonClick(@Nullable String name) {
                    // An empty or null name shows a toast and leaves the dialog open, so no
                    // request is sent.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show(R.string.common_dialog_reset_name_is_empty);
                    } else {
                        resetScreenName(name);
                    }
                }

                @Override
                public void onSecondButtonClick() {
                    if (resetNameDialog != null) {
                        resetNameDialog.dismiss();
                    }
                }
            })
            .build();
        if (resetNameDialog != null) {
            resetNameDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The returned Disposable is stored so that onStop can end delivery. Errors and completion
        // are ignored, so the screen-name row keeps its last value.
        userSubscription = AccountManager.CurrentRegion.observeUser(true, true, new io.reactivex.observers.DisposableObserver<User>() {
            @Override
            public void onNext(User value) {
                if (!isActive()) {
                    return;
                }
                user = value;
                refreshScreenName();
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onStop() {
        if (userSubscription != null) {
            userSubscription.dispose();
        }
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding has to come first: every @BindView field is null until this runs, and everything
        // below uses them.
        ButterKnife.bind(this, view);
        // Must be set before setupViews, which calls addAdditionalSettings; that method looks up
        // this view's index in the container.
        anchorView = mClearCacheItem;
        mVersionView.setTypeface(TypefaceUtils.getTypeface());
        mCredit.setTypeface(TypefaceUtils.getTypeface());
        mVersionView.setText(getString(R.string.setting_version, "6.2.0", 1469));
        // Setting the host lets the avatar layout start activities from this fragment; their
        // results come back through onActivityResult below.
        mAvatar.setHost(this);
        mAvatar.setCallback(new UploadableAvatarLayout.Callback() {
            @Override
            public void onUploaded(String url) {
                uploadAvatar(url);
            }
        });

        setupViews();
        setupLauncherIcons(view.findViewById(R.id.launcher_icons));

        final View.OnClickListener originClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(requireContext(), NetworkDiagnosticActivity.class));
            }
        };
        // Taps on the logo go through MultiClickListener, which decides when to call the listener
        // that opens the network diagnostic screen; the other arguments are 3 and 1000.
        MultiClickListener mclClickListener = new MultiClickListener(3, 1000, originClickListener);
        mLogoView.setOnClickListener(mclClickListener);

        mVersionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context = v.getContext();

                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // The preference holds the time logging to file was last turned on, or 0 once it
                // has been turned off.
                long lastPushedTime = PreferenceUtil.getLongOrMinusOne(context, "debug_log_to_file");
                // Math.abs lets a stored time slightly ahead of the clock still count. A value set
                // 20 minutes ago gives 1,200,000 ms, below 3,600,000, so this press turns logging
                // off. A stored 0 is far more than an hour away, so the next press turns it on
                // again.
                boolean justPushed = Math.abs(System.currentTimeMillis() - lastPushedTime) < TimeUnit.HOURS.toMillis(1);
                long beNewTime;
                if (justPushed) {
                    ToastUtils.show(R.string.pasteur_log_to_file_off, Toast.LENGTH_LONG);
                    vibrator.vibrate(SHORT_VIBRATE_DURATION);
                    beNewTime = 0;
                } else {
                    ToastUtils.show(R.string.pasteur_log_to_file_on, Toast.LENGTH_LONG);
                    vibrator.vibrate(LONG_VIBRATE_DURATION);
                    beNewTime = System.currentTimeMillis();
                }
                PreferenceUtil.putLong(context, "debug_log_to_file", beNewTime);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return view;
    }

    private void refreshScreenName() {
        // The null check covers emissions that arrive when the views are not bound.
        if (mModifyScreenNameItem != null) {
            mModifyScreenNameItem.setContent(user.getName());
        }
    }

    @Override
    public String getPageName() {
        return "SettingPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the avatar layout, which handles the image picking it started
        // through setHost; super is not called.
        mAvatar.handleActivityResult(requestCode, resultCode, data);
    }
}
