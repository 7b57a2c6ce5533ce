/*
 * Server-provided download address, guide page URL and version, filled by Gson field name.
 */
package common.support.jddguide;

public class JddGuideInfo {

    public String qjp_guide_jdd_download;
    public String qjp_guide_jdd_h5;
    public String qjp_guide_jdd_version;

}
