// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import java.util.List;

import com.mojang.brigadier.context.CommandContext;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public String name() {
        return literal;
    }

    @Override
    public List<String> suggest(CommandContext<S> context, String typed) {
        // Case-sensitive here; Brigadier matches literal suggestions on lowercased text.
        return literal.startsWith(typed) ? List.of(literal) : List.of();
    }

    @Override
    public Object parse(String word) {
        return literal.equals(word) ? word : null;
    }
}
