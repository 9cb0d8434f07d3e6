// Stand-in for Brigadier: a sorted set of suggested texts.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<String> list;

    public Suggestions(Collection<String> texts) {
        // Case-sensitive order of plain strings; Brigadier sorts Suggestion objects ignoring case.
        this.list = List.copyOf(new TreeSet<>(texts));
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>()));
    }

    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
