/*
 * Retrofit interface whose six calls all return the BaseResponse envelope, to be enqueued with an
 * ApiCallBack and have obj parsed afterwards. Five are GETs whose arguments become query
 * parameters; getPlayerUrl is a POST whose map is serialized as the request body by the Gson
 * converter HttpHelper installs.
 */
package app.yyds.library_network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The video API's calls; each answer's obj is AES-encrypted JSON.
 */
public interface ApiService {

    @GET("api/app/config")
    Call<BaseResponse> getAppConfig();

    @GET("api/home/category/list")
    Call<BaseResponse> getHomeCategoryList();

    @GET("api/home/category/detail")
    Call<BaseResponse> getHomeCategoryDetail(@Query("typeId") int typeId);

    @GET("api/search/record")
    Call<BaseResponse> getSearchRecord(@Query("page") int page, @Query("size") int size, @Query("keyword") String keyword);

    @GET("api/play/vod/detail")
    Call<BaseResponse> getPlayVodDetail(@Query("vodId") String vodId);

    @POST("api/play/url")
    Call<BaseResponse> getPlayerUrl(@Body Map<String, Object> params);
}
