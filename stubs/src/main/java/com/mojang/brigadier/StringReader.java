// Stand-in for Brigadier: a cursor over the command input string.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            cursor++;
        }
    }

    public String readUnquotedString() {
        int start = cursor;
        // Stops only at a space, unlike Brigadier, which also stops at characters not allowed in
        // an unquoted string.
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String token = readNumber("+-");
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer at position " + start + ": " + string);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String token = readNumber("+-.eE");
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected double at position " + start + ": " + string);
        }
    }

    private String readNumber(String extraChars) {
        int start = cursor;
        // Accepts digits plus the given extras; Brigadier's number reading takes only digits, '.'
        // and '-'.
        while (canRead() && (Character.isDigit(peek()) || extraChars.indexOf(peek()) >= 0)) {
            cursor++;
        }
        return string.substring(start, cursor);
    }
}
