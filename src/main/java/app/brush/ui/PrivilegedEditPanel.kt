/*
 * Ties an edit panel's privileges feed to its window attachment. Attaching starts an asynchronous
 * Realm query whose results go to privilegesChanged, and detaching removes that query's change
 * listeners. privilegesChanged does nothing here, so subclasses override it to react.
 */
package app.brush.ui

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.storage.realm.RealmObjectCallback
import app.storage.realm.RealmPersistence
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.widget.edit.panel.EditPanel
import io.realm.RealmResults

open class PrivilegedEditPanel(context: Context, attrs: AttributeSet?) : EditPanel(context, attrs) {
    /**
     * Typed as Any; only a RealmResults value gets its listeners removed on detach.
     */
    private var privilegesSubscription: Any? = null

    /**
     * Null when the context is not a FragmentActivity.
     */
    val fragmentManager: FragmentManager?
        get() = (context as? FragmentActivity)?.supportFragmentManager

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach subscribes again, and every privileges change is forwarded to
        // privilegesChanged until the panel is detached.
        privilegesSubscription = RealmPersistence.queryAsyncOptions(Privileges::class.java, false, false,
                object : RealmObjectCallback<Privileges> {
                    override fun onResult(privileges: Privileges) {
                        privilegesChanged(privileges)
                    }
                })
    }

    override fun onDetachedFromWindow() {
        (privilegesSubscription as? RealmResults<*>)?.removeAllChangeListeners()
        privilegesSubscription = null
        super.onDetachedFromWindow()
    }

    open fun privilegesChanged(privileges: Privileges?) {

    }
}
