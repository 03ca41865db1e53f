/*
 * Tests the mod end to end against the stub host. Each test writes JSON placeholder files into a
 * temporary game folder, runs the mod's initializer and registers its commands on this instance's
 * dispatcher. It then checks the output of `Placeholders.parseText` or of `pm reload`. Before each
 * test, `%test:input%` is registered to return the mutable `input` field, so tests choose which
 * rule matches by setting `input` before parsing.
 */
package org.lanvevan

import com.google.gson.Gson
import com.mojang.brigadier.CommandDispatcher
import eu.pb4.placeholders.api.PlaceholderContext
import eu.pb4.placeholders.api.PlaceholderResult
import eu.pb4.placeholders.api.Placeholders
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class LanvevanTest {
    /**
     * JUnit gives each test its own new folder.
     */
    @TempDir
    lateinit var gameDir: Path
    private val placeholdersDir get() = gameDir.resolve("config/pmaker/placeholders")
    private val dispatcher = CommandDispatcher<class_2168>()
    /** What %test:input% gives, the input placeholder of every config written here. */
    private var input = ""

    @BeforeEach
    fun reset() {
        // `FabricLoader` is a single shared instance, so each test points its game folder at that
        // test's temp folder.
        FabricLoader.getInstance().gameDir = gameDir
        // Clears listeners left by earlier tests' starts, so only this test's registrations reach
        // the dispatcher.
        CommandRegistrationCallback.EVENT.listeners.clear()
        Placeholders.register(class_2960.method_60655("test", "input")) { _, _ ->
            PlaceholderResult.value(class_2561.method_43470(input))
        }
    }

    /** Writes each file into the placeholders folder, then starts the mod as the server does. */
    private fun start(vararg files: Pair<String, String>) {
        files.forEach { write(it.first, it.second) }
        Lanvevan().onInitialize()
        // Registry access and environment are passed as null because the host stubs never read
        // them.
        CommandRegistrationCallback.EVENT.listeners.forEach { it.register(dispatcher, null, null) }
    }

    private fun write(name: String, content: String) {
        Files.createDirectories(placeholdersDir)
        Files.writeString(placeholdersDir.resolve(name), content)
    }

    /** A placeholders file with one entry per id, reading %test:input% through the given rules. */
    private fun configs(vararg rules: Pair<String, List<PlaceholderRule>>) =
        Gson().toJson(PlaceholderFile(rules.map { PlaceholderConfig(it.first, "%test:input%", it.second) }))

    /**
     * Returns the flat string with § codes kept, since the stub text stores them as written.
     */
    private fun parse(text: String) = Placeholders.parseText(class_2561.method_43470(text), PlaceholderContext()).string

    @Test
    fun `first start writes the example file, the next registers every entry`() {
        start()
        assertTrue(Files.exists(placeholdersDir.resolve("example_placeholders.json")))
        // On the first start only the example file exists on disk and nothing is registered, so
        // the stub parser leaves the unknown placeholder as written.
        assertEquals("%pm:health_status%", parse("%pm:health_status%"))

        start("extra.json" to configs("extra" to listOf(PlaceholderRule(null, "more"))))
        assertEquals("§aHealthy as ever! §9Good evening! more", parse("%pm:health_status% %pm:time_of_day% %pm:extra%"))
    }

    @Test
    fun `a placeholder gives the first matching rule's text with placeholders and colour codes filled in`() {
        start("a.json" to configs("health" to listOf(
            PlaceholderRule("<3", "&cdying"),
            PlaceholderRule("<6", "&eLow &lnow & then %test:input%"),
            PlaceholderRule(null, "&afine")
        )))
        input = "4"
        // With input 4, "<3" fails and "<6" matches. `&e` and `&l` become § codes, "& " stays
        // because a space is no format code, and `%test:input%` becomes 4.
        assertEquals("§eLow §lnow & then 4", parse("%pm:health%"))
    }

    @Test
    fun `pm reload loads the edited file and answers success`() {
        start("a.json" to configs("greeting" to listOf(PlaceholderRule(null, "old")), "dropped" to listOf()))
        write("a.json", configs("greeting" to listOf(PlaceholderRule(null, "new"))))
        val console = class_2168(4)
        // `execute` returns the command's own result, 1 for success.
        assertEquals(1, dispatcher.execute("pm reload", console))
        assertEquals(listOf("§aLanveVan config reloaded successfully."), console.messages)
        // "dropped" is gone from the edited file, so after reload it is no longer registered and
        // stays literal.
        assertEquals("new %pm:dropped%", parse("%pm:greeting% %pm:dropped%"))
    }

    @Test
    fun `conditions compare numbers, times and text`() {
        // Each entry is a condition, an input and whether it should match. "%5" tests
        // divisibility. h:mm times compare as times. "=20" equals "20.0" numerically. A text that
        // is neither a number nor a time fails ordering tests. A condition with no operator, such
        // as "5", is expected never to match.
        val cases = listOf(
            Triple("<3", "2.5", true), Triple(">3", "3", false), Triple("<=3", "3", true),
            Triple(">=3", "2", false), Triple("%5", "10", true), Triple("%5", "11", false),
            Triple("<-5", "-6", true), Triple("<12:00", "9:30", true), Triple(">12:00", "9:30", false),
            Triple("<12:00", "soon", false), Triple("=20", "20.0", true), Triple("!20", "20.0", false),
            Triple("=5:00", "05:00", true), Triple("!5:00", "05:00", false), Triple("=Steve", "Steve", true),
            Triple("!Steve", "Steve", false), Triple("<3", "Steve", false),
            Triple("5", "5", false)
        )
        // Each case gets its own id, c0, c1 and so on, holding one rule, so a failing case shows
        // which condition and value broke.
        start("a.json" to configs(*cases.mapIndexed { i, case -> "c$i" to listOf(PlaceholderRule(case.first, "yes")) }.toTypedArray()))
        cases.forEachIndexed { i, (condition, value, matches) ->
            input = value
            assertEquals(if (matches) "yes" else "", parse("%pm:c$i%"), "$condition on $value")
        }
    }

    @Test
    fun `a blank input takes only a null condition, and no match gives empty text`() {
        start("a.json" to configs(
            "fallback" to listOf(PlaceholderRule("!x", "other"), PlaceholderRule(null, "any")),
            "strict" to listOf(PlaceholderRule(">3", "high"))
        ))
        input = " "
        // A blank input passes over "!x" and takes only the null-condition rule. "strict" has no
        // rule that matches, so it yields empty text, leaving the trailing space.
        assertEquals("any ", parse("%pm:fallback% %pm:strict%"))
        input = "1"
        // Input "1" now satisfies "!x", while 1 is still not above 3.
        assertEquals("other ", parse("%pm:fallback% %pm:strict%"))
    }

    @Test
    fun `bad files are skipped while the others load`() {
        start(
            "empty.json" to "",
            "broken.json" to "not json {",
            "nokey.json" to "{}",
            "good.json" to configs("good" to listOf(PlaceholderRule(null, "ok")))
        )
        // The empty, unparseable and keyless files are each skipped without stopping the load,
        // leaving only the good entry.
        assertEquals(listOf("good"), PlaceholderLoader.placeholderConfigs.map { it.placeholderid })
        assertEquals("ok", parse("%pm:good%"))
    }

    @Test
    fun `pm reload fails on a bad id and needs operator level 2`() {
        start("a.json" to configs("fine" to listOf(PlaceholderRule(null, "ok"))))
        // "Bad id" holds a space and a capital, which `class_2960.method_60655` rejects with an
        // `IllegalArgumentException`.
        write("a.json", configs("Bad id" to listOf(PlaceholderRule(null, "x"))))
        val console = class_2168(4)
        assertEquals(0, dispatcher.execute("pm reload", console))
        assertTrue(console.messages.single().startsWith("§cFailed to reload"))
        write("a.json", configs("fine" to listOf(PlaceholderRule(null, "ok"))))
        // Restoring a valid file makes reload succeed again after a failed one.
        assertEquals(1, dispatcher.execute("pm reload", class_2168(4)))
        // Level 1 fails the requirement, so the stub dispatcher falls back to its root, which has
        // no command, and throws.
        assertThrows(IllegalArgumentException::class.java) { dispatcher.execute("pm reload", class_2168(1)) }
    }
}
