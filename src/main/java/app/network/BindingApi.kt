package app.network

import app.net.callback.ErrorBody
import com.by.butter.camera.entity.account.Binding
import io.reactivex.Completable
import io.reactivex.Single

/** The current account's sign-in bindings, over AccountService. */
object BindingApi {

    private val service: AccountService = ServiceFactory.createService(AccountService::class.java)

    fun getBindings(): Single<List<Binding>> = service.getBindings()

    fun bind(type: String?, params: Map<String, String>): Completable = service.bind(type, params)

    fun unbind(type: String?): Completable = service.unbind(type)

    /** Answers when an account holds the number; fails with 404 when none does. */
    fun getAccountByPhone(countryCode: String?, mobile: String?): Single<ErrorBody> = service.getAccountByPhone(countryCode, mobile)
}
