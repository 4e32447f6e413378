/*
 * Turns each Retrofit outcome into exactly one call: onSuccess only when HTTP succeeded, a body
 * arrived and, for a BaseResponse body, its code equals CODE_SUCCESS; every other case, transport
 * failures included, goes to onFail with a code and message.
 */
package app.yyds.library_network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that fails on a transport error, an HTTP error or a non-success code.
 */
public abstract class ApiCallBack<T> implements Callback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFail(response.code(), response.message());
            return;
        }
        if (body instanceof BaseResponse && !((BaseResponse) body).isSuccess()) {
            onFail(((BaseResponse) body).getCode(), ((BaseResponse) body).getMsg());
            return;
        }
        onSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No HTTP status exists on this path, so -1 marks the failure.
        onFail(-1, t.getMessage());
    }
}
