// Stand-in for the Velocity API.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.messages.MinecraftChannelIdentifier;
import java.util.concurrent.TimeUnit;

public interface ProxyServer {
    ChannelRegistrar getChannelRegistrar();

    Scheduler getScheduler();

    interface ChannelRegistrar {
        void register(MinecraftChannelIdentifier channel);
    }

    interface Scheduler {
        TaskBuilder buildTask(Object plugin, Runnable task);
    }

    interface TaskBuilder {
        TaskBuilder delay(long time, TimeUnit unit);

        /**
         * Returns nothing here; Velocity's returns a ScheduledTask handle.
         */
        void schedule();
    }
}
