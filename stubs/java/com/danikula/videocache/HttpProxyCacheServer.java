// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served on
// Maven Central). No local proxy runs: a URL whose file is in the cache directory plays from that
// file, any other URL is handed back as it is and plays straight from the network.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    /** Tells the listener at once when the URL's file is already cached in full. */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        // The listener is not kept, so it never hears of later progress, unlike AndroidVideoCache,
        // which reports percentages while the file downloads.
        File file = cacheFile(url);
        if (file.exists()) {
            cacheListener.onCacheAvailable(file, url, 100);
        }
    }

    /** The cache file of a URL: the MD5 of the URL, with the URL's file extension. */
    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot == -1 || path.length() - dot > 5 ? "" : path.substring(dot);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, md5)) + extension);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                    : context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
