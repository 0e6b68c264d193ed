package com.fennorix.psdapp.bus;

import com.fennorix.psdapp.service.BanhaiActivity;

/**
 * Base of the bus/ screens that hold support fragments; BanhaiActivity is a FragmentActivity.
 */
public class FatActivity extends BanhaiActivity {
}
