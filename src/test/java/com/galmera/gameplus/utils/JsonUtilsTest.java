package com.galmera.gameplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmera.gameplus.impl.object.CheckTokenResponse;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void responseEnvelopeBindsToStringValues() {
        Map<?, ?> map = JsonUtils.bindDataToModel(
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"status\":1,\"login_status\":1},\"list\":[1],\"nextAction\":null}");
        assertEquals("0", map.get("code"));
        assertEquals("ok", map.get("message"));
        assertEquals("[1]", map.get("list"));
        assertNull(map.get("nextAction"));
        // the nested data comes back as JSON text and binds to the caller's model
        CheckTokenResponse r = JsonUtils.bindData(map.get("data"), CheckTokenResponse.class);
        assertEquals(1, r.getStatus());
        assertEquals(1, r.getLogin_status());
        List<CheckTokenResponse> list = JsonUtils.bindDataList("[{\"status\":2}]", CheckTokenResponse.class);
        assertEquals(2, list.get(0).getStatus());
        // a body that is not a JSON object gives no map (the request then fails)
        assertNull(JsonUtils.bindDataToModel("<html>502</html>"));
        assertNull(JsonUtils.bindDataToModel("[1,2]"));
    }
}
