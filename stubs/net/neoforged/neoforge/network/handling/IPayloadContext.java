// Stand-in for NeoForge (the host): what a payload handler is given beside the payload.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {

    /** Runs the task on the receiving side's main thread. */
    void enqueueWork(Runnable task);
}
