// Stand-in for the Velocity API.
package com.velocitypowered.api.event.proxy;

public class ProxyInitializeEvent {}
