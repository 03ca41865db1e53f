/*
 * Loads placeholder definitions and registers them when the mod starts, then adds a pm reload
 * command to the Brigadier dispatcher that repeats both steps on demand. Loading must come before
 * registration, because the registrar reads the list that the loader fills. The reload branch is
 * only offered to sources that pass the pm.reload permission check, with level 2 as the fallback.
 */
package org.lanvevan

import com.mojang.brigadier.context.CommandContext
import me.lucko.fabric.api.permissions.v0.Permissions
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import org.apache.logging.log4j.LogManager

class Lanvevan : ModInitializer {
    private val logger = LogManager.getLogger("LanveVan")

    override fun onInitialize() {
        PlaceholderLoader.loadPlaceholders()
        PlaceholderRegistrar.registerPlaceholders()
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("pm")
                    .then(
                        class_2170.method_9247("reload")
                            .requires { source ->
                                Permissions.check(source, "pm.reload", 2)
                            }
                            .executes { reloadConfig(it) }
                    )
            )
        }
    }

    /**
     * Returns 1 on success and 0 on failure as the command result. An exception from loading or
     * registering is caught here, shown to the source as a failure message and logged with its
     * stack trace.
     */
    private fun reloadConfig(context: CommandContext<class_2168>): Int {
        val source = context.source
        try {
            PlaceholderLoader.loadPlaceholders()
            PlaceholderRegistrar.registerPlaceholders()
            source.method_9226({ class_2561.method_43470("§aLanveVan config reloaded successfully.") }, false)
            logger.info("Configuration reloaded successfully.")
        } catch (e: Exception) {
            source.method_9213(class_2561.method_43470("§cFailed to reload Blanket Conditional Text config. Check console for details."))
            logger.error("Failed to reload configuration:", e)
            return 0
        }
        return 1
    }
}
