/*
 * Parsed form of one section from the category detail call: a title, a kind marker and its videos;
 * absent JSON fields stay null, so vods may be null rather than empty.
 */
package app.yyds.library_network.bean;

import java.util.List;

/**
 * One section of a category's page; typeExtendId "banner" marks a banner section.
 */
public class HomeCategoryDetailBean {
    private String typeName;
    private String typeExtendId;
    private List<VodsDTO> vods;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeExtendId() {
        return typeExtendId;
    }

    public List<VodsDTO> getVods() {
        return vods;
    }

    public static class VodsDTO {
        /**
         * Boxed, so a video without an id reads as null; SearchRecordBean.RecordsDTO inherits all
         * four fields.
         */
        private Integer vodId;
        private String vodName;
        private String vodPic;
        private String vodRemarks;

        public Integer getVodId() {
            return vodId;
        }

        public String getVodName() {
            return vodName;
        }

        public String getVodPic() {
            return vodPic;
        }

        public String getVodRemarks() {
            return vodRemarks;
        }
    }
}
