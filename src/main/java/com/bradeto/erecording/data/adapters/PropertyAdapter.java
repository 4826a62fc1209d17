/*
 * Two-way mapping contract in which each method fills the given target from the source and returns
 * it.
 */
package com.bradeto.erecording.data.adapters;

public interface PropertyAdapter<C,D> {

    D toDataSpecific(D data, C classic);

    C toModelSpecific(C classic, D data);

}
