// Stand-in for Brigadier: holds the command tree, runs commands and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletionException;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, source -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node held under root, which after a merge with a same-named command is the
        // earlier node; Brigadier returns the freshly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (true) {
            CommandNode<S> next = step(node, reader, source, arguments);
            if (next == null) {
                throw incomplete(reader);
            }
            node = next;
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
        }
        if (node.getCommand() == null) {
            throw incomplete(reader);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Gives a sorted, deduplicated list of plain strings at once, where Brigadier returns a
     * CompletableFuture of Suggestions built from a parse result.
     */
    public List<String> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Walk only over tokens that are followed by a space.
        while (reader.getRemaining().indexOf(' ') >= 0) {
            int start = reader.getCursor();
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            CommandNode<S> next;
            try {
                next = step(node, reader, source, parsed);
            } catch (CommandSyntaxException e) {
                next = null;
            }
            if (next == null || !reader.canRead()) {
                reader.setCursor(start);
                break;
            }
            node = next;
            arguments = parsed;
            reader.skip();
        }
        int start = reader.getCursor();
        TreeSet<String> result = new TreeSet<>();
        SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    result.addAll(argument.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
                } catch (CommandSyntaxException | CompletionException e) {
                    // A failing provider just contributes nothing.
                }
            } else {
                literals.suggest(child.getName());
            }
        }
        result.addAll(literals.build().getList());
        return new ArrayList<>(result);
    }

    // Matches the token at the reader's cursor against the usable children of node.
    // Returns the matched child (advancing the reader and recording any argument), or null.
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(token)) {
                return child;
            }
        }
        CommandSyntaxException firstError = null;
        // Takes the first argument child, in registration order, that parses; Brigadier parses
        // every candidate and keeps the best result.
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = argument.getType().parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position "
                            + reader.getCursor() + ": " + reader.getString() + "<--[HERE]");
                }
                arguments.put(argument.getName(), value);
                return child;
            } catch (CommandSyntaxException e) {
                if (firstError == null) {
                    firstError = e;
                }
            }
        }
        reader.setCursor(start);
        if (firstError != null) {
            throw firstError;
        }
        return null;
    }

    private static CommandSyntaxException incomplete(StringReader reader) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error at position "
                + reader.getCursor() + ": " + reader.getString() + "<--[HERE]");
    }
}
