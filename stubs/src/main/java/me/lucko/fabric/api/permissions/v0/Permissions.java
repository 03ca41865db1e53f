package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_2168;

/** Stand-in for fabric-permissions-api with no permissions mod installed: the permission level decides. */
public final class Permissions {
    public static boolean check(class_2168 source, String permission, int defaultRequiredLevel) {
        return source.method_9259(defaultRequiredLevel);
    }
}
