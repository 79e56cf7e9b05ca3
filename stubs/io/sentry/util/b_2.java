// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): a helper that
// rethrows a fatal error (a VirtualMachineError) and lets any other pass.
package io.sentry.util;

public final class b_2 {
    public static void z(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
    }
}
