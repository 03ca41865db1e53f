/*
 * Reads every .json file in the pmaker/placeholders config folder into a shared list, which the
 * registrar later turns into placeholders. Each call clears the list first, so the list holds only
 * the files read in that call. If the folder is missing, the call creates it, writes an example
 * file and returns with the list empty, so the example takes effect only on the next load. A file
 * that fails to parse is logged and skipped, and the other files still load.
 */
package org.lanvevan

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.fabricmc.loader.api.FabricLoader
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import java.io.FileReader
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption

object PlaceholderLoader {
    private val gson: Gson = Gson()
    private val logger: Logger = LogManager.getLogger("PMaker")
    /**
     * PlaceholderRegistrar iterates this list. Entries from all files are appended in the order
     * the listing returns them, and duplicate ids are kept.
     */
    val placeholderConfigs: MutableList<PlaceholderConfig> = mutableListOf()

    fun loadPlaceholders() {
        placeholderConfigs.clear()
        val placeholdersDir: Path = FabricLoader.getInstance().configDir.resolve("pmaker/placeholders")
        val directory = placeholdersDir.toFile()

        if (!directory.exists()) {
            directory.mkdirs()
            val exampleFile = placeholdersDir.resolve("example_placeholders.json")
            val exampleContent = """
                {
                  "placeholders": [
                    {
                      "placeholderid": "health_status",
                      "placeholder": "%player_health%",
                      "rules": [
                        {
                          "condition": "<3",
                          "text": "&cYou're about to die!"
                        },
                        {
                          "condition": "<6",
                          "text": "&eYou're still fiiine..."
                        },
                        {
                          "condition": null,
                          "text": "&aHealthy as ever!"
                        }
                      ]
                    },
                    {
                      "placeholderid": "time_of_day",
                      "placeholder": "%server_time%",
                      "rules": [
                        {
                          "condition": "<12",
                          "text": "&6Good morning!"
                        },
                        {
                          "condition": "<18",
                          "text": "&eGood afternoon!"
                        },
                        {
                          "condition": null,
                          "text": "&9Good evening!"
                        }
                      ]
                    }
                  ]
                }
            """.trimIndent()
            try {
                Files.writeString(exampleFile, exampleContent, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)
                logger.info("Created example placeholder file at ${exampleFile.toAbsolutePath()}")
            } catch (e: Exception) {
                logger.error("Failed to create example placeholder file: ${e.message}")
            }
            return
        }

        // listFiles returns null when the path is not a readable directory, and the safe call then
        // loads nothing, without a message.
        directory.listFiles { _, name -> name.endsWith(".json") }?.forEach { file ->
            try {
                FileReader(file).use { reader ->
                    val placeholderFileType = object : TypeToken<PlaceholderFile>() {}.type
                    val placeholderFile: PlaceholderFile = gson.fromJson(reader, placeholderFileType)
                    // A file whose top level lacks a placeholders key adds nothing and only logs a
                    // warning.
                    placeholderFile.placeholders?.let { placeholderConfigs.addAll(it) }
                        ?: logger.warn("No placeholders found in file ${file.name}")
                }
            } catch (e: Exception) {
                // Only the message is logged, not the stack trace, and the loop moves on to the
                // next file.
                logger.error("Error reading file ${file.name}: ${e.message}")
            }
        }
    }
}
