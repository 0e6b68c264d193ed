// Stand-in for the WordPress rich-text editor module (not served on Maven Central), kept in the
// package the app names: a title field, a content field holding HTML, and a button that asks the
// host for an image. A picked image goes into the content as an <img> tag keyed by its local id;
// when its upload succeeds the tag's src becomes the uploaded file's URL.
package com.fennorix.psdapp.editor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditorFragment extends EditorFragmentAbstract implements EditorMediaUploadListener {

    public static class IllegalEditorStateException extends Exception {
        public IllegalEditorStateException(String message) {
            super(message);
        }
    }

    private EditText titleView;
    private EditText contentView;
    /** Local media id to the state of its upload: "uploading", "failed" or "done". */
    private final Map<String, String> mediaStates = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new EditText(getActivity());
        titleView.setSingleLine(true);
        contentView = new EditText(getActivity());
        contentView.setMinLines(5);
        // The only button is this media one, so the bold, italic and HTML events are never logged,
        // unlike the WordPress editor, whose toolbar offers those formats.
        Button media = new Button(getActivity());
        media.setText("图片");
        media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaEnabled) {
                    listener.logTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
                    listener.openImagePicker();
                }
            }
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(media);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.initEditor();
    }

    private void checkViews() throws IllegalEditorStateException {
        if (titleView == null || contentView == null) {
            throw new IllegalEditorStateException("the editor's views are not created");
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
    }

    @Override
    public void setContent(CharSequence content) {
        if (contentView != null) {
            contentView.setText(content == null ? "" : content);
        }
    }

    @Override
    public CharSequence getTitle() throws IllegalEditorStateException {
        checkViews();
        return titleView.getText().toString();
    }

    @Override
    public CharSequence getContent() throws IllegalEditorStateException {
        checkViews();
        return contentView.getText().toString();
    }

    @Override
    public void setTitlePlaceholder(CharSequence placeholder) {
        if (titleView != null) {
            titleView.setHint(placeholder);
        }
    }

    @Override
    public void setContentPlaceholder(CharSequence placeholder) {
        if (contentView != null) {
            contentView.setHint(placeholder);
        }
    }

    @Override
    public void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader) {
        if (!mediaSupported || contentView == null) {
            return;
        }
        String id = mediaFile.getMediaId();
        mediaStates.put(id, "uploading");
        contentView.append(imgTag(id, imageUrl));
        listener.onMediaStateChanged(id, true);
    }

    private static String imgTag(String id, String src) {
        return "<img data-wpid=\"" + id + "\" src=\"" + src + "\">";
    }

    /** The state of a picked image's upload, or null for an unknown id. */
    public String getMediaState(String localId) {
        return mediaStates.get(localId);
    }

    /** Asks the host to upload a failed image again, as tapping it does. */
    public void retryMedia(String localId) {
        if ("failed".equals(mediaStates.get(localId))) {
            mediaStates.put(localId, "uploading");
            listener.retryUpload(localId);
        }
    }

    @Override
    public void onMediaUploadSucceeded(final String localId, final MediaFile mediaFile) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mediaStates.put(localId, "done");
                if (contentView != null && !TextUtils.isEmpty(mediaFile.getFileURL())) {
                    String html = contentView.getText().toString();
                    String marker = "data-wpid=\"" + localId + "\" src=\"";
                    int start = html.indexOf(marker);
                    if (start >= 0) {
                        int srcStart = start + marker.length();
                        int srcEnd = html.indexOf('"', srcStart);
                        contentView.setText(html.substring(0, srcStart) + mediaFile.getFileURL() + html.substring(srcEnd));
                    }
                }
                listener.onMediaStateChanged(localId, false);
            }
        });
    }

    @Override
    public void onMediaUploadProgress(String localId, float progress) {
    }

    @Override
    public void onMediaUploadFailed(final String localId, final String errorMessage) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                mediaStates.put(localId, "failed");
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                listener.onMediaStateChanged(localId, false);
            }
        });
    }

    private void runOnUi(Runnable r) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(r);
        }
    }
}
