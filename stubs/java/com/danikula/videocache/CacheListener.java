// Stand-in for AndroidVideoCache's CacheListener (com.danikula:videocache, not served on Maven
// Central): told how much of a URL's file is in the cache.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
