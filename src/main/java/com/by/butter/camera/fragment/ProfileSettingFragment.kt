/*
 * Loads the signed-in user's profile and an "individuation" config into editable fields, lets the
 * user change gender, birthday, avatar and icon, and sends every field back to AccountManager as
 * one UserChangesPatch. onCreateView binds the views, hooks avatar uploads and starts both loads;
 * renderUser fills the fields and wires the picker listeners. The pickers and the avatar callback
 * write the shared fields genderIndex, birthdayCalendar and avatarUrl, which saveProfile reads
 * when submitChanges is called. submitChanges also starts a 200 ms timer that creates a loading
 * dialog only if the save is still pending. onStop disposes all four subscriptions and cancels
 * that dialog.
 */
package com.by.butter.camera.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import app.base.BaseFragment
import app.model.AccountManager
import app.net.callback.SingleResultCallback
import app.network.UserApi
import app.common.PasteurLog
import app.artwork.DialogFactory
import app.storage.realm.RealmCache
import com.by.butter.camera.R
import com.by.butter.camera.activity.BindAccountActivity
import com.by.butter.camera.entity.AvailableUserIcons
import com.by.butter.camera.entity.config.user.IndividuationConfig
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.entity.user.UserChangesPatch
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog
import com.by.butter.camera.widget.UploadableAvatarLayout
import com.by.butter.camera.widget.profile.ProfileSettingEditText
import com.by.butter.camera.widget.profile.ProfileSettingTextView
import com.by.butter.camera.widget.profile.UserIconSelector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.concurrent.TimeUnit

class ProfileSettingFragment : BaseFragment() {

    companion object {
        private const val TAG = "ProfileSettingFragment"

        /**
         * genderIndex indexes this array: renderUser maps the server's gender string to an index
         * with indexOf, and saveProfile maps the index back to the string it sends.
         */
        private val GENDER_VALUES = arrayOf("unknown", "male", "female")
    }

    @BindView(R.id.avatar_uploader)
    internal lateinit var avatar: UploadableAvatarLayout

    @BindView(R.id.screen_name)
    internal lateinit var screenNameView: ProfileSettingEditText
    @BindView(R.id.birthday)
    internal lateinit var birthdayView: ProfileSettingTextView
    @BindView(R.id.gender)
    internal lateinit var genderView: ProfileSettingTextView
    @BindView(R.id.web_site)
    internal lateinit var webSiteView: ProfileSettingEditText
    @BindView(R.id.introduction)
    internal lateinit var introductionView: ProfileSettingEditText
    @BindView(R.id.icons)
    internal lateinit var userIconSelector: UserIconSelector

    /**
     * Stays non-null and undisposed only while a save request is in flight; showLoadingDelayed
     * reads it to decide whether a dialog is still needed.
     */
    private var saveDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var loadingDisposable: Disposable? = null
    private var iconsDisposable: Disposable? = null
    /**
     * Created by the delayed timer; cancelled when a save fails and in onStop.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Defaults to 0, which maps to "unknown" until a user is rendered or a gender is picked.
     */
    private var genderIndex: Int = 0
    /**
     * Null until an avatar upload reports a remote URL; passed to the patch as it is.
     */
    private var avatarUrl: String? = null
    /**
     * Null until the user has a stored birthday or picks one; while null, the patch gets a null
     * birthday.
     */
    private var birthdayCalendar: Calendar? = null


    private fun saveProfile() {
        val name = screenNameView.text
        val website = webSiteView.text
        val bio = introductionView.text
        val icon = userIconSelector.selectedIcon
        val iconId = icon?.id
        val gender = GENDER_VALUES[genderIndex]
        // Converts milliseconds to whole seconds by truncating division, e.g. 946684800123 ms
        // becomes 946684800.
        val birthday = birthdayCalendar?.let { calendar ->
            calendar.timeInMillis.div(1000L)
        }
        val showUserIcon = userIconSelector.getShowUserIcon()

        val patch = UserChangesPatch.Builder()
                .setScreenName(name)
                .setBio(bio).setWebsite(website)
                .setGender(gender)
                .setBirthday(birthday)
                .setIconId(iconId)
                .setAvatarUrl(avatarUrl)
                .setShowUserIcon(showUserIcon)
                .build()

        saveDisposable = AccountManager.updateUser(patch, object : SingleResultCallback<User>() {
            override fun onSuccess(t: User) {
                // Cleared so that a timer firing after a fast response sees null, and its
                // isDisposed == false check fails, so no dialog is created.
                saveDisposable = null
                activity?.run {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun onError(e: Throwable) {
                saveDisposable = null
                super.onError(e)
                // The dialog is cancelled only while the fragment is still active, so a late error
                // does not reach a torn-down screen.
                if (isActive) {
                    loadingDialog?.cancel()
                }
            }
        })
    }

    /**
     * The config request and the user fetch run independently, and neither waits for the other.
     */
    private fun loadProfileData() {
        // 获取个性化配置
        iconsDisposable = UserApi.INSTANCE.getConfig("individuation")
                .subscribeOn(Schedulers.io())
                .map { it as IndividuationConfig }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SingleResultCallback<IndividuationConfig>() {
                    override fun onSuccess(t: IndividuationConfig) {
                        // The config only toggles whether the selected icon is shown; it does not
                        // change the selected icon itself.
                        userIconSelector.setShowUserIcon(t.showUserIcon())
                    }
                })

        // 获取用户数据
        userDisposable = AccountManager.fetchUser(true, object : SingleResultCallback<User>() {
            override fun onSuccess(t: User) {
                renderUser(t)
            }
        })
    }


    private fun showBirthdayPicker() {

        // Opens the picker at the stored birthday, or at today's date when none is set.
        val calendar = birthdayCalendar ?: Calendar.getInstance()

        val datePickerDialog = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // A new Calendar keeps the current time of day, and set() replaces only the date;
                // month is zero-based, as Calendar expects.
                birthdayCalendar = Calendar.getInstance()
                birthdayCalendar?.let { it.set(year, monthOfYear, dayOfMonth) }
                birthdayView.text = DateFormat.format(getString(R.string.profile_setting_birthday_format), birthdayCalendar).toString()
                PasteurLog.info(TAG, "onDateSet: ${birthdayCalendar?.timeInMillis}")
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.run {
            setThemeDark(false)
            setStyle(DialogFragment.STYLE_NORMAL, R.style.ButterWidget_Dialog)
            // context!! throws if the fragment is detached when the picker is opened.
            setAccentColor(ContextCompat.getColor(this@ProfileSettingFragment.context!!, R.color.yellow))
            setOkColor(ContextCompat.getColor(this@ProfileSettingFragment.context!!, R.color.textYellow_on_white))
            show(this@ProfileSettingFragment.fragmentManager!!, "datePicker")
        }

    }

    private fun showLoadingDelayed() {
        //在网络请求较快时，或回复较快时，不显示对话框
        loadingDisposable = Observable.timer(200, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Long>() {
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(aLong: Long) {
                        // True only while the save is pending: a null saveDisposable (already
                        // answered) or a disposed one (stopped) skips the dialog.
                        if (saveDisposable?.isDisposed == false) {
                            loadingDialog = DialogFactory.createLoadingDialog(activity!!,
                                    resources.getString(R.string.loading),
                                    false)
                        }
                    }
                })
    }

    private fun showGenderPicker() {
        val array = resources.getStringArray(R.array.gender_selection)
        val builder = ButterBottomSheetDialog.Builder(activity)
        array.forEach {
            builder.addAction(it)
        }
        builder.listener(object : ButterBottomSheetDialog.EmptyActionListener() {
            override fun onAction(position: Int) {
                // The chosen position becomes genderIndex directly, so saveProfile later sends
                // GENDER_VALUES[position].
                genderIndex = position
                genderView.text = array[position]
            }
        })
        builder.build().show(fragmentManager!!, TAG)
    }


    private fun renderUser(user: User?) {
        if (user == null) {
            return
        }
        screenNameView.text = user.name
        webSiteView.text = user.website
        introductionView.text = user.bio

        // 初始化选中的用户图标
        user.icons?.let { iconRealmList ->
            iconRealmList.first(null)?.let { icon ->
                icon.id?.let {
                    userIconSelector.setSelectedId(it)
                }
            }
        }

        // indexOf gives -1 for a null or unknown value, e.g. "other", which then falls back to
        // index 0 and the localized unknown label.
        genderIndex = GENDER_VALUES.indexOf(user.gender)
        var genderName = user.genderName
        if (genderIndex < 0) {
            genderIndex = 0
            genderName = getString(R.string.gender_unknown)
        }
        genderView.text = genderName
        genderView.setOnClickListener {
            showGenderPicker()
        }
        if (user.birthday != null) {
            birthdayCalendar = Calendar.getInstance()
            // Server birthdays are in seconds, so ×1000 gives milliseconds, e.g. 946684800 becomes
            // 946684800000.
            birthdayCalendar?.timeInMillis = user.birthday!! * 1000
            birthdayView.text = DateFormat.format(getString(R.string.profile_setting_birthday_format), birthdayCalendar).toString()
        }
        birthdayView.setOnClickListener {
            showBirthdayPicker()
        }

    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * saveProfile runs first so that saveDisposable is already set when the timer checks it 200 ms
     * later.
     */
    fun submitChanges() {
        saveProfile()
        showLoadingDelayed()
    }

    // 取消所有订阅并关闭加载对话框
    override fun onStop() {
        // Disposing here means a pending save or fetch never reaches its callback, so no result or
        // finish happens after the fragment stops.
        userDisposable?.dispose()
        loadingDisposable?.dispose()
        saveDisposable?.dispose()
        iconsDisposable?.dispose()
        loadingDialog?.cancel()
        super.onStop()
    }

    @OnClick(R.id.binding_account)
    fun onClickBindingAccount() {
        startActivity(Intent(activity, BindAccountActivity::class.java))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_setting, container, false)
        ButterKnife.bind(this, view)

        // 清除图标缓存
        RealmCache.clearType(AvailableUserIcons::class.java)

        avatar.run {
            setHost(this@ProfileSettingFragment)
            setCallback(object : UploadableAvatarLayout.Callback {
                override fun onUploaded(remoteUrl: String?) {
                    // Stored but not sent until the next saveProfile call.
                    avatarUrl = remoteUrl
                }
            })
        }

        loadProfileData()

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the avatar layout without checking requestCode here.
        avatar.handleActivityResult(requestCode, resultCode, data)
    }
}
