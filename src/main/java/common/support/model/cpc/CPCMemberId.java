package common.support.model.cpc;

/**
 * Parameters of the CPC ad page (member id variant).
 */
public class CPCMemberId {
    private String memberid;
    private String dc;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }
}
