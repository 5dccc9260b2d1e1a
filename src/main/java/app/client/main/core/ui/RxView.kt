package app.client.main.core.ui

import android.view.View
import io.reactivex.Observable

object RxView {
    /** The view's clicks, each as the clicked view, until the subscription is disposed. */
    fun clicks(view: View): Observable<View> = Observable.create { emitter ->
        view.setOnClickListener { emitter.onNext(it) }
        emitter.setCancellable { view.setOnClickListener(null) }
    }
}
