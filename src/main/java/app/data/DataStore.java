/*
 * Key-value string storage; write takes several keys in one call.
 */
package app.data;

import java.util.Map;

public interface DataStore {
    String read(String key);

    void write(Map values);
}
