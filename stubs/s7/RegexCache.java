// Stand-in for libphonenumber's RegexCache under the name the code uses (not in the build): compiled
// patterns, the least recently used dropped past the size.
package s7;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class RegexCache {
    private final LinkedHashMap<String, Pattern> cache;

    public RegexCache(final int size) {
        cache = new LinkedHashMap<String, Pattern>(size * 4 / 3 + 1, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Pattern> eldest) {
                return size() > size;
            }
        };
    }

    public synchronized Pattern getPatternForRegex(String regex) {
        Pattern pattern = cache.get(regex);
        if (pattern == null) {
            pattern = Pattern.compile(regex);
            cache.put(regex, pattern);
        }
        return pattern;
    }
}
