package app.network

import com.by.butter.camera.entity.account.CountryCodeItem
import io.reactivex.Single

/** The countries and dialling codes a mobile number can be given with, over AccountService. */
object CountryApi {

    private val service: AccountService = ServiceFactory.createService(AccountService::class.java)

    fun getCountryCodes(): Single<List<CountryCodeItem>> = service.getCountryCodes()
}
