package common.support.swienvironment;

/**
 * Chooses the server the app talks to: the base (kb-app) URL, and every service URL moved onto the
 * configured host.
 */
public interface IBaseUrlManager {

    String getBaseUrl();

    /** The given service URL on the configured host (unchanged when none is configured). */
    String resolve(String url);
}
