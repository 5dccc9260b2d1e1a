package app.core.shared.base.diagnostic

import android.net.Uri
import app.config.ApiConfig
import app.debug.DiagnosticItem
import java.net.InetAddress

/** Resolves the backend's host name and reports the addresses and how long it took. */
class DnsDiagnosticItem : DiagnosticItem() {
    override fun runPasteurTest() {
        val host = Uri.parse(ApiConfig.baseUrl(DEFAULT_API)).host ?: return
        print("dns: $host")
        val start = System.currentTimeMillis()
        val addresses = InetAddress.getAllByName(host)
        print(addresses.joinToString { it.hostAddress ?: "" } + " (${System.currentTimeMillis() - start} ms)")
    }

    companion object {
        const val DEFAULT_API = "http://api.company.example/"
    }
}
