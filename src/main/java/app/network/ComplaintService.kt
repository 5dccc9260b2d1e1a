/*
 * Declares complaint routes: the selectable reasons for a report type, and submission of a
 * ReportRequest sent as a JSON body.
 */
package app.network

import com.by.butter.camera.entity.report.ReportReason
import com.by.butter.camera.entity.report.ReportRequest
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ComplaintService {

      /**
       * Get a list of selectable reported reasons.
       */
      @GET("/v4/complaints/{type}/reasons")
      fun getReportReasons(@Path("type") type: String): Single<List<ReportReason>>

      /**
       * Submit a complaint.
       */
      @POST(Paths.COMPLAINTS_PATH)
      fun submitComplaint(@Body request: ReportRequest): Completable

      companion object Paths {

            const val COMPLAINTS_PATH = "/v4/complaints"

      }

}
