package app.repository

import app.common.AppUtils
import com.by.butter.camera.ButterApplication

/** Whether the device is online, as the presenters ask it. */
class NetworkState {
    fun isConnected(): Boolean = AppUtils.isNetworkAvailable(ButterApplication.getInstance())
}
