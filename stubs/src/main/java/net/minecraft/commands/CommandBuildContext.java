// Stand-in for Minecraft: the registry context handed to command registration.
package net.minecraft.commands;

public class CommandBuildContext {
}
