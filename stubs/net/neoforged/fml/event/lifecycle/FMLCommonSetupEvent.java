// Stand-in for NeoForge (the host): the mod-bus event for common setup.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
