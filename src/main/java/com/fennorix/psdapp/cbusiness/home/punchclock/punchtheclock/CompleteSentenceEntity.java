/*
 * Holds the sentence to read aloud for a punch-in: its id, the media id of its audio and the text.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import com.fennorix.psdapp.common.annotation.NotProguard;

/**
 * The sentence to read aloud for today's punch-in.
 */
@NotProguard
public class CompleteSentenceEntity {
    private long sentenceId;
    private String mediaId;
    private String words;

    public long getSentenceId() {
        return sentenceId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getWords() {
        return words;
    }
}
