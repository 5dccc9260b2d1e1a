package com.by.butter.camera.activity

import android.os.Bundle
import android.view.View
import app.base.activity.BaseActivity
import app.net.callback.ErrorObserver
import app.net.callback.SingleResultCallback
import app.network.UserApi
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.storage.realm.RealmObjectCallback
import app.storage.realm.RealmPersistence
import app.common.PasteurLog
import app.util2.IntentFactory
import app.util2.PreferenceUtil
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.entity.config.Config
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.membershipUrlFromWatermark
import com.by.butter.camera.entity.config.user.ArtworkConfig
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.widget.preference.SwitchPreference
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.realm.RealmResults

@NBSInstrumented
class ArtworkSettingActivity : BaseActivity() {

    /**
     * Casts the generic Config from getConfig to ArtworkConfig; any other Config subtype makes the
     * cast throw ClassCastException inside map, which RxJava turns into an error signal for the
     * subscriber instead of a success.
     */
    object ArtworkConfigMapper : Function<Config, ArtworkConfig> {
        override fun apply(it: Config): ArtworkConfig = it as ArtworkConfig
    }

    companion object {
        private const val TAG = "ArtworkSettingActivity"
    }

    @BindView(R.id.member_entrance) lateinit var membershipEntrance: View
    @BindView(R.id.save_picture_switch) lateinit var savingSwitch: SwitchPreference
    @BindView(R.id.saving_video_watermark_switch) lateinit var watermarkSwitch: SwitchPreference
    @BindView(R.id.copyright_image) lateinit var copyrightImage: View
    @BindView(R.id.copyright_text) lateinit var copyrightText: View

    private var disposable: Disposable? = null

    var traceUnit: NBSTraceUnit? = null

    @OnClick(R.id.member_entrance)
    fun onClickMemberEntrance() {
        // The URL comes from the locally cached ClientConfig rather than a network call, so the
        // entrance opens whatever value was last cached.
        val uri = RealmCache.load(ClientConfig::class.java).membershipUrlFromWatermark
        startActivity(IntentFactory.fromUrl(uri, true, false))
    }

    /**
     * onCreate calls this with false before the privileges query returns, so the non-member layout
     * shows first. Members get a hidden entrance and an enabled, reset watermark switch;
     * non-members see the entrance and a disabled watermark switch synced to true.
     */
    private fun onMembershipChanged(isMember: Boolean) {
        if (isMember) {
            membershipEntrance.visibility = View.GONE
            watermarkSwitch.isEnabled = true
            watermarkSwitch.reset()
        } else {
            membershipEntrance.visibility = View.VISIBLE
            watermarkSwitch.isEnabled = false
            watermarkSwitch.sync(true)
        }
    }

    /**
     * The request runs on the IO scheduler and results arrive on the main thread, so the mapping,
     * the preference write and savingSwitch.reset all run on the UI thread; the Disposable is kept
     * so onDestroy can cancel a pending load.
     */
    private fun loadArtworkConfig() {
        disposable = UserApi.INSTANCE.getConfig("artwork")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ArtworkConfigMapper)
            .subscribeWith(object : SingleResultCallback<ArtworkConfig>() {
                override fun onSuccess(result: ArtworkConfig) {
                    // The server's distributing flag is stored under the save-settings preference
                    // key before savingSwitch.reset runs.
                    PreferenceUtil.putBoolean(
                        this@ArtworkSettingActivity,
                        getString(R.string.preference_save_settings),
                        result.distributing
                    )
                    savingSwitch.reset()
                }
            })
    }

    private fun saveArtworkConfig() {
        val isOn = savingSwitch.isToggleOn(this)
        updateCopyrightVisibility(isOn)

        // A fresh ArtworkConfig is sent with only distributing set by this code.
        val settings = ArtworkConfig()
        settings.distributing = isOn
        // The patch is subscribed on IO with no observeOn, and its subscription is not stored, so
        // onDestroy has nothing to dispose for it.
        UserApi.INSTANCE.patchConfig("artwork", settings)
            .subscribeOn(Schedulers.io())
            .subscribe(SaveSettingsSubscriber())
    }

    private fun updateCopyrightVisibility(visible: Boolean) {
        copyrightText.visibility = if (visible) View.VISIBLE else View.GONE
        copyrightImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watermark_setting)
        ButterKnife.bind(this)

        savingSwitch.setOnToggled {
            saveArtworkConfig()
        }

        onMembershipChanged(false)
        // PrivilegesManager is cleared before the async query starts; the query's callback then
        // drives onMembershipChanged.
        PrivilegesManager.clearPrivileges()
        // The handle is kept untyped; onDestroy removes listeners only when it is a RealmResults.
        privilegeSubscription = RealmPersistence.queryAsync(Privileges::class.java, object : RealmObjectCallback<Privileges> {
            override fun onResult(privileges: Privileges) {
                onMembershipChanged(privileges.isMembership)
            }
        })

        loadArtworkConfig()

        NBSTraceEngine.exitMethod()
    }

    override fun onDestroy() {
        // Disposing the load request and the privileges query keeps their callbacks from touching
        // views after the activity is destroyed.
        disposable?.let {
            it.dispose()
        }
        (privilegeSubscription as? RealmResults<*>)?.removeAllChangeListeners()
        super.onDestroy()
    }

    /**
     * On completion it only logs; errors go to whatever ErrorObserver does.
     */
    class SaveSettingsSubscriber : ErrorObserver() {
        override fun onComplete() {
            PasteurLog.info(TAG, "Succeed to save settings")
        }
    }

    /**
     * Holds whatever queryAsync returns; its type is Any, so onDestroy checks it with as? before
     * using it.
     */
    private var privilegeSubscription: Any? = null

    /**
     * This and the lifecycle overrides below report each event under this class's name to the
     * tracing agent around the call to super.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onStart()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onResume()
    }

    public override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onPostResume()
    }
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onStop()
    }


    public override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent("com.by.butter.camera.activity.ArtworkSettingActivity")
        super.onPostCreate(savedInstanceState)
    }


}
