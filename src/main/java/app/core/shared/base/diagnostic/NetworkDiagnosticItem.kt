/*
 * Prints the active network's type and subtype names and whether it is connected. When the system
 * reports no active network, it prints "network: none" and stops after that one line.
 */
package app.core.shared.base.diagnostic

import android.content.Context
import android.net.ConnectivityManager
import app.debug.DiagnosticItem
import com.by.butter.camera.ButterApplication

/** Reports the network the device is on, and whether it is connected. */
class NetworkDiagnosticItem : DiagnosticItem() {
    override fun runPasteurTest() {
        val manager = ButterApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null) {
            print("network: none")
            return
        }
        print("network: ${info.typeName} ${info.subtypeName}")
        print("connected: ${info.isConnected}")
    }
}
