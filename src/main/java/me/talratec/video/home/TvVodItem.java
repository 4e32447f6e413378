/*
 * Immutable data for one video card. banner selects the layout in TvVodAdapter, vodId is what the
 * search screen passes to the player, and vodRemark supplies both the bottom text and the VIP
 * badge. No field is checked for null.
 */
package me.talratec.video.home;

public class TvVodItem {
    private final boolean banner;
    private final String sectionName;
    private final String vodId;
    private final String vodName;
    private final String vodPic;
    private final String vodRemark;

    public TvVodItem(boolean banner, String sectionName, String vodId,
                     String vodName, String vodPic, String vodRemark) {
        this.banner = banner;
        this.sectionName = sectionName;
        this.vodId = vodId;
        this.vodName = vodName;
        this.vodPic = vodPic;
        this.vodRemark = vodRemark;
    }

    public boolean isBanner() {
        return banner;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getVodId() {
        return vodId;
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public String getVodRemark() {
        return vodRemark;
    }
}
