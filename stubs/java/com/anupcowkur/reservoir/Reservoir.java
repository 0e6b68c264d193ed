// Stand-in for Reservoir (com.anupcowkur:reservoir, not served on Maven Central): a disk cache of
// objects stored as JSON (gson), one file a key in the app's cache folder, oldest files dropped
// past the size given to init. The async calls work on a background thread and call back on the
// main thread.
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Reservoir {
    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Reservoir");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static File dir;
    private static long maxSize;

    public static synchronized void init(Context context, long maxSize) throws IOException {
        File cacheDir = new File(context.getCacheDir(), "Reservoir");
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("Cannot create " + cacheDir);
        }
        dir = cacheDir;
        Reservoir.maxSize = maxSize;
    }

    public static synchronized boolean contains(String key) throws IOException {
        return file(key).exists();
    }

    public static synchronized void put(String key, Object object) throws IOException {
        byte[] json = GSON.toJson(object).getBytes("UTF-8");
        if (json.length > maxSize) {
            throw new IOException("Object size greater than cache size!");
        }
        FileOutputStream out = new FileOutputStream(file(key));
        try {
            out.write(json);
        } finally {
            out.close();
        }
        // Eviction goes by last write time, since get never touches a file, unlike Reservoir's
        // disk LRU cache, where a read also marks an entry as recently used.
        File[] files = dir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        for (File f : files) {
            size += f.length();
            if (size > maxSize) {
                f.delete();
            }
        }
    }

    public static synchronized <T> T get(String key, Class<T> classOfT) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            throw new IOException("Object with key " + key + " not found");
        }
        byte[] json = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < json.length) {
                int n = in.read(json, read, json.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return GSON.fromJson(new String(json, "UTF-8"), classOfT);
    }

    public static synchronized void delete(String key) throws IOException {
        File file = file(key);
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    public static void putAsync(final String key, final Object object, final ReservoirPutCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    put(key, object);
                    post(callback == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    post(callback == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    public static <T> void getAsync(final String key, final Class<T> classOfT, final ReservoirGetCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T object = get(key, classOfT);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(object);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    public static void deleteAsync(final String key, final ReservoirDeleteCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    delete(key);
                    post(callback == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    post(callback == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        if (runnable != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static File file(String key) throws IOException {
        if (dir == null) {
            throw new IOException("Reservoir.init was not called");
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
