/*
 * Reports a confirmed or cancelled date choice, passing the date either way.
 */
package com.bradeto.erecording.view;

import java.util.Date;

public interface OnEventDateConfirmationListener {
    public void onConfirmationEvent(Date date);
    public void onCancelEvent(Date date);
}
