/*
 * Turns a failed Retrofit response into either a fixed localized message or the raw server error
 * code, by parsing the error body as an ApiErrorEnvelope with one shared Gson. Both public readers
 * go through parseErrorEnvelope, which reads the body with string(). An OkHttp ResponseBody can be
 * read only once, so after one reader has consumed a response, a second call on the same response
 * parses nothing and returns the fallback or null.
 */
package app.network;

import com.google.gson.Gson;

import com.fenlenor.android.model.ApiErrorEnvelope;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public abstract class ApiErrors {
    public static final Gson gson = new Gson();

    /**
     * Most cases map two synonymous server codes to one message. A null response, an unreadable
     * body, a missing error object, a null code or an unlisted code all return fallback. For
     * example, "forbidden" gives its own text while an unlisted code such as "conflict" gives
     * fallback.
     */
    public static String getErrorMessage(final Response<?> response, final String fallback) {
        final ApiErrorEnvelope envelope = parseErrorEnvelope(response == null ? null : response.errorBody());
        final String code = envelope != null && envelope.error != null ? envelope.error.code : null;
        if (code != null) {
            switch (code) {
                case "validation_failed":
                case "invalid_input":
                    return "اطلاعات واردشده کامل یا معتبر نیست. لطفاً موارد مشخص\u200cشده را بررسی کنید.";
                case "payment_verification_failed":
                case "receipt_invalid":
                    return "تأیید پرداخت انجام نشد. اگر مبلغ کم شده، چند دقیقه بعد دوباره همگام\u200cسازی کن.";
                case "authentication_required":
                case "session_expired":
                    return "نشست شما منقضی شده است. لطفاً دوباره وارد شوید.";
                case "not_found":
                case "resource_not_found":
                    return "مورد درخواستی پیدا نشد یا دیگر در دسترس نیست.";
                case "too_many_requests":
                case "rate_limit_exceeded":
                    return "تعداد درخواست\u200cها زیاد شده است. چند لحظه بعد دوباره تلاش کنید.";
                case "not_enough_hearts":
                    return "قلب کافی نداری. برای ادامه می\u200cتوانی صبر کنی، قلب بگیری یا اشتراک فعال کنی.";
                case "purchase_intent_expired":
                    return "زمان این پرداخت تمام شده است. لطفاً دوباره خرید را شروع کن.";
                case "forbidden":
                    return "برای انجام این کار دسترسی لازم را نداری.";
                case "service_unavailable":
                    return "سرویس موقتاً در دسترس نیست. کمی بعد دوباره تلاش کنید.";
            }
        }
        return fallback;
    }

    public static String getErrorCode(final Response<?> response) {
        final ApiErrorEnvelope envelope = parseErrorEnvelope(response == null ? null : response.errorBody());
        return envelope != null && envelope.error != null ? envelope.error.code : null;
    }

    /**
     * Returns null for a null body and catches both IO and runtime failures, so callers only need
     * a null check. Malformed JSON surfaces as a Gson RuntimeException and is caught here.
     * string() consumes and closes the body.
     */
    public static ApiErrorEnvelope parseErrorEnvelope(final ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            return (ApiErrorEnvelope) gson.fromJson(body.string(), ApiErrorEnvelope.class);
        } catch (final IOException | RuntimeException ignored) {
            return null;
        }
    }
}
