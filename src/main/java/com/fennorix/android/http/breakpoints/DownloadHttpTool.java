/*
 * Downloads one URL into a local file with several threads, each fetching its own byte range
 * through an HTTP Range request, and stores per-range progress through DownloadDbHelper so a later
 * run can resume. prepare() must run before start2(): it loads the stored blocks for the URL, or
 * rebuilds them when none exist or the target file is gone. start2() then starts one
 * DownloadThread per block. Each thread writes at its own offset in the shared file, sends a
 * Message to the handler for every chunk and stores its byte count. All threads share the state
 * field, which pause() changes to make them stop.
 */
package com.fennorix.android.http.breakpoints;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadHttpTool {
    private static final String TAG = DownloadHttpTool.class.getSimpleName();
    private String saveDir;
    private String fileName;
    private String url;
    private int threadCount;
    private Context context;
    private DownloadDbHelper dbHelper;
    private List<DownloadBlock> blocks;

    /**
     * Ready until start2 switches to Downloading; pause sets Pause, and threads read this after
     * every chunk.
     */
    private enum Download_State {
        Downloading, Pause, Ready;
    }

    private Download_State state = Download_State.Ready;
    /**
     * Set from Content-Length by createBlocks, or from the last stored block when resuming; 0
     * after a failed probe.
     */
    private int totalLength;
    /**
     * Only prepare sums this from stored progress; the threads never update it.
     */
    private int downloadedLength = 0;

    private Handler handler;

    public DownloadHttpTool(int threadCount, String url, String saveDir, String fileName, Context context, Handler handler) {
        this.threadCount = threadCount;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.context = context;
        this.handler = handler;
        this.dbHelper = new DownloadDbHelper(this.context);
    }

    public void prepare() {
        downloadedLength = 0;
        // Rows already stored for this URL mean an earlier download can be resumed.
        blocks = dbHelper.getBlocks(url);

        if (blocks.size() == 0) {
            createBlocks();
        } else {
            File parent = new File(saveDir + "/" + fileName);

            // Stored offsets are meaningless without the file, so the old rows are dropped and the
            // ranges rebuilt from a fresh probe.
            if (!parent.exists()) {
                dbHelper.deleteBlocks(url);
                createBlocks();
            } else {
                totalLength = blocks.get(blocks.size() - 1).getEndPos();
                for (DownloadBlock block : blocks) {
                    downloadedLength += block.getDownloadedBytes();
                }
            }
        }
    }

    /**
     * Does nothing when prepare left blocks null after a failed probe, or when already
     * downloading; each thread resumes at startPos plus its stored byte count.
     */
    public void start2() {
        if (blocks == null || state == Download_State.Downloading) {
            return;
        }

        state = Download_State.Downloading;
        for (DownloadBlock block : blocks) {
            new DownloadThread(block.getThreadId(), block.getStartPos(), block.getEndPos(), block.getDownloadedBytes(), block.getBlockUrl()).start();
        }
    }

    /**
     * Threads only stop at their next state check, so each finishes the chunk it is writing.
     */
    public void pause() {
        state = Download_State.Pause;
        dbHelper.close();
    }

    /**
     * Removes only the stored block rows, so the next prepare probes the URL again; the state
     * field is left as it is.
     */
    public void cancel() {
        dbHelper.deleteBlocks(url);
        dbHelper.close();
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * Probes the URL with a GET to read Content-Length, grows the target file to that size, then
     * splits it into threadCount inclusive ranges.
     */
    private void createBlocks() {
        try {
            URL file = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(file.openConnection());
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            totalLength = connection.getContentLength();
            File parent = new File(saveDir);

            if (!parent.exists()) {
                parent.mkdir();
            }

            File current = new File(parent, fileName);

            if (!current.exists()) {
                current.createNewFile();
            }

            RandomAccessFile raf = new RandomAccessFile(current, "rwd");
            // Setting the full length up front lets every thread seek to its own offset.
            raf.setLength(totalLength);
            raf.close();
            connection.disconnect();
        } catch (Exception exception) {
            exception.printStackTrace();
            // A failure zeroes the length, and getContentLength gives -1 when the server sends
            // none; both leave blocks null below.
            totalLength = 0;
        }

        if (totalLength <= 0) {
            blocks = null;
            return;
        }

        // One block per thread; the last block also takes the remainder.
        int blockSize = totalLength / threadCount;
        blocks = new ArrayList<>();

        int index;
        DownloadBlock block;
        // threadCount must be at least 1 for the division. Example: totalLength 10 and threadCount
        // 3 give blockSize 3 and ranges 0–2, 3–5 and 6–9.
        for (index = 0; index < threadCount - 1; ++index) {
            block = new DownloadBlock(index, index * blockSize, (index + 1) * blockSize - 1, 0, url);
            blocks.add(block);
        }

        block = new DownloadBlock(threadCount - 1, (threadCount - 1) * blockSize, totalLength - 1, 0, url);
        blocks.add(block);
        dbHelper.saveBlocks(blocks);
    }

    /**
     * Fetches one inclusive range [startPos, endPos], skipping bytes already saved by an earlier
     * run.
     */
    private class DownloadThread extends Thread {
        private int threadId;
        private int startPos;
        private int endPos;
        private int downloadedBytes;
        private int blockLength;
        private String blockUrl;

        public DownloadThread(int threadId, int startPos, int endPos, int downloadedBytes, String blockUrl) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            // Both ends are inclusive, so the range 0–2 is 3 bytes long.
            this.blockLength = endPos - startPos + 1;
            this.blockUrl = blockUrl;
            this.downloadedBytes = downloadedBytes;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(saveDir + "/" + fileName, "rwd");
                // Positions the write at the first byte not yet saved, matching the Range header
                // below.
                raf.seek((long) (startPos + downloadedBytes));

                URL file = new URL(blockUrl);
                connection = (HttpURLConnection) HttpInstrumentation.openConnection(file.openConnection());
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                // Resume this block from where it previously stopped
                connection.setRequestProperty("Range", "bytes=" + (startPos + downloadedBytes) + "-" + endPos);

                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];

                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }

                    raf.write(buffer, 0, length);

                    // Per chunk, the handler gets the thread id in what, the URL in obj and the
                    // chunk size in arg1, and the running total is stored for resuming.
                    downloadedBytes += length;
                    Message message = Message.obtain();
                    message.what = threadId;
                    message.obj = blockUrl;
                    message.arg1 = length;

                    handler.sendMessage(message);
                    dbHelper.updateProgress(threadId, downloadedBytes, blockUrl);

                    // Stops once the whole range is saved, or as soon as pause has changed the
                    // shared state.
                    if (downloadedBytes >= blockLength || state != Download_State.Downloading) {
                        break;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    raf.close();
                    connection.disconnect();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
