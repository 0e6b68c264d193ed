/*
 * Callbacks through which the voice list screen receives each loaded page or its failure.
 */
package com.fennorix.psdapp.teacher.homework.classvoicelist;

import java.util.List;

public interface ClassReadVoiceInterface {
    void showVoices(List<ClassUserVoice> classAccounts, int currPage);
    void showError(String errorMsg, int currPage);
}
