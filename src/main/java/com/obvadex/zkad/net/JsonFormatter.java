/*
 * Pretty-prints a JSON string in one pass by putting a newline and indentation after each opening
 * bracket and each comma, and before each closing bracket. Quoted strings are copied through
 * untouched. The input is not validated or reparsed, and whitespace outside strings is kept as it
 * is.
 */
package com.obvadex.zkad.net;

public class JsonFormatter {
    public static final String INDENT = "    ";

    /**
     * Example: {"a":1,"b":2} becomes "{", a newline, four spaces, "a":1 and a comma, a newline,
     * four spaces, "b":2, a newline, then "}". If anything throws, the input is returned
     * unchanged.
     */
    public static String format(String jsonString) {
        try {
            char[] chars = jsonString.toCharArray();
            StringBuilder formattedJson = new StringBuilder();

            int indentLevel = 0;
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '"') {
                    formattedJson.append(chars[i]); // 添加引号
                    // 找到下一个引号（处理引号内的转义字符）
                    while (++i < chars.length) {
                        // A quote ends the string only when an even number of backslashes comes
                        // before it, so the escaped quotes in "say \"hi\"" are copied as content.
                        // An unterminated string takes up the rest of the input.
                        if (chars[i] == '"' && isPrecededByEvenBackslashes(chars, i - 1)) {
                            formattedJson.append(chars[i]);
                            break;
                        } else {
                            formattedJson.append(chars[i]);
                        }
                    }
                } else if (chars[i] == ',') {
                    formattedJson.append(',');
                    formattedJson.append('\n');
                    formattedJson.append(indent(indentLevel));
                } else if (chars[i] == '{' || chars[i] == '[') {
                    indentLevel++;
                    formattedJson.append(chars[i]);
                    formattedJson.append('\n');
                    formattedJson.append(indent(indentLevel));
                } else if (chars[i] == '}' || chars[i] == ']') {
                    // Unbalanced closers can push the level below zero; indent then returns an
                    // empty string because its loop does not run.
                    indentLevel--;
                    formattedJson.append('\n');
                    formattedJson.append(indent(indentLevel));
                    formattedJson.append(chars[i]);
                } else {
                    formattedJson.append(chars[i]);
                }
            }

            return formattedJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonString;
        }
    }

    /**
     * Counts the run of backslashes that ends at index, walking backwards; an index of -1 means
     * there are none. One backslash (odd) escapes the quote, while two (even) are an escaped
     * backslash and leave the quote unescaped.
     */
    public static boolean isPrecededByEvenBackslashes(char[] chars, int index) {
        int backslashCount = 0;
        while (index > -1 && chars[index] == '\\') {
            backslashCount++;
            index--;
        }
        // 如果反斜杠数量是偶数，则最后一个反斜杠不转义后面的引号
        return backslashCount % 2 == 0;
    }

    /**
     * Level 2 yields eight spaces; zero or a negative level yields "".
     */
    public static String indent(int level) {
        StringBuilder indent = new StringBuilder();
        for (int i = 0; i < level; i++) {
            indent.append(INDENT);
        }
        return indent.toString();
    }
}
