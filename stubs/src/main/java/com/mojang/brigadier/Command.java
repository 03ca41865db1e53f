package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's command: runs and returns its result. */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
