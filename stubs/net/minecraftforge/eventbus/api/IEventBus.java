// Stand-in for Forge's IEventBus. The stand-in's mod bus carries one event, registration.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void addListener(Runnable onRegistration);

    /** The game fires registration: every listener runs, in the order added. */
    void fireRegistration();
}
