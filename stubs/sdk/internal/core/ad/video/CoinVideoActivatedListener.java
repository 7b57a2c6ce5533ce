// Stand-in for the ad SDK's sdk.internal.core.ad.video.CoinVideoActivatedListener (not served):
// told when the ad under a reward video was activated.
package sdk.internal.core.ad.video;

import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

public interface CoinVideoActivatedListener extends ToCoinVideoAdActivity.ActivatedListener {
    void onActivated();
}
