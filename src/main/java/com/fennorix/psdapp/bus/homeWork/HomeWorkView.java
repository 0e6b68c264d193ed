/*
 * View contract extending AddInfoView with one callback that receives a list of class-selection
 * items.
 */
package com.fennorix.psdapp.bus.homeWork;

import com.fennorix.psdapp.busFront.chat.AddInfoView;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;

import java.util.List;

public interface HomeWorkView extends AddInfoView{
    void showClassSelectList(List<FunctionItem> functionItems);
}
