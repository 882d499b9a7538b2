// Stand-in for Minecraft's Language: en_us translations from the lang file of every mod on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * The game lets Language.inject replace this instance; here it is built once, on the first
     * call, and kept.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(loadDefault());
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> loadDefault() {
        Map<String, String> translations = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL modJson : Collections.list(loader.getResources("fabric.mod.json"))) {
                String modId = read(modJson.openStream()).get("id").getAsString();
                InputStream lang = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json");
                if (lang != null) {
                    read(lang).entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return translations;
    }

    private static JsonObject read(InputStream stream) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
