/*
 * Checks that NumberBuilder.builder returns a board of 27 digits from 1 to 9, read as three
 * nine-cell lines (top, middle, down), whose counts of neighbour pairs match the request. A pair
 * is either two equal neighbours or two different neighbours that sum to ten. The instance getters
 * are expected to list, for the latest board, the cells that have no such neighbour. The tests
 * also check that counts which cannot fit give null, and that random never returns an excluded
 * value.
 */
package com.solvorio.number;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NumberBuilderTest {

    @Test
    public void boardHoldsTheRequestedPairsAndSumsPerLine() {
        NumberBuilder numberBuilder = new NumberBuilder();
        // Counts per line, in the board's order: top, middle, down; {pairs, sums}.
        int[][] wanted = {{1, 2}, {2, 1}, {3, 1}};
        // Boards are random, so the checks are repeated over twenty boards.
        for (int round = 0; round < 20; round++) {
            // Arguments come as middle pairs and sums, then top, then down, so (2,1,1,2,3,1)
            // matches wanted top {1,2}, middle {2,1}, down {3,1}.
            String board = NumberBuilder.builder(2, 1, 1, 2, 3, 1);
            assertNotNull(board);
            assertTrue(board, board.matches("[1-9]{27}"));
            List<List<Integer>> marks = List.of(numberBuilder.getTopLineInvalidMark(),
                    numberBuilder.getMiddleLineInvalidMark(), numberBuilder.getDownLineInvalidMark());
            for (int line = 0; line < 3; line++) {
                int pairs = 0;
                int sums = 0;
                List<Integer> otherCells = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    int cell = board.charAt(line * 9 + i) - '0';
                    boolean matched = false;
                    if (i > 0) {
                        int before = board.charAt(line * 9 + i - 1) - '0';
                        // A cell is matched by its left neighbour here and by its right one below.
                        // For the digits 5,5 the pair adds to pairs only, while 3,7 adds to sums
                        // only.
                        matched = before == cell || before + cell == 10;
                        pairs += before == cell ? 1 : 0;
                        sums += before != cell && before + cell == 10 ? 1 : 0;
                    }
                    if (i < 8) {
                        int after = board.charAt(line * 9 + i + 1) - '0';
                        matched |= after == cell || after + cell == 10;
                    }
                    if (!matched) {
                        // Indexes run from 0 to 8 within the line, the same form that the mark
                        // lists are compared in.
                        otherCells.add(i);
                    }
                }
                String where = board + " line " + line;
                assertEquals(where, wanted[line][0], pairs);
                assertEquals(where, wanted[line][1], sums);
                assertEquals(where, otherCells, marks.get(line));
            }
        }
        // Pins the exact text that both rule getters return.
        assertEquals("上行生成优先策略: 优先匹配本行", NumberBuilder.GetTopCreateRule());
        assertEquals("下行生成优先策略: 优先匹配本行", NumberBuilder.GetDownCreateRule());
    }

    @Test
    public void countsThatCannotFitGiveNullAndLaterBoardsStillBuild() {
        assertNull(NumberBuilder.builder(5, 0, 1, 1, 1, 1));
        assertNull(NumberBuilder.builder(1, 1, 3, 2, 1, 1));
        // A call that gave null must not stop the next call from building a board.
        assertNotNull(NumberBuilder.builder(2, 1, 2, 1, 2, 1));
    }

    @Test
    public void randomSkipsExcludedValuesAndThrowsWhenNoneIsLeft() throws Exception {
        for (int draw = 0; draw < 100; draw++) {
            // random takes a range and then the values to exclude; with 1 to 8 excluded, 9 is the
            // only draw left.
            assertEquals(9, NumberBuilder.random(1, 9, 1, 2, 3, 4, 5, 6, 7, 8));
            assertNotEquals(5, NumberBuilder.random(1, 9, 5));
        }
        assertThrows(Exception.class, () -> NumberBuilder.random(1, 9, 1, 2, 3, 4, 5, 6, 7, 8, 9));
    }
}
