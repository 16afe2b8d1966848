// Stand-in for NeoForge (the host): the mod-bus event on which payloads are registered.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {

    /** There is one connection here, so the protocol version has nothing to be matched against. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
