package com.bradeto.erecording.framework;

/**
 * Screen base class. Subclasses supply the four hooks below; the boolean from validateScreenInput
 * decides whether buttons are enabled or disabled.
 */
public abstract class ActivityBase2 extends ActivityBase {

    /**
     * The fail-fast initialiseScreenComponents() method
     * Used to fetch and initialise any data that is required to populate components on the screen.
     */
    protected abstract void initialiseScreenComponents();


    /**
     * Collect input from this screen and persist in the application state ready to be used by other processes
     */
    protected abstract void retrieveScreenInput();

    /**
     * This method is used to update any calculated values on the screen (i.e. totals).
     */
    protected abstract void updateCalculatedScreenValues();

    /**
     * A method to validate screen input.
     *
     * @return True or false depending on whether any buttons should be disabled\enabled.
     */
    protected abstract boolean validateScreenInput();

}
