// Stand-in for the Pokémon mod (the host): its event bus.
package com.pixelmonmod.pixelmon;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class Pixelmon {

    private Pixelmon() {}

    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
