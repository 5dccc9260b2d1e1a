/*
 * Inflates a settings page with a switch, and passes each toggle state straight to
 * DplusDns.setEnabled; the page name is the TAG constant.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.dns.DplusDns
import com.by.butter.camera.widget.preference.SwitchPreference
import com.bybutter.camera.R

class ButterLabFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_butter_lab, container, false)
        // The ?. call skips wiring the listener when the layout has no view with this id.
        view.findViewById<SwitchPreference>(R.id.http_dns_switch)?.setOnToggled {
            DplusDns.setEnabled(it)
        }
        return view
    }

    companion object {
        const val TAG = "ButterLabFragment"
    }

    override fun getPageName(): String = TAG
}
