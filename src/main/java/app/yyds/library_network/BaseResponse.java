package app.yyds.library_network;

/**
 * Envelope of every API answer; obj carries the encrypted payload.
 */
public class BaseResponse {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private Object obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * A code absent from the JSON stays 0, so that answer counts as failed.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
