/*
 * Checks what WheelView's getSelectionItem returns: null before any data, the entry chosen by
 * setSelection once data is in, and still an entry after the data is replaced by a shorter list.
 * entries builds the WheelData rows with only their show name set.
 */
package com.fennorix.psdapp.teacher;

import com.fennorix.psdapp.cbusiness.common.view.wheel.adapter.SimpleWheelAdapter;
import com.fennorix.psdapp.cbusiness.common.view.wheel.common.WheelData;
import com.fennorix.psdapp.cbusiness.common.view.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The wheel CreateClassActivity picks grades, classes and years with. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static List<WheelData> entries(String... names) {
        List<WheelData> list = new ArrayList<>();
        for (String name : names) {
            WheelData data = new WheelData();
            data.setShowName(name);
            list.add(data);
        }
        return list;
    }

    @Test
    public void theSelectionIsTheEntryPutInTheMiddleRowAndStaysInsideNewData() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setWheelAdapter(new SimpleWheelAdapter(RuntimeEnvironment.getApplication()));
        // An adapter with no data gives a null selection.
        assertNull(wheel.getSelectionItem());
        wheel.setWheelData(entries("1班", "2班", "3班"));
        wheel.setSelection(2);
        assertEquals("3班", ((WheelData) wheel.getSelectionItem()).getShowName());
        // Index 2 does not exist in the two-entry list, and the test expects the selection to move
        // to the last entry, index 1, instead of becoming null.
        wheel.setWheelData(entries("高一", "高二"));
        assertEquals("高二", ((WheelData) wheel.getSelectionItem()).getShowName());
    }
}
