// Stand-in for Minecraft: literal or translatable text with siblings and a colour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final List<Component> siblings;
    private ChatFormatting color;

    MutableComponent(String text, String key) {
        this(text, key, new ArrayList<>(), null);
    }

    private MutableComponent(String text, String key, List<Component> siblings, ChatFormatting color) {
        this.text = text;
        this.key = key;
        this.siblings = siblings;
        this.color = color;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Any format, not only a colour, replaces the single stored colour here, whereas Minecraft
        // merges it into the style.
        this.color = format;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public MutableComponent m_6881_() {
        return new MutableComponent(text, key, new ArrayList<>(siblings), color);
    }

    public ChatFormatting getColor() {
        return color;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(text != null ? text : Language.get(key));
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
