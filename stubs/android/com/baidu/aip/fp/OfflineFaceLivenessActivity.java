// Stand-in for Baidu face check's liveness screen (com.baidu.aip.fp.OfflineFaceLivenessActivity):
// there is no camera here, so it takes no face image and closes at once with RESULT_CANCELED.
package com.baidu.aip.fp;

import android.app.Activity;
import android.os.Bundle;

public class OfflineFaceLivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
