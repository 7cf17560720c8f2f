// Stand-in for Minecraft's MutableText: resolves translation keys through the en_us.json files on the class path.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

public final class class_5250 implements class_2561 {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static final Map<String, String> LANGUAGE = loadLanguage();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 text) {
        this.siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /**
     * The formatting is ignored, so the text keeps no style; Minecraft's MutableText applies it to
     * the text's style.
     */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(this.literal, this.key, this.args);
        copy.siblings.addAll(this.siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(this.literal != null ? this.literal : translate());
        for (class_2561 sibling : this.siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    private String translate() {
        Matcher matcher = ARGUMENT.matcher(LANGUAGE.getOrDefault(this.key, this.key));
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < this.args.length ? this.args[index] : "";
                replacement = arg instanceof class_2561 text1 ? text1.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(text).toString();
    }

    /**
     * Only en_us is read, for minecraft and then each mod id, with later files overriding earlier
     * keys; Minecraft translates through whichever language the client has selected.
     */
    private static Map<String, String> loadLanguage() {
        Map<String, String> language = new HashMap<>();
        List<String> namespaces = new ArrayList<>(FabricLoader.getInstance().getModIds());
        namespaces.addFirst("minecraft");
        for (String namespace : namespaces) {
            try (InputStream stream = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (stream != null) {
                    language.putAll(new Gson().<Map<String, String>>fromJson(
                            new InputStreamReader(stream, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return language;
    }
}
