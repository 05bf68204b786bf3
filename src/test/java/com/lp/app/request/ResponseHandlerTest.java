/*
 * Exercises how BaseRequester routes server answers. The requester used here records only type and
 * code in handleResult, and an observer collects each LPData sent to the page. Each test builds a
 * form body for one server path and request type, calls request with the codes it accepts, then
 * waits for one list to fill and checks that the other stayed empty.
 */
package com.lp.app.request;

import com.lp.fgshxa.bean.LPData;
import com.lp.network.HttpBody;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A requester's answer goes to handleResult only with an expected code; else, or after two network failures, to the page. */
public class ResponseHandlerTest extends AppTestBase {
    /**
     * handleResult fills this with entries of the form type:code, for example 889:1.
     */
    private final List<String> handled = new ArrayList<>();
    /**
     * The observer adds every LPData the requester sends to the page, so a failure shows up here.
     */
    private final List<LPData> notified = new ArrayList<>();

    private BaseRequester requester() {
        BaseRequester requester = new BaseRequester(Host.app()) {
            @Override
            public void handleResult(int type, String code, String body, Map<String, Object> extra) {
                handled.add(type + ":" + code);
            }
        };
        requester.addObserver((o, data) -> notified.add((LPData) data));
        return requester;
    }

    private static HttpBody body(String path, int type) {
        Map<String, String> form = new HashMap<>();
        form.put("username", "nobody");
        form.put("password", "secret1");
        // The same form goes to every path; between tests only the url and the request type
        // change.
        return new HttpBody.Builder().setUrl(Host.server.base() + path).setRequestType(type).setBodyMap(form).build();
    }

    @Test
    public void expectedCodeReachesHandleResult() throws Exception {
        // The codes after the body are the ones handleResult accepts. The answer carries 1, one of
        // the two, so it reaches handleResult and the page hears nothing.
        requester().request(body("/dist/openElse.do", 889), "1", "0");
        Host.await(() -> !handled.isEmpty());
        assertEquals("[889:1]", handled.toString());
        assertEquals(0, notified.size());
    }

    @Test
    public void otherCodeSendsTheServersMessageToThePage() throws Exception {
        // Only 1000 is accepted. The login path answers with another code, so the page gets a
        // failed LPData whose data map holds the server's msg.
        requester().request(body("/login/userLogin.do", 995), "1000");
        Host.await(() -> !notified.isEmpty());
        assertFalse(notified.get(0).isSuccess());
        assertEquals("Account does not exist", ((Map) notified.get(0).getData()).get("msg"));
        assertEquals(0, handled.size());
    }

    @Test
    public void answerThatIsNotJsonIsReportedToThePage() throws Exception {
        // An xml path answers with a body that is not JSON. It goes to the page as a failure, and
        // handleResult is never called.
        requester().request(body("/url/android/URL_ConfigVersion1.xml", 901), "1");
        Host.await(() -> !notified.isEmpty());
        assertFalse(notified.get(0).isSuccess());
        assertEquals(0, handled.size());
    }

    @Test
    public void networkFailureIsTriedOnceMoreThenReported() throws Exception {
        // Counting before and after the request separates this request's calls from any already
        // logged for the path.
        int before = (int) Host.server.calls.stream().filter(c -> c.startsWith("/missing.do")).count();
        requester().request(body("/missing.do", 900), "1");
        Host.await(() -> !notified.isEmpty());
        // Two calls mean the first network failure was retried once. After the second failure,
        // exactly one failed LPData reaches the page and the HTTP status text is shown as a toast.
        assertEquals(before + 2, Host.server.calls.stream().filter(c -> c.startsWith("/missing.do")).count());
        assertFalse(notified.get(0).isSuccess());
        assertEquals(1, notified.size());
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }
}
