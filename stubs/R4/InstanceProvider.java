// Stand-in for Firebase components' instance provider under the name the code uses (not served).
package R4;

public interface InstanceProvider extends Provider {
}
