package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * Stand-in for the game server that hosts the mod: starts each main entrypoint named by a
 * fabric.mod.json on the class path, fires command registration, then reads console lines. A line
 * starting with / runs as a command at operator level 4; any other is printed with its
 * placeholders filled in.
 */
public final class Server {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL manifest : java.util.Collections.list(loader.getResources("fabric.mod.json"))) {
            try (var reader = new InputStreamReader(manifest.openStream())) {
                var entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                    ((ModInitializer) loader.loadClass(name.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        class_2168 console = new class_2168(4);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), console);
                } else {
                    System.out.println(Placeholders.parseText(class_2561.method_43470(line), new PlaceholderContext()).getString());
                }
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
