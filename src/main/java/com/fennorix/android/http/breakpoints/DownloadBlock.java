/*
 * Value object for one thread's part of a ranged download, as DownloadDbHelper saves it and reads
 * it back.
 */
package com.fennorix.android.http.breakpoints;

/**
 * One thread's byte range of a download: startPos..endPos inclusive, of which downloadedBytes are
 * already written.
 */
public class DownloadBlock {
    private int threadId;
    /**
     * Positions and counts are ints, so no offset can go past Integer.MAX_VALUE, about 2 GB.
     */
    private int startPos;
    private int endPos;
    private int downloadedBytes;
    private String blockUrl;

    public DownloadBlock(int threadId, int startPos, int endPos, int downloadedBytes, String blockUrl) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.downloadedBytes = downloadedBytes;
        this.blockUrl = blockUrl;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getBlockUrl() {
        return blockUrl;
    }
}
