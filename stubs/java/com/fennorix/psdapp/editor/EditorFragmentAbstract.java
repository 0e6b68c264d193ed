// Stand-in for the WordPress rich-text editor module (not served on Maven Central), kept in the
// package the app names: the editor's API as its host activity uses it, and the host's callbacks.
package com.fennorix.psdapp.editor;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

public abstract class EditorFragmentAbstract extends Fragment {
    public enum TrackableEvent {
        HTML_BUTTON_TAPPED, MEDIA_BUTTON_TAPPED, BOLD_BUTTON_TAPPED, ITALIC_BUTTON_TAPPED
    }

    public interface EditorFragmentListener {
        void initEditor();

        void openImagePicker();

        void retryUpload(String localMediaId);

        void onMediaStateChanged(String localMediaId, boolean active);

        void onMediaTimestampChanged(long timestamp);

        void onMediaRemoved(String localMediaId);

        String getMediaMarkup(String localMediaId);

        void logTrackableEvent(TrackableEvent event);
    }

    public interface EditorDragAndDropListener {
        void onUrisDropped(ArrayList<Uri> uris);

        void onDragEventReceived(DragEvent event);
    }

    protected EditorFragmentListener listener;
    protected boolean mediaSupported;
    protected boolean mediaEnabled;
    protected String maxImageWidth;
    protected boolean localDraft;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof EditorFragmentListener)) {
            throw new ClassCastException(activity + " must implement EditorFragmentListener");
        }
        listener = (EditorFragmentListener) activity;
    }

    public void setMediaSupported(boolean mediaSupported) {
        this.mediaSupported = mediaSupported;
    }

    public void setMediaEnabled(boolean mediaEnabled) {
        this.mediaEnabled = mediaEnabled;
    }

    public void setMaxImageWidth(String maxImageWidth) {
        this.maxImageWidth = maxImageWidth;
    }

    public void setLocalDraft(boolean localDraft) {
        this.localDraft = localDraft;
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setContent(CharSequence content);

    public abstract CharSequence getTitle() throws EditorFragment.IllegalEditorStateException;

    public abstract CharSequence getContent() throws EditorFragment.IllegalEditorStateException;

    public abstract void setTitlePlaceholder(CharSequence placeholder);

    public abstract void setContentPlaceholder(CharSequence placeholder);

    /** Puts a picked image into the content at the cursor; imageLoader may be null. */
    public abstract void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader);
}
