// Stand-in for NeoForge (the host): the viewport events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ViewportEvent extends Event {

    /** Asks the listeners for the FOV of this frame. */
    public static class ComputeFov extends ViewportEvent {

        private double fov;

        public ComputeFov(double fov) {
            this.fov = fov;
        }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }
    }
}
