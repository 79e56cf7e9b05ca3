// Stand-in for Kotlin's Continuation under its decompiled name: resumed once with a result.
package app.continuation;

public interface ResumeTarget {
    void resumeWith(Object result);
}
