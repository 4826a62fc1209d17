package com.bradeto.erecording.utilities;

import java.util.ArrayList;
import java.util.List;

public final class ListHelper {

    private ListHelper() {
    }

    /**
     * Splits the list into consecutive chunks of the given size, in order; the last may be shorter.
     */
    public static <T> List<List<T>> chopped(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }
}
