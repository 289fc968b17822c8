/*
 * A clickable text span that, on click, calls its handler's performAction with the stored action
 * type and a Bundle holding the span id under ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package app.ui.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickSpan extends ClickableSpan {

    /**
     * Identifies this span to the handler; passed in each click's arguments.
     */
    public final int spanId;

    public final int actionType;

    public final SpanActionHandler handler;

    public AccessibleClickSpan(final int spanId, final SpanActionHandler handler, int actionType) {
        this.spanId = spanId;
        this.handler = handler;
        this.actionType = actionType;
    }

    /**
     * Passes the span id to the handler as an argument of the stored action.
     */
    @Override
    public void onClick(final View widget) {
        final Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        handler.performAction(actionType, arguments);

    }
}
