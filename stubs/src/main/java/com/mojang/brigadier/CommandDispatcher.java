// Stand-in for Brigadier's dispatcher: runs a command line or suggests its last word.
package com.mojang.brigadier;

import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    static final String UNKNOWN = "Unknown or incomplete command";
    // A word is a quoted phrase or a run of non-spaces.
    private static final Pattern WORD = Pattern.compile("\"[^\"]*\"|\\S+");

    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = walk(input, context).command;
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN);
        }
        return command.run(context);
    }

    // What may follow the words before the last space and starts with the word after it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int lastWord = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(lastWord));
        try {
            for (ArgumentBuilder<S, ?> child : walk(input.substring(0, lastWord), context).children) {
                if (child.suggestions != null) {
                    child.suggestions.getSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException exception) {
            // Nothing follows words that do not parse.
        }
        return builder.buildFuture();
    }

    // Each word goes to the first child that parses it, else the last child's error is thrown.
    private ArgumentBuilder<S, ?> walk(String input, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Matcher words = WORD.matcher(input);
        next:
        while (words.find()) {
            CommandSyntaxException error = new CommandSyntaxException(UNKNOWN);
            for (ArgumentBuilder<S, ?> child : node.children) {
                try {
                    // Here registration order decides; Brigadier tries a matching literal before
                    // any argument.
                    context.arguments.put(child.name, child.type.parse(words.group()));
                    node = child;
                    continue next;
                } catch (CommandSyntaxException exception) {
                    error = exception;
                }
            }
            throw error;
        }
        return node;
    }
}
