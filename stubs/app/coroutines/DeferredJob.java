// Stand-in for kotlinx-coroutines' Deferred under its decompiled name: a job with a result.
package app.coroutines;

public interface DeferredJob {
}
