// Stand-in for the Velocity API.
package com.velocitypowered.api.plugin;

/**
 * Every element is required here, whereas Velocity defaults all but id.
 */
public @interface Plugin {
    String id();
    String name();
    String version();
    String description();
    String[] authors();
}
