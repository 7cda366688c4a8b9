// Stand-in for Brigadier's string argument: a word or a quoted phrase.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandContext;
import com.mojang.brigadier.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!word.startsWith("\"")) {
            // Any non-space word passes; Brigadier's unquoted strings allow only letters, digits
            // and _-.+
            return word;
        }
        if (word.length() < 2 || !word.endsWith("\"")) {
            throw new CommandSyntaxException("Unclosed quoted string");
        }
        return word.substring(1, word.length() - 1);
    }
}
