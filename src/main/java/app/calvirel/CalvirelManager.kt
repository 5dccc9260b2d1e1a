/*
 * Gates event logging to this app's own supported processes, and hands each event or flush request
 * to a background service through an intent. The supported process names come from optional
 * manifest metadata plus the base process name. Lazily computed flags then decide whether this
 * process may log, and whether it is the only supported process running. A lazily built session
 * keeper, registered for activity lifecycle callbacks, supplies the session id put on events.
 */
package app.calvirel

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import app.common.PasteurLog
import app.config.ApiConfig
import app.model.AccountManager
import app.base.lib.core.data.calvirel.model.CrumbEvent
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.calvirel.core.CalvirelService
import com.by.butter.camera.calvirel.core.session.CalvirelSessionKeeper
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("StaticFieldLeak")
object CalvirelManager {

    private val app by lazy { ButterApplication.getInstance() }
    private const val LOG_TAG = "Calvirel"
    private val gson = ApiConfig.GsonHolder.gson
    /**
     * One parser instance is reused by isValidJson for every string key or value check.
     */
    private val jsonParser = JsonParser()

    private val debugGson: Gson? = null

    private val allSupportedProcessNames: List<String> by lazy {
        val additionalProcessesResId = app.packageManager
                .getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData.getInt("calvirel.additional_processes")
        // A metadata value of 0 means no extra-process array is declared, which leaves only the
        // base name. Otherwise each array entry is appended as a suffix to the base name, so an
        // entry ":sync" yields the base name followed by ":sync".
        val processNames = if (additionalProcessesResId != 0) {
            app.resources.getStringArray(additionalProcessesResId)
                    .map { "com.bybutter.camera$it" }
                    .toMutableList()
        } else {
            mutableListOf()
        }
        // The base process is added in both branches, so the main process qualifies even without
        // metadata.
        processNames.add("com.bybutter.camera")
        processNames
    }

    // true when the current process is one of the supported processes
    private val shouldInit: Boolean by lazy {
        val runningAppProcesses = (app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                .filter { it.processName.isNotEmpty() }
        // If no running entry matches this pid, info is null and contains(null) is false, so
        // logging stays off for this process.
        val info = runningAppProcesses.firstOrNull { it.pid == Process.myPid() }
        allSupportedProcessNames.contains(info?.processName)
    }

    // true when at most one supported process is running
    private val firstProcess: Boolean by lazy {
        // This is evaluated once, on first access, and the result is passed to the session
        // keeper's constructor, so later process starts or deaths do not change it.
        val runningAppProcesses = (app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                .filter { it.processName.isNotEmpty() }
        runningAppProcesses.count { allSupportedProcessNames.contains(it.processName) } <= 1
    }

    /**
     * The keeper must be built on the main thread. Any other thread blocks, holding no lock, until
     * the main thread has read it, which creates and registers it once.
     */
    private val sessionKeeper: CalvirelSessionKeeper? by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // In unsupported processes the keeper stays null, so sessionId reads as an empty string
        // and events are never built.
        if (shouldInit) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                createSessionKeeper()
            } else {
                Single.create<CalvirelSessionKeeper> {
                    it.onSuccess(sessionKeeper!!)
                }.subscribeOn(AndroidSchedulers.mainThread()).blockingGet()
            }
        } else {
            null
        }
    }

    private fun createSessionKeeper(): CalvirelSessionKeeper {
        val keeper = CalvirelSessionKeeper(firstProcess)
        // From here on, the keeper receives activity lifecycle callbacks for the whole
        // application.
        app.registerActivityLifecycleCallbacks(keeper)
        return keeper
    }

    fun flush() {
        if (!shouldInit) {
            PasteurLog.info(LOG_TAG, "This process is not the main process or additional process, so calvirel is not permitted")
            return // calvirel is not permitted on subprocess
        }
        // Flushing is requested only through a boolean extra; what gets flushed is decided by the
        // service.
        val intent = Intent(app, CalvirelService::class.java).apply {
            putExtra("flush", true)
        }
        app.startService(intent)
    }

    val sessionId: String
        get() = sessionKeeper?.id ?: ""

    /**
     * 提交的数据结构:
     * 1. String key = String value
     * 2. String key = Object value (no need to stringify the obj)
     * 3. Object obj1 = Object obj2 (no need to stringify the two objs)
     */
    fun logEvent(name: String, key: Any?, value: Any?) {
        if (!shouldInit) {
            PasteurLog.info(LOG_TAG, "This process is not the main process or additional process, so calvirel is not permitted")
            return // calvirel is not permitted on subprocess
        }
        // String keys and values are taken to be JSON text already and are stored as given, and
        // one that fails to parse drops the whole event. Anything else, null included, goes
        // through gson, so a key mapOf("a" to "1") is stored as {"a":"1"}.
        val entryKeyIsString = key is String
        if (entryKeyIsString && !isValidJson(key as String)) return
        val entryValueIsString = value is String
        if (entryValueIsString && !isValidJson(value as String)) return

        PasteurLog.info(LOG_TAG, "name = $name, payload = ${debugGson?.toJson(key)}")

        val crumb = CrumbEvent().apply {
            sessionId = sessionKeeper?.id
            // The timestamp is in whole seconds; for example, 1700000000999 ms becomes 1700000000.
            timestamp = System.currentTimeMillis() / 1000
            this.name = name
            region = AccountManager.CurrentRegion.get()
            this.key = if (entryKeyIsString) key as String else gson.toJson(key)
            this.value = if (entryValueIsString) value as String else gson.toJson(value)
            userId = AccountManager.getUserId()
        }
        val intent = Intent(app, CalvirelService::class.java).apply {
            putExtra("crumb", crumb)
        }
        app.startService(intent)
    }

    private fun isValidJson(json: String?): Boolean {
        return try {
            // The isJsonNull result is discarded; only whether parsing throws matters, and any
            // exception is logged and yields false.
            jsonParser.parse(json).isJsonNull
            true
        } catch (e: Exception) {
            PasteurLog.errorWithTrace(LOG_TAG, e)
            false
        }
    }

}
