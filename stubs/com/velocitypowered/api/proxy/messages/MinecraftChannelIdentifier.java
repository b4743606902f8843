// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy.messages;

public record MinecraftChannelIdentifier(String namespace, String name) {
    /**
     * No validation, unlike Velocity, which rejects invalid names.
     */
    public static MinecraftChannelIdentifier create(String namespace, String name) {
        return new MinecraftChannelIdentifier(namespace, name);
    }

    public String toString() {
        return namespace + ":" + name;
    }
}
