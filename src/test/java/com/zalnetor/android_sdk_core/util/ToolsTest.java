/*
 * Checks three Tools helpers against fixed inputs.
 */
package com.zalnetor.android_sdk_core.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Test
    public void queryStringKeepsWholePairsOnly() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "3");
        // Only whole name=value pairs survive: c has no =, d= has an empty value, e=1=2 has two,
        // and the later b=3 replaces b=2.
        assertEquals(expected, Tools.queryStringToMap("a=1&b=2&c&d=&e=1=2&b=3"));
    }

    @Test
    public void payResultWrapsTheJsonAsText() throws Exception {
        // The second argument comes back as a JSON string, not as a nested object.
        JSONObject rsp = new JSONObject(Tools.PayResultJson("p1", "{\"x\":1}"));
        assertEquals("p1", rsp.getString("productId"));
        assertEquals("{\"x\":1}", rsp.getString("json"));
    }

    @Test
    public void urlEncodingIsUtf8FormEncoding() {
        // UTF-8 form encoding: space becomes +, & becomes %26, 中 becomes its three bytes, and null
        // gives "".
        assertEquals("a+b%26c%E4%B8%AD", Tools.toURLEncoded("a b&c中"));
        assertEquals("", Tools.toURLEncoded(null));
    }
}
