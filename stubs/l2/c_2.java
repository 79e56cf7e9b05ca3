// Stand-in for Google datatransport's LogEventDropped.Reason under its obfuscated name (not served on
// Maven Central).
package l2;

public enum c_2 {
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD,
    SERVER_ERROR
}
