// Stand-in for Kotlin's Function0 under its decompiled name: a value made on demand.
package app.functions;

public interface ThunkFunction {
    Object invoke();
}
