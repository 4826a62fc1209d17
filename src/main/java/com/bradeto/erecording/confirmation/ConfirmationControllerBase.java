/*
 * Empty abstract base for confirmation controllers; it adds no state or behaviour.
 */
package com.bradeto.erecording.confirmation;

abstract public class ConfirmationControllerBase implements ConfirmationController{

	protected ConfirmationControllerBase() {
	}

}
