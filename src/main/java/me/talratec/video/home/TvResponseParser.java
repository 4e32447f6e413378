/*
 * Turns an encrypted BaseResponse into Gson objects. decryptPayload splits the string form of
 * getObj into IV and ciphertext, decrypts it with the shared key and strips null characters.
 * parseList or parseObject then reads the result as a JSON array or object, and both return an
 * empty result instead of throwing.
 */
package me.talratec.video.home;

import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.Host;
import app.yyds.library_network.utils.AesEncryptUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class TvResponseParser {
    private static final Gson GSON = new Gson();

    private TvResponseParser() {
    }

    /**
     * 解析加密响应并转换为目标对象列表
     *
     * @param response 网络响应
     * @param type     目标类型
     * @return 解析结果
     */
    public static <T> List<T> parseList(BaseResponse response, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A null response or payload gives an empty list. Any failure while decrypting or parsing,
        // including one bad element, also gives an empty list, never a partial one.
        if (response == null || response.getObj() == null) {
            return list;
        }

        try {
            String payload = decryptPayload(String.valueOf(response.getObj()));
            JsonArray arr = new JsonParser().parse(payload).getAsJsonArray();
            for (JsonElement element : arr) {
                T item = GSON.fromJson(element, type);
                list.add(item);
            }
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * 解析加密响应并转换为目标对象
     *
     * @param response 网络响应
     * @param type     目标类型
     * @return 解析结果
     */
    public static <T> T parseObject(BaseResponse response, Class<T> type) {
        // Returns null for a null response, a null payload or any failure during decryption or
        // parsing.
        if (response == null || response.getObj() == null) {
            return null;
        }

        try {
            String payload = decryptPayload(String.valueOf(response.getObj()));
            JsonObject obj = new JsonParser().parse(payload).getAsJsonObject();
            return GSON.fromJson(obj, type);
        } catch (Exception ignored) {
            return null;
        }
    }

    private static String decryptPayload(String encryptedObj) {
        // 前 16 位为 IV，其余为密文
        String iv = encryptedObj.substring(0, 16);
        String content = encryptedObj.substring(16);
        String plain = AesEncryptUtil.desEncrypt(content, Host.SECRET_KEY, iv);
        // An empty string is returned when decryption yields null. It then fails to read as a JSON
        // array or object and ends in the callers' catch.
        if (plain == null) {
            return "";
        }
        // 去除空字符和首尾空白后再交给 Gson 解析
        return plain.replace("\0", "").trim();
    }
}
