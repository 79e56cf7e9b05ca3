// Text helpers the decompiled Crashlytics code calls (string building, DeliveryMechanism ids).
package app.dispatch;

public final class TextHelpers {
    public static StringBuilder startBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    /** Crashlytics' DeliveryMechanism: 1 developer, 4 app store. */
    public static Object mechanismId(int id) {
        return id;
    }
}
