/*
 * Tests that one SDK event spreads to the AppsFlyer, Facebook and Firebase trackers, checked
 * through their log lines, and to the server's events URL. It also checks that the trackers' name
 * tables rename known events and pass unknown ones through. FacebookEventListener must turn the
 * server's sendData list into Facebook events, but only for response code 1001.
 */
package com.lp.analytics.ad;

import com.lp.fgshxa.app.LPSDK;
import com.lp.fgshxa.bean.LPGameInfo;
import com.lp.stub.Host;
import com.lp.test.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tracked events reach AppsFlyer, Facebook, Firebase and the publisher's events URL. */
public class EventsTest extends AppTestBase {

    /**
     * The trailing comma in the match stops a shorter name such as lp_add from matching the
     * recorded lp_add_payment_info call.
     */
    private static void awaitServerEvent(String eventName) throws Exception {
        Host.await(() -> Host.server.calls.stream().anyMatch(c -> c.startsWith("/sendFbData/sendDataNew.do") && c.contains("eventName=" + eventName + ",")));
    }

    /**
     * submitEvent logs to all three trackers at once and also posts to the server.
     */
    @Test
    public void submitEventReachesEachAnalyticsServiceAndTheEventsUrl() throws Exception {
        launch();
        LPSDK.getInstance().submitEvent("lp_add_payment_info");
        assertTrue(logged("AppsFlyer", "lp_add_payment_info {"));
        assertTrue(logged("Facebook", "fb_mobile_add_payment_info"));
        assertTrue(logged("Firebase", "lp_add_payment_info null"));
        awaitServerEvent("lp_add_payment_info");
        // This Facebook line with a Bundle is awaited rather than asserted at once, because it
        // comes after the server call instead of with the direct logs.
        Host.await(() -> logged("Facebook", "fb_mobile_add_payment_info Bundle["));
    }

    /**
     * upLevel stores level "8", logs level_up to Firebase and sends level_up to the server; the
     * Facebook level line then carries fb_level=8.
     */
    @Test
    public void upLevelIsSentAndTheServersLevelAnswerIsLoggedToFacebook() throws Exception {
        launch();
        LPSDK.getInstance().upLevel("8");
        assertEquals("8", LPGameInfo.getLevel());
        assertTrue(logged("Firebase", "level_up"));
        awaitServerEvent("level_up");
        Host.await(() -> logged("Facebook", "fb_mobile_level_achieved Bundle[{fb_level=8}]"));
    }

    /**
     * gc_cz1 becomes the Firebase user property earn_virtual_currency and gc_use15 becomes
     * unlock_achievement; on the Facebook side, lp_initiated_checkout and tutorial_complete gain
     * fb_mobile names. An unknown name such as my_event passes through unchanged to both.
     */
    @Test
    public void eventNamesMapToFirebaseAndFacebookNames() throws Exception {
        launch();
        EventTracker tracker = EventTracker.getInstance();
        tracker.logFirebaseEvent(Host.app(), "gc_cz1", null);
        tracker.logFirebaseEvent(Host.app(), "gc_use15", null);
        tracker.logFirebaseEvent(Host.app(), "my_event", null);
        assertTrue(logged("Firebase", "property earn_virtual_currency=null"));
        assertTrue(logged("Firebase", "unlock_achievement null"));
        assertTrue(logged("Firebase", "my_event null"));
        tracker.logFacebookEvent(Host.app(), "lp_initiated_checkout", null);
        tracker.logFacebookEvent(Host.app(), "tutorial_complete", null);
        tracker.logFacebookEvent(Host.app(), "my_event", null);
        assertTrue(logged("Facebook", "fb_mobile_initiated_checkout"));
        assertTrue(logged("Facebook", "fb_mobile_tutorial_completion"));
        assertTrue(logged("Facebook", "my_event"));
    }

    /**
     * Each sendData type maps to a Facebook event: Purchase logs 4.99 in TWD, AddInfo becomes
     * add_payment_info, and UnlockedAchievement becomes achievement_unlocked.
     */
    @Test
    public void sendDataTypesBecomeFacebookEvents() throws Exception {
        launch();
        new FacebookEventListener(EventTracker.getInstance(), Host.app()).onSuccess(0, "{\"code\":\"1001\",\"sendData\":["
                + "{\"type\":\"Purchase\",\"data\":\"4.99\"},{\"type\":\"CompleteRegistration\",\"data\":\"\"},"
                + "{\"type\":\"TutorialCompletion\",\"data\":\"\"},{\"type\":\"AddInfo\",\"data\":\"\"},"
                + "{\"type\":\"InitiatedCheckout\",\"data\":\"\"},{\"type\":\"UnlockedAchievement\",\"data\":\"\"}]}");
        assertTrue(logged("Facebook", "purchase 4.99 TWD"));
        assertTrue(logged("Facebook", "fb_mobile_complete_registration Bundle"));
        assertTrue(logged("Facebook", "fb_mobile_tutorial_completion Bundle"));
        assertTrue(logged("Facebook", "fb_mobile_add_payment_info Bundle"));
        assertTrue(logged("Facebook", "fb_mobile_initiated_checkout Bundle"));
        assertTrue(logged("Facebook", "fb_mobile_achievement_unlocked"));

        // A response with code 1000 adds no Facebook log lines, even though it contains a Level
        // entry.
        int before = ShadowLog.getLogsForTag("Facebook").size();
        new FacebookEventListener(EventTracker.getInstance(), Host.app()).onSuccess(0, "{\"code\":\"1000\",\"sendData\":[{\"type\":\"Level\",\"data\":\"\"}]}");
        assertEquals(before, ShadowLog.getLogsForTag("Facebook").size());
    }
}
