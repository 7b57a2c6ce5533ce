package common.support.helper;

import common.support.model.TrialModeResponse;

/** Told the user's trial mode once the server answered. */
public interface ITrialModeL {
    void onGetTrialMode(boolean trialMode, TrialModeResponse.Data data);
}
