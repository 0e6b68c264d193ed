/*
 * Checks how taps on the answer rows of one question change the shared answer list. Each tap
 * builds a new row with getView and clicks it, so every selection must be kept in the AnswerUi
 * items, which the assertions read back. Items of type 0 and 1 act as single and multiple choice
 * options; type 2 items are photo tiles whose clicks go to the adapter's listener. setViewType
 * switches the adapter so that later taps change nothing.
 */
package com.fennorix.psdapp.bus.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.AnswerUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The answer row of a question: how taps pick options and photos. */
@RunWith(RobolectricTestRunner.class)
public class HoweworkAnswerAdapterTest {

    /**
     * Parent for getView so rows are inflated against a real ViewGroup; it is never shown.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private static List<AnswerUi> options(int type) {
        List<AnswerUi> datas = new ArrayList<>();
        // Four options with indexes 0 to 3; the row for index 2 must show the letter "C".
        for (int i = 0; i < 4; i++) {
            AnswerUi answerUi = new AnswerUi();
            answerUi.setType(type);
            answerUi.setIndex(i);
            datas.add(answerUi);
        }
        return datas;
    }

    private void tap(HoweworkAnswerAdapter adapter, int position) {
        // convertView is null so each tap works on a fresh row, never a recycled one.
        adapter.getView(position, null, parent).performClick();
    }

    @Test
    public void aSingleChoiceKeepsOnlyTheLastPick() {
        List<AnswerUi> datas = options(0);
        HoweworkAnswerAdapter adapter = new HoweworkAnswerAdapter(RuntimeEnvironment.getApplication(), datas);
        tap(adapter, 0);
        // The second pick on a single choice question must clear the first.
        tap(adapter, 2);

        assertFalse(datas.get(0).isSelected());
        assertTrue(datas.get(2).isSelected());
        assertEquals("C", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.tv_answer_option)).getText().toString());
    }

    @Test
    public void aMultipleChoiceKeepsEveryPickAndAShownAnswerCannotChange() {
        List<AnswerUi> datas = options(1);
        HoweworkAnswerAdapter adapter = new HoweworkAnswerAdapter(RuntimeEnvironment.getApplication(), datas);
        tap(adapter, 0);
        tap(adapter, 3);
        // Once the view type is 1 the tap on option 1 must leave it unselected, while the earlier
        // picks remain.
        adapter.setViewType(1);
        tap(adapter, 1);

        assertTrue(datas.get(0).isSelected());
        assertFalse(datas.get(1).isSelected());
        assertTrue(datas.get(3).isSelected());
    }

    @Test
    public void thePhotoTilesAddAndOpenPhotos() {
        List<AnswerUi> datas = new ArrayList<>();
        // The tile without a key is the add tile, the one with a key is a photo.
        AnswerUi add = new AnswerUi();
        add.setType(2);
        datas.add(add);
        AnswerUi photo = new AnswerUi();
        photo.setType(2);
        photo.setKey("k1");
        datas.add(photo);
        final List<String> calls = new ArrayList<>();
        HoweworkAnswerAdapter adapter = new HoweworkAnswerAdapter(RuntimeEnvironment.getApplication(), datas);
        adapter.setListener(new HoweworkAnswerAdapter.OnAddPhotoClickListener() {
            @Override
            public void onAddPhoto() {
                calls.add("add");
            }

            @Override
            public void onClickPhoto(AnswerUi answerUi, int position) {
                calls.add("open " + answerUi.getKey() + " " + position);
            }
        });
        tap(adapter, 0);
        tap(adapter, 1);
        // After setViewType(2) the tap on the add tile reaches the listener no more, so calls
        // keeps only two entries.
        adapter.setViewType(2);
        tap(adapter, 0);

        assertEquals("[add, open k1 1]", calls.toString());
    }
}
