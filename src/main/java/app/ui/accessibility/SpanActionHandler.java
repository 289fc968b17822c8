package app.ui.accessibility;

import android.os.Bundle;

/**
 * Performs an accessibility action with its arguments (as AccessibleClickSpan hands them over).
 */
public interface SpanActionHandler {
    void performAction(int action, Bundle arguments);
}
