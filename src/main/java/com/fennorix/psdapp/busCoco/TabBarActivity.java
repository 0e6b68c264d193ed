/*
 * Base activity that exits only on a second back press within two seconds, showing a toast on the
 * first press; every other key goes to the normal handling.
 */
package com.fennorix.psdapp.busCoco;

import android.view.KeyEvent;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.service.BanhaiActivity;

public class TabBarActivity  extends BanhaiActivity {
    /**
     * Time of the last back press that showed the toast; the starting value of 0 makes the first
     * press always show it.
     */
    private long mExitTime = 0;
    /**
     * 点击返回键，两秒内再按一次退出
     *
     * @param keyCode 返回键
     * @param event   返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: presses at 10000 and 11500 ms; the first shows the toast and stores 10000,
            // and the second is 1500 ms later, so it finishes; a second press at 12500 would show
            // the toast again instead.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Util.toastMessage(TabBarActivity.this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The back key is consumed in both cases, so the default back handling never runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
