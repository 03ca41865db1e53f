package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Stand-in for Minecraft's command source (class_2168): a permission level, and the messages sent to it. */
public class class_2168 {
    private final int level;
    /** Every feedback and error text sent to this source, in order. */
    public final List<String> messages = new ArrayList<>();

    public class_2168(int level) {
        this.level = level;
    }

    /** True when this source has at least the given permission level. */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** Sends feedback. */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        method_9213(text.get());
    }

    /** Sends an error. */
    public void method_9213(class_2561 text) {
        messages.add(text.getString());
        System.out.println(text.getString());
    }
}
