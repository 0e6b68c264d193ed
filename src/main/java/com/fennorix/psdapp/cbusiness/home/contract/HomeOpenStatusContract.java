package com.fennorix.psdapp.cbusiness.home.contract;

import java.util.List;

/**
 * 首页开通状态
 */
public interface HomeOpenStatusContract {

    /**
     * The presenter calls nothing through these roles yet.
     */
    interface View {
        void showResultCode(int code);

        void showResultList(int code, List list);
    }

    interface Presenter {

    }

    interface Model {
    }

}
