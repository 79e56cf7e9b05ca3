// Stand-in for Firebase Remote Config's activate continuation under its obfuscated name (not
// served): once the activated configs are stored, the result is true.
package M4;

public final class a_2 implements c3.a_2<Object, Object> {
    public final b_2 a;

    public a_2(b_2 remoteConfig) {
        this.a = remoteConfig;
    }

    @Override
    public Object r(c3.p_2<Object> task) {
        return task.h();
    }
}
