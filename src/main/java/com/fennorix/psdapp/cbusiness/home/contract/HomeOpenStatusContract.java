package com.fennorix.psdapp.cbusiness.home.contract;

/**
 * 首页开通状态
 */
public interface HomeOpenStatusContract {

    /**
     * All three roles are empty; the presenter below calls nothing through them.
     */
    interface View {
    }

    interface Presenter {

    }

    interface Model {
    }

}
