/*
 * Indicator contract: bound to a ViewFlow, it receives scroll offsets and view-switch callbacks.
 */
package com.mibebex.fr.widgets.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);

    /**
     * listener specifically for ViewFlow
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
