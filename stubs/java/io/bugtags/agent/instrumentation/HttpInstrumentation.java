// Stand-in for Bugtags' HttpInstrumentation (io.bugtags.agent.instrumentation, not served on Maven Central): with no
// network monitoring, the connection is handed back unchanged.
package io.bugtags.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
