// Stand-in for the host: a literal or translatable text, translated by the loaded mods' English lang files.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** Components hold no mutable state here, so the copy is the component itself. */
    public Component copy() {
        return this;
    }

    /**
     * The style is dropped here, where the host returns the component styled.
     */
    public Component withStyle(ChatFormatting style) {
        return this;
    }

    /** A key that no lang file has is shown as the key itself; %s takes the arguments in order. */
    public String getString() {
        if (args == null) {
            return text;
        }
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        return String.format(language().getOrDefault(text, text), strings);
    }

    /** Reads assets/<modId>/lang/en_us.json of each mod id named by a META-INF/neoforge.mods.toml on the classpath. */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Component.class.getClassLoader();
            try {
                for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStream in = toml.openStream()) {
                        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (modId.find()) {
                            InputStream lang = loader.getResourceAsStream("assets/" + modId.group(1) + "/lang/en_us.json");
                            if (lang != null) {
                                try (InputStreamReader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                                    language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                                }
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new IllegalStateException(exception);
            }
        }
        return language;
    }
}
