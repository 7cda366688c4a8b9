// Stand-in for Brigadier's literal: a node matched by one fixed word.
package com.mojang.brigadier;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String literal) {
        super(literal, word -> {
            if (!word.equals(literal)) {
                throw new CommandSyntaxException(CommandDispatcher.UNKNOWN);
            }
            return word;
        }, (context, builder) -> builder.suggest(literal).buildFuture());
    }
}
