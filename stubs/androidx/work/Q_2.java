// Stand-in reaching Worker's result future (package-private in work-runtime 2.8.1). The future's
// type implements Guava's ListenableFuture, which is not on the compile class path, so its set
// methods are called by name.
package androidx.work;

import java.lang.reflect.InvocationTargetException;

public final class Q_2 {
    private Q_2() {
    }

    public static void set(Worker worker, ListenableWorker.Result result) {
        call(worker, "set", result);
    }

    public static void setException(Worker worker, Throwable error) {
        call(worker, "setException", error);
    }

    private static void call(Worker worker, String name, Object value) {
        Object future = worker.mFuture;
        try {
            future.getClass().getMethod(name, name.equals("set") ? Object.class : Throwable.class).invoke(future, value);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
