// Stand-in for the WordPress utils' MediaFile (org.wordpress.android.util.helpers, not served on Maven Central):
// an image or video put in the post editor: its id, whether it is a video, and its URL.
package org.wordpress.android.util.helpers;

/**
 * Holds only three of the many properties of the library's MediaFile.
 */
public class MediaFile {
    private String mediaId;
    private boolean video;
    private String fileURL;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
