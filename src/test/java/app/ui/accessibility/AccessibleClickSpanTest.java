/*
 * Checks that clicking an AccessibleClickSpan calls its stored action with the action id and a
 * bundle holding the span id.
 */
package app.ui.accessibility;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibleClickSpanTest {

    @Test
    public void clickPerformsStoredActionWithSpanId() {
        final List<Integer> actions = new ArrayList<>();
        final List<Bundle> args = new ArrayList<>();
        AccessibleClickSpan span = new AccessibleClickSpan(42, (action, arguments) -> {
            actions.add(action);
            args.add(arguments);
        }, 7);
        span.onClick(null);
        span.onClick(null);
        assertEquals(List.of(7, 7), actions);
        assertEquals(42, args.get(0).getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
        // Each click gets a fresh bundle holding only the span id, so changes made by one click's
        // receiver cannot affect the next.
        assertNotSame(args.get(0), args.get(1));
        assertEquals(1, args.get(1).size());
    }
}
