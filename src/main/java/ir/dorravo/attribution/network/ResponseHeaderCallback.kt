/*
 * Handles a Retrofit call that has no body by passing one named response header to a handler and
 * logging errors under the given tags.
 */
package ir.dorravo.attribution.network

import ir.dorravo.attribution.utils.NetworkFailureResponseException
import ir.dorravo.internal.log.Mlog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ResponseHeaderCallback(
    private val headerName: String,
    private val tags: Array<String>,
    private val onHeader: (header: String) -> Unit
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Mlog.error.withTag(*tags).withError(t).log()
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // The default range check treats codes 200 through 302 as success, so a 301 passes; if the
        // header is absent, onHeader is not called and nothing is logged.
        if (response.isResponseSuccessful()) {
            response.headers().get(headerName)?.also(onHeader)
        } else {
            Mlog.error.withTag(*tags)
                .withError(NetworkFailureResponseException(response.code()))
                .log()
        }
    }
}
