/*
 * Velocity proxy plugin that tells backend servers the network's name over plugin messaging. On
 * proxy start it reads the name from config.toml in its data directory, then registers the
 * channel. Each time a player connects to a backend, it schedules a task 500 ms later that sends
 * the name through the player's current server connection. The networkName field is shared state:
 * loadConfig writes it during initialization, and the scheduled tasks read it afterwards.
 */
package dev.plugin.networkvelocity;

import com.google.inject.Inject;
import com.moandjiezana.toml.Toml;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.player.ServerConnectedEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@Plugin(
    id = "networkvelocity",
    name = "NetworkVelocity",
    version = "1.0.1",
    description = "Sends network name to backend servers via plugin messaging",
    authors = "NetworkPlaceholder"
)
public class NetworkVelocity {

    /**
     * The backend must listen on this same namespace:name pair, or sendPluginMessage returns false
     * and the warning below is logged.
     */
    public static final MinecraftChannelIdentifier CHANNEL = 
        MinecraftChannelIdentifier.create("networkplaceholder", "networkname");

    private final ProxyServer server;
    private final Logger logger;
    private final Path dataDirectory;
    /**
     * Stays "Unknown" if the config can't be read or lacks the key.
     */
    private String networkName = "Unknown";

    @Inject
    public NetworkVelocity(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server = server;
        this.logger = logger;
        this.dataDirectory = dataDirectory;
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        loadConfig();
        server.getChannelRegistrar().register(CHANNEL);
        logger.info("NetworkVelocity enabled! Broadcasting network name: " + networkName);
    }

    @Subscribe
    public void onServerConnected(ServerConnectedEvent event) {
        Player player = event.getPlayer();
        
        // The current server is looked up when the task runs, not at connect time. If the player
        // has switched servers or left within the 500 ms, the name goes to the newer server or the
        // not-connected warning runs.
        server.getScheduler()
            .buildTask(this, () -> sendNetworkName(player))
            .delay(500, TimeUnit.MILLISECONDS)
            .schedule();
    }

    private void sendNetworkName(Player player) {
        // The payload is the raw UTF-8 bytes with no length prefix, so "Foo" becomes 3 bytes and
        // the receiver must treat the whole message as the name.
        byte[] data = networkName.getBytes(StandardCharsets.UTF_8);
        
        player.getCurrentServer().ifPresentOrElse(conn -> {
            boolean sent = conn.sendPluginMessage(CHANNEL, data);
            if (sent) {
                logger.info("Sent network name '" + networkName + "' to " + player.getUsername());
            } else {
                logger.warn("Failed to send network name to " + player.getUsername() + " (channel not registered on backend?)");
            }
        }, () -> {
            logger.warn("Could not send network name to " + player.getUsername() + ": not connected to a server");
        });
    }

    private void loadConfig() {
        Path configFile = dataDirectory.resolve("config.toml");

        // An existing file is never overwritten. If the bundled resource is missing, nothing is
        // copied, the read below fails, and the default name remains.
        if (!Files.exists(configFile)) {
            try {
                Files.createDirectories(dataDirectory);
                try (var in = getClass().getResourceAsStream("/config.toml")) {
                    if (in != null) {
                        Files.copy(in, configFile);
                    }
                }
            } catch (IOException e) {
                logger.error("Could not create default config", e);
            }
        }

        try {
            // Any read or parse failure is caught and keeps the current value.
            Toml toml = new Toml().read(configFile.toFile());
            networkName = toml.getString("network-name", "Unknown");
        } catch (Exception e) {
            logger.error("Failed to load config, using default", e);
        }
    }
}
