/*
 * Builds text layouts as strings and logs them. assemble draws a bordered grid from box-drawing
 * characters and writes the text top to bottom, filling columns from right to left. test logs that
 * grid for a fixed string, with every character in one column. assenbleS marks a zigzag path
 * through a five-column grid with one row per character of defaultStr, then logs each row with its
 * character at the marked cell. resultString is an instance field that assenbleS appends to, so a
 * later call's output also holds the earlier calls' rows.
 */
package com.brinotia.jb.combusiness;

import common.support.utils.Logger;

import java.lang.reflect.Array;

public class Test {

    private static final char[][] style = {
            "┏┳┓┣╋┫┗┻┛━┃┃".toCharArray(),
            "╒╤╕╞╪╡╘╧╛═││".toCharArray(),
            "╔╦╗╠╬╣╚╩╝═║║".toCharArray(),
            "╔╤╗╠╬╣╚╧╝═║│".toCharArray(),
    };
    /**
     * Indexes 0, 2, 6 and 8 are the corners, 1 and 7 the top and bottom joints, 9 the horizontal
     * bar, 10 the outer vertical and 11 the inner vertical, as assemble reads them.
     */
    private static final char[] skeleton = style[0];
    public String defaultStr = "我们在中孤傲附近登陆的发的房间里的看";
    int totalColumn = 5;
    /**
     * Uses one grid row per character of defaultStr, so every row of assenbleS holds exactly one
     * character.
     */
    int totalRow = defaultStr.length();
    StringBuilder resultString = new StringBuilder();

    String str = "天下风云出我辈一入江湖岁月催皇图霸业谈笑中不胜人生一场醉";

    /**
     * With idx equal to the length, row is 1 and column is 3, so all characters fall into a single
     * text column between two borders.
     */
    public void test() {
        Logger.i("竖排", assemble(str, str.length()));
    }

    public void assenbleS() {
        //存储格子标识
        int[][] sign = (int[][]) Array.newInstance(int.class, totalRow, totalColumn);
        //从第0行第2列开始
        int currentX = 0, currentY = 2;
        //是否转向,0表示未转向，1表示转向
        int steer = 0;

        // Each step marks the cell with its 1-based step number, then moves down one row and one
        // column left or right.
        for (int i = 1; i <= defaultStr.length(); i++) {
            //标识被经过
            sign[currentX][currentY] = i;
            //行索引自增
            currentX++;
            //判断转向
            if (steer == 0) {
                currentY--;
            }
            if (steer != 0) {
                currentY++;
            }
            // Hitting an edge undoes the step and flips direction, so the edge column repeats:
            // starting at column 2 the path runs 2, 1, 0, 0, 1, 2, 3, 4, 4, 3.
            if (currentY < 0) {
                currentY++;
                steer = 1;
            }
            if (currentY > 4) {
                currentY--;
                steer = 0;
            }
        }

        for (int r = 0; r < totalRow; r++) {
            // Row r shows character r at its marked cell and spaces everywhere else, so each
            // output line has five positions.
            char next = defaultStr.charAt(r);
            if (r > 0) {
                resultString.append("\n");
            }
            for (int c = 0; c < totalColumn; c++) {
                if (sign[r][c] == 0) {
                    resultString.append(" ");
                } else {
                    resultString.append(next);
                }
            }
        }
        Logger.i("S 排列", resultString.toString());
    }

    //idx 每一列的字数
    public String assemble(String str, int idx) {
        String title = str;
        // With 28 characters and idx 10, row is 3 text columns and column is 7: borders sit at 0
        // and 6, separators at 2 and 4, and text at 1, 3 and 5.
        int strLen = title.length();
        //列数
        int row = strLen / idx + (strLen % idx == 0 ? 0 : 1);
        //竖列数
        int column = 2 * row + 1;
        //建立idx+2行、column列的二维数组
        char[][] chars = (char[][]) Array.newInstance(char.class, idx + 2, column);
        //绘制二维数组 填结构
        for (int r = 0; r < idx + 2; r++) {
            for (int c = 0; c < column; c++) {
                if (r == 0 && c == 0) {
                    chars[r][c] = skeleton[0];
                    continue;
                }
                if (r == 0 && c == column - 1) {
                    chars[r][c] = skeleton[2];
                    continue;
                }
                if (r == idx + 1 && c == 0) {
                    chars[r][c] = skeleton[6];
                    continue;
                }
                if (r == idx + 1 && c == column - 1) {
                    chars[r][c] = skeleton[8];
                    continue;
                }
                if (c == 0 || c == column - 1) {
                    chars[r][c] = skeleton[10];
                    continue;
                }
                if ((r == 0 || r == idx + 1) && c % 2 == 1) {
                    chars[r][c] = skeleton[9];
                    continue;
                }
                if ((r == 0 || r == idx + 1) && c % 2 == 0) {
                    chars[r][c] = r == 0 ? skeleton[1] : skeleton[7];
                    continue;
                }
                // Inner cells in odd columns stay as char 0 here and are filled by the text pass
                // below.
                if (c % 2 == 0) {
                    chars[r][c] = skeleton[11];
                    continue;
                }
            }
        }
        //建立填充字符的循环指针并循环填充字符
        int index = 0;
        //倒循环
        for (int c = column - 2; c > 0; c -= 2) {
            // Text runs right to left: the first idx characters fill column column-2 from top to
            // bottom, then the next column to the left; with 28 characters in 30 cells, the last
            // two cells are padded with char 12288.
            for (int r = 1; r <= idx; r++) {
                char c1;
                if (index < strLen) {
                    c1 = str.charAt(index++);
                } else {
                    c1 = 12288;
                }
                chars[r][c] = halfToFull(c1);
            }
        }
        //输出结果
        StringBuilder result = new StringBuilder();
        for (int r = 0; r < idx + 2; r++) {
            for (int c = 0; c < column; c++) {
                // Each horizontal bar gets a space in front of it, so a border segment takes two
                // positions.
                if (chars[r][c] == skeleton[9]) {
                    result.append(" ");
                }
                result.append(chars[r][c]);
            }
            result.append("\n");
        }

        return result.toString();
    }

    private char halfToFull(char input) {
        // Shifts codes 33 to 126 up by 65248 (65345 - 97), so 'A' (65) becomes 65313, and leaves
        // every other char unchanged.
        if (input >= 33 && input <= 126) {
            input = (char) (input + 65345 - 97);
        }
        return input;
    }
}
