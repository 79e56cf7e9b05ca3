package com.fenlenor.android.model;

/**
 * Result of requesting a one-time code.
 */
public class OtpRequestResponse
{
    public boolean success;
    public Data data;

    public static class Data
    {
        public String otp_challenge_id;
        /**
         * Reads as 0 when absent.
         */
        public int expires_in_seconds;
        // Seconds until a new code may be requested; null when absent.
        public Integer resend_available_in_seconds;

        public String dev_otp_code;
    }
}
