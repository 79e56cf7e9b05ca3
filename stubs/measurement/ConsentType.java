// Stand-in for Google Analytics' consent type (play-services-measurement, not served here): the
// kinds of consent the app can grant or deny, in the library's order.
package measurement;

public enum ConsentType {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage"),
    AD_USER_DATA("ad_user_data"),
    AD_PERSONALIZATION("ad_personalization");

    /** The key the type is stored under. */
    public final String key;

    ConsentType(String key) {
        this.key = key;
    }
}
