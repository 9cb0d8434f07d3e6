// Stand-in for Minecraft: x y z coordinates, each absolute or ~ relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    private final boolean centerCorrect;

    public Vec3Argument(boolean centerCorrect) {
        this.centerCorrect = centerCorrect;
    }

    public static Vec3Argument m_120841_() {
        return new Vec3Argument(true);
    }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinate x = coordinate(reader, centerCorrect);
        space(reader);
        Coordinate y = coordinate(reader, false);
        space(reader);
        return new Coordinates(x, y, coordinate(reader, centerCorrect));
    }

    private static void space(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            throw new CommandSyntaxException("Incomplete (expected 3 coordinates) at position " + reader.getCursor() + ": " + reader.getString());
        }
        reader.skip();
    }

    /** With centerCorrect, a whole absolute number gets +0.5 to land on the block's centre. */
    private static Coordinate coordinate(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        // Only absolute and ~ relative forms are read; Minecraft also accepts ^ local coordinates,
        // which this parser does not handle.
        boolean relative = reader.canRead() && reader.peek() == '~';
        if (relative) {
            reader.skip();
            if (!reader.canRead() || reader.peek() == ' ') {
                return new Coordinate(true, 0);
            }
        }
        int start = reader.getCursor();
        double value = reader.readDouble();
        boolean whole = !reader.getString().substring(start, reader.getCursor()).contains(".");
        return new Coordinate(relative, !relative && centerCorrect && whole ? value + 0.5 : value);
    }

    record Coordinate(boolean relative, double value) {
        double get(double origin) {
            return relative ? origin + value : value;
        }
    }

    public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {
        public Vec3 getPosition(CommandSourceStack source) {
            Vec3 origin = source.m_81371_();
            return new Vec3(x.get(origin.f_82479_), y.get(origin.f_82480_), z.get(origin.f_82481_));
        }
    }
}
