// Stand-in for Brigadier's suggestions builder: keeps what starts with the typed word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    SuggestionsBuilder(String remaining) {
        this.remaining = remaining.toLowerCase();
    }

    public SuggestionsBuilder suggest(String text) {
        // Filters by prefix itself; Brigadier's suggest adds any text except the typed one.
        if (text.toLowerCase().startsWith(remaining)) {
            suggestions.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(suggestions)));
    }
}
