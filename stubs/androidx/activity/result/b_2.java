// Stand-in for ActivityResultCallback as the decompiled code implements it (raw type, onActivityResult
// under its obfuscated name g).
package androidx.activity.result;

public interface b_2 {
    void g(Object result);
}
