// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): LazyEvaluator's
// Evaluator: computes the value once asked.
package io.sentry.util;

public interface g {
    Object j();
}
