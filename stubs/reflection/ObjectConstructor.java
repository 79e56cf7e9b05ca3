// Stand-in for Gson's ObjectConstructor as the code implements it (raw type).
package reflection;

public interface ObjectConstructor {
    Object construct();
}
