/*
 * Rebuilds the manager's totals from the cache directory. It sums file lengths, counts the files
 * and records each file's on-disk modification time in lastModifiedMap. If the directory cannot be
 * listed, it returns without changing anything.
 */
package com.fennorix.psdapp.common.third.simplecache;

import java.io.File;

// 统计缓存目录中已有文件的总大小与数量
class CacheSizeCounter implements Runnable {
	ACache.ACacheManager manager;

	@Override
	public void run() {
		File[] files = this.manager.cacheDir.listFiles();
		if (files == null) {
			return;
		}

		int size = 0;
		int count = 0;

		for (File f : files) {
			size = (int) (size + this.manager.getFileSize(f));
			++count;

			this.manager.lastModifiedMap.put(f, Long.valueOf(f.lastModified()));
		}

		this.manager.cacheSize.set(size);
		this.manager.fileCount.set(count);
	}
}
