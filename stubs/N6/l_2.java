// Stand-in for Kotlin's Function1 under its obfuscated name: a function of one argument.
package N6;

public interface l_2 {
    Object invoke(Object argument);
}
