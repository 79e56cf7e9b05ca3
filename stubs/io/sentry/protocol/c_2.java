// Stand-in for Sentry's Contexts (its obfuscated name here): named context values.
package io.sentry.protocol;

import java.util.concurrent.ConcurrentHashMap;

public class c_2 extends ConcurrentHashMap<String, Object> {
}
