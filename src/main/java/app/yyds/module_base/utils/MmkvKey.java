package app.yyds.module_base.utils;

/**
 * Keys of the values the app keeps in MMKV.
 */
public final class MmkvKey {
    /**
     * Renaming this key loses the stored id, so the next launch makes a new one.
     */
    public static final String UUID_DATA = "uuid_data";

    private MmkvKey() {
    }
}
