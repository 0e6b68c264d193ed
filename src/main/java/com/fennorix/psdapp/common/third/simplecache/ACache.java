/*
 * Tracks the files of a cache directory and evicts the one with the oldest recorded time until a
 * file-count limit and a byte-size limit hold. The close method of xFileOutputStream hands the
 * written file to ACacheManager.put. put evicts entries, updates the atomic counters and records
 * the file's new time in lastModifiedMap. removeOldest finds the entry with the smallest time in
 * lastModifiedMap.
 */
package com.fennorix.psdapp.common.third.simplecache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {

	
	private static Map<String, ACache> instances = new HashMap();
	private ACacheManager cacheManager;

	private static class Utils {

	
	}

	public class ACacheManager {
		protected File cacheDir;
		private long sizeLimit;
		AtomicLong cacheSize;
		private int countLimit;
		AtomicInteger fileCount;
		Map<File, Long> lastModifiedMap;

		/**
		 * Evicts by count first; for example, with countLimit 3 and 3 files, one file is evicted,
		 * the count drops to 2 and then goes back up to 3 for the new file.
		 */
		private void put(File file) {
			int curCacheCount = fileCount.get();
			while (curCacheCount + 1 > countLimit) {
				long freedSize = removeOldest();
				cacheSize.addAndGet(-freedSize);

				curCacheCount = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long valueSize = getFileSize(file);

			// Then evicts oldest files until the new file's bytes fit under sizeLimit or no entries remain.
			for (long curCacheSize = cacheSize.get(); curCacheSize + valueSize > sizeLimit && !this.lastModifiedMap.isEmpty();) {
				long freedSize = removeOldest();
				curCacheSize = cacheSize.addAndGet(-freedSize);
			}
			cacheSize.addAndGet(valueSize);

			// The same timestamp goes onto the file on disk and into the map, so a later scan of
			// the directory sees the same order.
			Long currentTime = Long.valueOf(System.currentTimeMillis());
			file.setLastModified(currentTime.longValue());
			this.lastModifiedMap.put(file, currentTime);
		}

		/**
		 * Scans every entry in a linear pass; on equal times the first one seen is kept. An empty
		 * map returns 0, so callers subtract nothing.
		 */
		private long removeOldest() {
			if (this.lastModifiedMap.isEmpty()) {
				return 0L;
			}

			File toBeRemove = null;
			Set<Entry<File, Long>> entries = this.lastModifiedMap.entrySet();
			synchronized (this.lastModifiedMap) {
				Long oldestUsedTime = null;
				Iterator iterator = entries.iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					Entry entry = (Entry) iterator.next();
					if (toBeRemove == null) {
						toBeRemove = (File) entry.getKey();
						oldestUsedTime = (Long) entry.getValue();
					} else {
						Long lastValueUsedTime = (Long) entry.getValue();
						if (lastValueUsedTime.longValue() < oldestUsedTime.longValue()) {
							toBeRemove = (File) entry.getKey();
							oldestUsedTime = lastValueUsedTime;
						}
					}
				} while (true);
			}

			// The size is read before deleting, because a deleted file reports length 0. The map
			// entry is dropped only when the delete succeeds.
			long fileSize = getFileSize(toBeRemove);
			if (toBeRemove.delete()) {
				this.lastModifiedMap.remove(toBeRemove);
			}

			return fileSize;
		}

		final long getFileSize(File f) {
			return f.length();
		}

	}

	class xFileOutputStream extends FileOutputStream {
		File file;
		ACache owner;

		@Override
		public void close() throws IOException {
			super.close();
			this.owner.cacheManager.put(this.file);
		}

		protected xFileOutputStream() {
			super((FileDescriptor) null);
		}
	}
}
