// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): a value that
// an evaluator hands out unchanged.
package io.sentry;

public class c2_2 {
}
