// Stand-in for the Velocity API.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;

/**
 * Carries only the player, unlike Velocity's event, which also gives the server.
 */
public record ServerConnectedEvent(Player getPlayer) {}
