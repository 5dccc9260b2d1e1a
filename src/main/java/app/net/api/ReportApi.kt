/*
 * Passes complaint submissions and reason lookups straight to one ComplaintService.
 */
package app.net.api

import app.network.ComplaintService
import app.network.ServiceFactory
import com.by.butter.camera.entity.report.ReportReason
import com.by.butter.camera.entity.report.ReportRequest
import io.reactivex.Completable
import io.reactivex.Single

/** Complaints (reports) about content, through the given ComplaintService. */
object ReportApi {

    /**
     * Created when the object first initialises, unlike the lazy services in FeedApi and
     * ShopService, so any error from ServiceFactory is thrown on the first use of ReportApi.
     */
    private val service: ComplaintService = ServiceFactory.createService(ComplaintService::class.java)

    fun report(request: ReportRequest): Completable = service.submitComplaint(request)

    fun getReasons(type: String): Single<List<ReportReason>> = service.getReportReasons(type)
}
