package net.fabricmc.api;

/** Stand-in for Fabric Loader's main entrypoint, which the host calls once at start. */
public interface ModInitializer {
    void onInitialize();
}
