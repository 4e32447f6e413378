package app.yyds.library_network.bean;

/**
 * One category of the home screen's category row.
 */
public class HomeCategoryListBean {
    /**
     * Passed as typeId to getHomeCategoryDetail. Null when absent.
     */
    private Integer typeId;
    private String typeName;

    public Integer getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
