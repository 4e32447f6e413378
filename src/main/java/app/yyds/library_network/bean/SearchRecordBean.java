package app.yyds.library_network.bean;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchRecordBean {
    /**
     * Null when the JSON has no records key. An empty page gives an empty list.
     */
    private List<RecordsDTO> records;

    public List<RecordsDTO> getRecords() {
        return records;
    }

    /**
     * A found video, with the same fields as a video of a home section.
     */
    public static class RecordsDTO extends HomeCategoryDetailBean.VodsDTO {
    }
}
