package app.yyds.library_network.bean;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchRecordBean {
    private List<RecordsDTO> records;

    public List<RecordsDTO> getRecords() {
        return records;
    }

    public static class RecordsDTO {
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
