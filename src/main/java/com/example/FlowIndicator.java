package com.example;

/**
 * 
 * Interface to draw indicator views.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the
     * Indicator is attached to it.
     * 
     * @param view
     */
    void setViewFlow(ViewFlow view);

    /**
     * 
     * This method is called by the ViewFlow when the scroll position has been
     * changed.
     * 
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
    void onScrolled(int h, int v, int oldh, int oldv);

    /**
     * @param titleProvider
     *            the titleProvider to set
     */
    void setTitleProvider(TitleProvider titleProvider);
    
    /**
     * Chooses which arrow is drawn beside the centred title and which vertical snap a tap in the
     * middle third triggers.
     */
    void setTypeUpDown(byte typeUpDown);
    

}
