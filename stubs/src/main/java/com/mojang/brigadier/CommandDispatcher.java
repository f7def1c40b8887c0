// Stand-in for Brigadier's CommandDispatcher: parses a command line word by word against the registered
// tree and runs the matching command; suggests completions for the last word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Splitting on spaces means no argument can span words, so the quoted and greedy strings
        // that Brigadier reads are not possible here.
        ArgumentBuilder<S, ?> node = walk(input.trim().split(" +"), source, arguments);
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last word of the input. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        int split = input.lastIndexOf(' ');
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> parent = walk(input.substring(0, Math.max(split, 0)).trim().split(" +"), source, arguments);
        String last = input.substring(split + 1);
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> child : parent.children) {
            result.addAll(child.suggest(new CommandContext<>(source, arguments), last));
        }
        return result;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
        roots.forEach(root::then);
        ArgumentBuilder<S, ?> node = root;
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            ArgumentBuilder<S, ?> match = null;
            CommandSyntaxException error = null;
            // Children are tried in the order added and the first to parse wins; Brigadier prefers
            // a matching literal over arguments.
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(source)) {
                    continue;
                }
                try {
                    Object value = child.parse(word);
                    if (value != null) {
                        match = child;
                        arguments.put(child.name(), value);
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (match == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command, see below for error");
            }
            node = match;
        }
        return node;
    }
}
