/*
 * Keeps partially collected event fields in shared preferences so they survive until the event is
 * sent or cleared. An index of pending keys is stored as one '#'-joined string, and each pending
 * key's fields are stored as a JSON string map under a prefixed preference name. setPendingValue
 * accumulates fields. sendPendingEvent then logs the collected map as the event key with the
 * payload as value, and deletes both the map and its index entry.
 */
package app.calvirel

import androidx.annotation.UiThread
import app.common.PasteurLog
import app.config.ApiConfig
import app.util2.PreferenceUtil
import com.by.butter.camera.ButterApplication
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * 用于自动补传丢失的 Calvirel 事件
 */
object PendingEventStore {

    private const val LOG_TAG = "PendingEvent"
    private val gson = ApiConfig.GsonHolder.gson
    private const val KEYS_KEY = "calvirel_pending_event_keys"
    private const val KEY_PREFIX = "calvirel_pending_event_key_"
    private const val KEY_SEPARATOR = "#"

    private fun getAllPendingKeys(): Set<String> {
        val app = ButterApplication.getInstance()
        val json = PreferenceUtil.getStringOrDefault(app, KEYS_KEY, null)
        // The keys are split on the separator, so a pending key containing '#' would come back as
        // several keys. An empty stored string splits into a single empty key, which
        // saveAllPendingKeys filters out again.
        val pendingKeys = json?.split(KEY_SEPARATOR)?.toSet() ?: emptySet()
        PasteurLog.info(LOG_TAG, "getting allPendingKeys $pendingKeys")
        return pendingKeys
    }

    private fun removePendingKey(key: String) {
        val allPendingKeys = getAllPendingKeys().toMutableSet()
        allPendingKeys.remove(key)
        saveAllPendingKeys(allPendingKeys)
    }

    private fun addPendingKey(key: String) {
        val allPendingKeys = getAllPendingKeys().toMutableSet()
        allPendingKeys.add(key)
        saveAllPendingKeys(allPendingKeys)
    }

    @UiThread
    fun clearAllPendingEvents() {
        PasteurLog.info(LOG_TAG, "clearAllPendingEvents")
        // Each pending key's stored map is erased before the index itself is set to null.
        getAllPendingKeys().forEach { savePendingValue(it, null) }
        PreferenceUtil.putString(ButterApplication.getInstance(), KEYS_KEY, null)
    }

    @UiThread
    private fun getPendingValues(key: String) =
            PreferenceUtil
                    .getStringOrDefault(ButterApplication.getInstance(), KEY_PREFIX + key, null)
                    ?.let {
                        try {
                            gson.fromJson<Map<String, String>>(
                                    it,
                                    object : TypeToken<Map<String, String>>() {}.type
                            )
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            null
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    ?: emptyMap()

    @UiThread
    fun removePendingEvent(pendingKey: String) {
        PasteurLog.info(LOG_TAG, "removePendingEvent $pendingKey")
        removePendingKey(pendingKey)
        savePendingValue(pendingKey, null)
    }

    @UiThread
    fun sendPendingEvent(eventName: String, pendingKey: String, payload: Any?) {
        // The stored fields become the event key and the payload becomes its value. The pending
        // entry is removed right after logEvent returns, even if logEvent skipped the event.
        val pendingValues: Map<String, String> = getPendingValues(pendingKey)
        CalvirelManager.logEvent(eventName, pendingValues, payload)
        removePendingEvent(pendingKey)
    }

    @UiThread
    fun setPendingValue(pendingKey: String, key: String, value: String?) {
        // Registering the key first keeps the index in step with any value written below. A second
        // call for the same key and field overwrites the earlier value.
        addPendingKey(pendingKey)
        val pendingValues: MutableMap<String, String?> =
                getPendingValues(pendingKey).toMutableMap()
        pendingValues[key] = value
        val str = gson.toJson(pendingValues)
        PasteurLog.info(LOG_TAG, "setPendingValueInternal $str")
        savePendingValue(pendingKey, str)
    }

    private fun savePendingValue(key: String, value: String?) {
        PreferenceUtil.putString(
                ButterApplication.getInstance(),
                KEY_PREFIX + key,
                value
        )
    }

    private fun saveAllPendingKeys(allKeys: Set<String>) {
        // Empty keys are dropped before joining, so keys {"a", "", "b"} are stored as "a#b".
        val filter = allKeys.filter { it.isNotEmpty() }
        val str = filter.joinToString(KEY_SEPARATOR)
        PasteurLog.info(LOG_TAG, "setting allPendingKeys $str")
        PreferenceUtil.putString(
                ButterApplication.getInstance(),
                KEYS_KEY,
                str
        )
    }
}
