/*
 * Screen that only runs BanhaiActivity's default creation and sets no layout or content of its
 * own.
 */
package com.fennorix.psdapp.bus.weiVideo;

import android.os.Bundle;

import com.fennorix.psdapp.service.BanhaiActivity;

/**
 * 微视频页面
 */
public class WeVideoInfoActivity extends BanhaiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
