package com.bradeto.erecording.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class DefaultStringSelector implements StringSelector {

    /**
     * Returns a new list in alphabetical order; the source set is only read.
     */
    @Override
    public List<String> sort(Set<String> source) {
        List<String> sorted = new ArrayList<String>(source);
        Collections.sort(sorted);
        return sorted;
    }
}
