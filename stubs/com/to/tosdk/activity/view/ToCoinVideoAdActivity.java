// Stand-in for the ad SDK's com.to.tosdk.activity.view.ToCoinVideoAdActivity (not served): the
// reward video screen. The stand-in plays no videos; only its listener type is used.
package com.to.tosdk.activity.view;

import android.app.Activity;

public class ToCoinVideoAdActivity extends Activity {
    /** Told when the ad under the video was activated. */
    public interface ActivatedListener {
    }
}
