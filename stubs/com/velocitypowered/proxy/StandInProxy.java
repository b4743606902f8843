// Stand-in for the Velocity proxy. Usage: StandInProxy DATA_DIR CHANNEL PLAYER...
// Each PLAYER's backend prints what it gets on CHANNEL (namespace:name).
package com.velocitypowered.proxy;

import com.velocitypowered.api.event.player.ServerConnectedEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;
import dev.plugin.networkvelocity.NetworkVelocity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.slf4j.LoggerFactory;

public class StandInProxy implements ProxyServer {
    private final Set<MinecraftChannelIdentifier> channels = new HashSet<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public ChannelRegistrar getChannelRegistrar() {
        return channels::add;
    }

    public Scheduler getScheduler() {
        // Ignores the plugin argument and runs each task once, whereas Velocity ties tasks to
        // their plugin and can repeat them.
        return (plugin, task) -> new TaskBuilder() {
            private long delayMillis;

            public TaskBuilder delay(long time, TimeUnit unit) {
                delayMillis = unit.toMillis(time);
                return this;
            }

            public void schedule() {
                executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            }
        };
    }

    private record StandInPlayer(String getUsername, Optional<ServerConnection> getCurrentServer) implements Player {}

    public static void main(String[] args) throws InterruptedException {
        StandInProxy proxy = new StandInProxy();
        NetworkVelocity plugin = new NetworkVelocity(proxy, LoggerFactory.getLogger("NetworkVelocity"), Path.of(args[0]));
        plugin.onProxyInitialize(new ProxyInitializeEvent());
        for (int i = 2; i < args.length; i++) {
            String username = args[i];
            // Prints what it receives instead of forwarding it to a server.
            Player.ServerConnection backend = (channel, data) -> {
                if (!channel.toString().equals(args[1])) {
                    return false;
                }
                System.out.println("backend of " + username + " got '" + new String(data, StandardCharsets.UTF_8) + "'");
                return true;
            };
            plugin.onServerConnected(new ServerConnectedEvent(new StandInPlayer(username, Optional.of(backend))));
        }
        proxy.executor.shutdown();
        proxy.executor.awaitTermination(1, TimeUnit.MINUTES);
    }
}
