/*
 * Callbacks a presenter uses to push loaded examples, a school's member count, and load failure or
 * completion to a screen.
 */
package com.fennorix.psdapp.bus.example.topic;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.bus.example.Example;

import java.util.List;

public interface ExampleView extends IBaseView{

    void fillData(List<Example> result);

    void getmembersize(String schoolName, String userSize);

    void loadfila();

    void loadfinish();
}
