// Stand-in for WorkManager 2.9's Configuration under its obfuscated name (the served work-runtime
// 2.8.1 has no clock in it): the clock (c) and how many specs one scheduling pass may hand on (j).
package L0;

public class b_2 {
    public v_2 c = new v_2();
    public int j = 20;
}
