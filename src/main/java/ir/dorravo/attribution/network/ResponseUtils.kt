package ir.dorravo.attribution.network

import retrofit2.Response

internal val DEFAULT_FLAGS = 0

/**
 * Checks if a response code is in [200..302] (redirections included), or uses [Response.isSuccessful]
 * when [rangeCheck] is false.
 */
internal fun Response<*>.isResponseSuccessful(rangeCheck: Boolean = true): Boolean {
    return when (rangeCheck) {
        // Example: 301 and 302 pass, while 303 and 304 fail.
        true -> code() in 200..302
        else -> isSuccessful
    }

}

/**
 * One shared instance serves wherever a string callback must be given but its value is ignored.
 */
internal val noOpConsumer = NoOpStringConsumer()
