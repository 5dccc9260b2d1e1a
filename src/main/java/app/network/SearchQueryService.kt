package app.network

import app.search.realm.SearchQuery
import io.reactivex.Single
import retrofit2.http.GET

/**
 * The search page's query: its placeholder and hot terms.
 */
interface SearchQueryService {

    @GET("/v4/search/query")
    fun getSearchQuery(): Single<SearchQuery>

    companion object : SearchQueryService by ServiceFactory.createService(SearchQueryService::class.java)
}
