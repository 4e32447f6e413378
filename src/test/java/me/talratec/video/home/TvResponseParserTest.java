/*
 * Checks that `TvResponseParser` falls back, not throws, when a response's `obj` cannot be
 * decrypted or parsed. In that case `parseList` gives an empty list and `parseObject` gives null.
 * The same holds for a null response and for an empty one.
 */
package me.talratec.video.home;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.yyds.library_network.BaseResponse;
import app.yyds.library_network.bean.HomeCategoryListBean;
import app.yyds.library_network.bean.PlayerUrlBean;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvResponseParserTest {

    /**
     * Builds a code-200 response. `toJson` turns the payload into a quoted, escaped JSON string,
     * so characters such as `*` survive as the `obj` value.
     */
    private static BaseResponse answer(String obj) {
        return new Gson().fromJson("{\"code\":200,\"obj\":" + new Gson().toJson(obj) + "}", BaseResponse.class);
    }

    @Test
    public void payloadThatDoesNotDecryptOrParseGivesEmptyListOrNull() {
        // The first two payloads share the same 16-character lead and differ in whether the rest
        // is valid Base64 text. The third is shorter than 16 characters.
        String[] payloads = {
                "0123456789abcdef***not base64***",
                "0123456789abcdefAAAAAAAAAAAAAAAAAAAAAA==",
                "short",
        };
        for (String payload : payloads) {
            assertTrue(payload, TvResponseParser.parseList(answer(payload), HomeCategoryListBean.class).isEmpty());
            assertNull(payload, TvResponseParser.parseObject(answer(payload), PlayerUrlBean.class));
        }
        assertTrue(TvResponseParser.parseList(null, HomeCategoryListBean.class).isEmpty());
        // A `BaseResponse` with no fields set has no `obj` to parse.
        assertNull(TvResponseParser.parseObject(new BaseResponse(), PlayerUrlBean.class));
    }
}
