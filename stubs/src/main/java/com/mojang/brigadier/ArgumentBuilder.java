// Stand-in for Brigadier's argument builder; the builders are the command tree itself.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    final String name;
    final ArgumentType<?> type;
    SuggestionProvider<S> suggestions;
    Command<S> command;

    ArgumentBuilder(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
    }

    /**
     * Keeps same-named children apart, unlike Brigadier, which merges them into one node.
     */
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return (T) this;
    }

    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }
}
