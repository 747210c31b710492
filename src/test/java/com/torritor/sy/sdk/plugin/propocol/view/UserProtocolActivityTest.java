/*
 * Runs UserProtocolActivity under Robolectric from a plain host activity. Each round calls toSkip,
 * takes the intent it started from the host's shadow, and builds the screen from that intent. The
 * test then checks which listener callbacks fire and whether UserProtocolActivity.agree reports a
 * stored agreement. The rounds share that stored agreement, so their order matters: the last step
 * depends on the agreement made in the third round.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.torritor.sy.sdk.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callbacks are appended in the order they fire, so the expected strings below also check how
     * many times each one fired.
     */
    private final List<String> got = new ArrayList<>();
    private final OnUserProtocolResponseListener listener = new OnUserProtocolResponseListener() {
        @Override
        public void agree() {
            got.add("agree");
        }

        @Override
        public void unAgree() {
            got.add("unAgree");
        }
    };

    private UserProtocolActivity show(String userUrl) {
        // Under Robolectric, startActivity only records the intent on the host's shadow; no screen
        // exists until buildActivity(...).setup() creates one from that intent.
        UserProtocolActivity.toSkip(host, userUrl, "http://p", listener);
        return Robolectric.buildActivity(UserProtocolActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void choiceIsReportedOnceAndOnlyAgreeIsRemembered() {
        UserProtocolActivity screen = show(null);
        // With a null user URL, the sy_protocol_user view is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.sy_protocol_user).getVisibility());
        screen.findViewById(R.id.sy_protocol_disagree).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(UserProtocolActivity.agree(host));

        screen = show("http://u");
        // Pressing back counts as refusing: it adds the second unAgree to got and stores no
        // agreement.
        screen.onBackPressed();
        assertFalse(UserProtocolActivity.agree(host));

        screen = show("http://u");
        screen.findViewById(R.id.sy_protocol_agree).performClick();
        screen.findViewById(R.id.sy_protocol_disagree).performClick();
        screen.onBackPressed();
        assertTrue(UserProtocolActivity.agree(host));
        // Trace: the first unAgree comes from round one's disagree click and the second from round
        // two's back press. Round three adds a single agree, so the later disagree click and back
        // press on that screen add nothing.
        assertEquals("[unAgree, unAgree, agree]", got.toString());

        // agreed before: no screen, agree at once
        UserProtocolActivity.toSkip(host, null, "http://p", listener);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("[unAgree, unAgree, agree, agree]", got.toString());
    }
}
