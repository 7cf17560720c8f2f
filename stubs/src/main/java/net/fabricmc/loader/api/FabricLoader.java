// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, creates the entrypoints and calls main, then client.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, JsonObject> mods = readMods();
    private final Map<String, Map<String, List<Object>>> entrypoints = new LinkedHashMap<>();
    private Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return this.gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (String modId : this.mods.keySet()) {
            found.addAll(getEntrypoints(modId, key, type));
        }
        return found;
    }

    // The stand-in's own: one mod's entrypoints for a key
    public <T> List<T> getEntrypoints(String modId, String key, Class<T> type) {
        return this.entrypoints.getOrDefault(modId, Map.of()).getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }

    public Set<String> getModIds() {
        return Collections.unmodifiableSet(this.mods.keySet());
    }

    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : this.mods.values()) {
            if (mod.has("mixins")) {
                mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
            }
        }
        return configs;
    }

    // Starts the mods in a game directory: every entrypoint is created, then main and client are called, as Fabric does
    public void launch(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
        this.mods.forEach((modId, mod) -> {
            Map<String, List<Object>> created = new LinkedHashMap<>();
            if (mod.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                    List<Object> instances = new ArrayList<>();
                    // Each entry here must be a plain class name with a no-argument constructor.
                    // Fabric also accepts object entries with a value and an adapter, and
                    // Class::member references; both fail in this stub.
                    entry.getValue().getAsJsonArray().forEach(name -> instances.add(create(name.getAsString())));
                    created.put(entry.getKey(), instances);
                }
            }
            this.entrypoints.put(modId, created);
        });
        // All entrypoints are created before any of them runs, and client entrypoints run here on
        // every launch, whereas Fabric runs them only on a client.
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    private static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not create entrypoint " + className, exception);
        }
    }

    private static Map<String, JsonObject> readMods() {
        Map<String, JsonObject> mods = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return mods;
    }
}
