// Stand-in for a Firebase config component (not served).
package config;

public class ConfigComponent {
}
