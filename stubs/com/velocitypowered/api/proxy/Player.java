// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;
import java.util.Optional;

public interface Player {
    String getUsername();

    Optional<ServerConnection> getCurrentServer();

    /**
     * Nested here, unlike Velocity's top-level ServerConnection.
     */
    interface ServerConnection {
        boolean sendPluginMessage(MinecraftChannelIdentifier channel, byte[] data);
    }
}
