/*
 * Builds three lines of nine digits, each from 1 to 9, holding a requested number of pairs (two
 * neighbouring equal digits) and sums (two neighbouring digits adding to 10), with the other cells
 * filled by single digits drawn to avoid forming either with their neighbours. builder fills the
 * middle line first, then the top and down lines, whose draws exclude digits of the middle line
 * (and, for the down line, of the top line), and joins top, middle and down into one string.
 * arrayValueBuilder does the filling for every line: getGenerateNumberType chooses the kind of
 * each slot, random draws each digit against a set of excluded values, and the positions of single
 * cells go into one static mark list per line. checkNumber then tests those marks within a line
 * and against another line, and a failed test or any caught exception makes builder try again, up
 * to a fixed limit, after which it returns null. Lines, mark lists and counters are all static, so
 * every call and every instance shares the same state.
 */
package com.solvorio.number;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 生成上、中、下三行阿拉伯数字的类
 *
 */
public class NumberBuilder {

    /**
     * Digits of the middle line, one per cell; builder replaces it on each attempt, and the top
     * and down fills and checkNumber read it.
     */
    private static int []mMiddleLine = new int[9];
    /**
     * Cell positions of the middle line's single digits, appended in ascending order by
     * arrayValueBuilder, which clears the list before each fill; checkNumber reads its first and
     * last entries.
     */
    private static List<Integer> mMiddleLineInvalidMark = new ArrayList(); //无效数字标记 编号值从0开始

    /**
     * Digits of the top line; the down fill and checkNumber read it after builder has assigned it.
     */
    private static int []mTopLine = new int[9];
    private static List<Integer> mTopLineInvalidMark = new ArrayList(); //无效数字标记 编号值从0开始

    private static int []mDownLine = new int[9];
    private static List<Integer> mDownLineInvalidMark = new ArrayList(); //无效数字标记 编号值从0开始

    /**
     * Every line array has this length, so cell 8 is the last cell and a pair or sum starting
     * there would need a tenth cell.
     */
    private final static int MAX_ROW = 9;           //列的最大个数
    private final static int MAX_BUILDER_COUNT = 30;   //重新生成的最大数

    /**
     * Shared by all calls and reset when a build succeeds or gives up.
     */
    private static int mBuilderCount = 0;             //计算生成的次数，达到最大数就直接返回null

    /**
     * Kind of unit placed at a cell: a pair fills two cells with one digit, a sum fills two cells
     * whose digits add to 10, and an invalid unit fills a single cell.
     */
    enum NumberType{
        TYPE_PAIR,      //对子
        TYPE_SUM,       //合数
        TYPE_INVALID,   //无效方法
    }

    enum LineType{      //类型：上行 中行 下行
        LINE_TOP,
        LINE_MIDDLE,
        LINE_DOWN
    }

    /**
     * Starts at 0, so its first exclusion of 0 and 10 removes nothing from the range 1 to 9. It
     * carries over from line to line and from call to call.
     */
    private static int mPreviousInvalidValue = 0;   //记录上一个无效值 防止出现连续的无效值

    /**
     * Set by topBuilder and returned by GetTopCreateRule; it stays empty until a top line has been
     * built.
     */
    public static String mUplinkGenerationRules = "";
    /**
     * Set by downBuilder and returned by GetDownCreateRule; it stays empty until a down line has
     * been built.
     */
    public static String mDownlinkGenerationRules = "";

    public static String GetTopCreateRule()
    {
        return mUplinkGenerationRules;
    }

    public static String GetDownCreateRule()
    {
        return mDownlinkGenerationRules;
    }

    /**
     * @param middleDuiZi       中行对子个数
     * @param middleHeShu       中行合数个数
     * @param upLineDuiZi       上行对子个数
     * @param upLineHeShu       上行合数个数
     * @param downLineDuiZi     下行对子个数
     * @param downLineHeShu     下行合数个数
     */
    public static String builder(int middleDuiZi, int middleHeShu, int upLineDuiZi, int upLineHeShu, int downLineDuiZi, int downLineHeShu) {

        // Each failed check or caught exception adds one and recurses, so a call makes at most 30
        // attempts before it returns null. The counter is reset here so the next call starts anew.
        if (mBuilderCount >= MAX_BUILDER_COUNT) {
            mBuilderCount = 0;
            return null;  //如果生成的次数达到最大数 就直接返回null
        }
        // Filled before the checks, but returned only when all three checks pass; a failed check
        // returns the retry's result instead.
        String number = "";
        try {

            /**
             * 生成的过程为 第一步：生成中行的数组
             *          第二步：生成上行数组
             *          第三步：生成下行数组
             */
            mMiddleLine = middleBuilder(middleDuiZi, middleHeShu);       //生成中行数组
            // The top line is built after the middle line and the down line after both, because
            // their fills exclude digits read from mMiddleLine and, for the down line, mTopLine.
            mTopLine = topBuilder(upLineDuiZi, upLineHeShu);             //生成上行数组
            mDownLine = downBuilder(downLineDuiZi, downLineHeShu);          //生成下行数组

            System.out.println(" -------- 生成参数 ---------");
            System.out.println("｜ - 上行 对数: "+upLineDuiZi+", 和数: "+upLineHeShu + "  -｜");
            System.out.println("｜ - 中行 对数: "+middleDuiZi+", 和数: "+middleHeShu + "  -｜");
            System.out.println("｜ - 下行 对数: "+downLineDuiZi+", 和数: "+downLineHeShu + "  -｜");
            System.out.println(" -------------------------");

            // Every cell holds one digit from 1 to 9, so the result is 27 characters in the order
            // top, middle, down, which is not the order the lines were built in.
            for (int i = 0; i < mTopLine.length; i++) {
                number += mTopLine[i];
            }

            for (int i = 0; i < mMiddleLine.length; i++) {
                number += mMiddleLine[i];
            }

            for (int i = 0; i < mDownLine.length; i++) {
                number += mDownLine[i];
            }

            // The checks run only once all three lines exist, because each compares its own marks
            // with another line's: middle with down, top with middle, down with top.
            if (checkNumber(mMiddleLine, mMiddleLineInvalidMark, LineType.LINE_MIDDLE)) {      //检查中行是否满足条件，不满足条件就重新生成
                //没有满足条件重新生成
                System.out.println("中行未满足需求，重新生成");
                // Each retry passes the same arguments; only the random draws differ between
                // attempts.
                mBuilderCount++;
                return builder(middleDuiZi, middleHeShu, upLineDuiZi, upLineHeShu, downLineDuiZi, downLineHeShu);
            }

            if (checkNumber(mTopLine, mTopLineInvalidMark, LineType.LINE_TOP)) {      //检查上行是否满足条件，不满足条件就重新生成
                //没有满足条件重新生成
                System.out.println("上行未满足需求，重新生成");
                mBuilderCount++;
                return builder(middleDuiZi, middleHeShu, upLineDuiZi, upLineHeShu, downLineDuiZi, downLineHeShu);
            }

            if (checkNumber(mDownLine, mDownLineInvalidMark, LineType.LINE_DOWN)) {      //检查下行是否满足条件，不满足条件就重新生成
                //没有满足条件重新生成
                System.out.println("下行未满足需求，重新生成");
                mBuilderCount++;
                return builder(middleDuiZi, middleHeShu, upLineDuiZi, upLineHeShu, downLineDuiZi, downLineHeShu);
            }
        } catch (Exception e) {
            // A caught exception, such as random finding every digit excluded or checkNumber
            // reading an empty mark list, counts as one attempt and retries with the same
            // arguments.
            System.out.println("生成无解 =========> 重新生成");
            mBuilderCount++;
            return builder(middleDuiZi, middleHeShu, upLineDuiZi, upLineHeShu, downLineDuiZi, downLineHeShu);
        }
        mBuilderCount = 0;      //如果重新生成成功就重置生成次数
        return number;
    }

    /**
     * 检查数字是否符合条件
     *
     * @param lines
     */
    private static boolean checkNumber(int[] lines, List<Integer> invalidMark, LineType builderType) {
        // Returns true when the line fails. Marks are kept in cell order, so each step compares
        // two consecutive single digits of this line, which need not sit in neighbouring cells;
        // marks [1, 4] holding 3 and 7 fail because 3 == 10 - 7.
        for (int i = 0; i < invalidMark.size() - 1; i++) {
            int pre = invalidMark.get(i);
            int behind = invalidMark.get(i + 1);
            /**
             * 判断无效值是否相等 或 无效值是否为合数
             */
            if (lines[pre] == lines[behind]) {
                return true;
            }
            if (lines[pre] == 10 - lines[behind]) {
                return true;
            }
        }

        // Then the last single digit of this line is compared with the first single digit of one
        // other line; if either mark list is empty, get throws and builder's catch retries.
        int currentLineNumber = 0;
        int otherLineNumber = 0;

        if (builderType == LineType.LINE_TOP) { //当生成上行时需要判断中行数组和上行数组
            int lastMarkInLineTop = invalidMark.get(invalidMark.size() - 1);
            int firstMarkInLineMiddle = mMiddleLineInvalidMark.get(0);
            currentLineNumber = lines[lastMarkInLineTop];
            otherLineNumber = mMiddleLine[firstMarkInLineMiddle];
        }

        if (builderType == LineType.LINE_MIDDLE) { //当生成中行时需要判断中行数组和下行数组
            int lastMarkInLineMiddle = invalidMark.get(invalidMark.size() - 1);
            int firstMarkInLineDown = mDownLineInvalidMark.get(0);
            currentLineNumber = lines[lastMarkInLineMiddle];
            otherLineNumber = mDownLine[firstMarkInLineDown];
        }

        if (builderType == LineType.LINE_DOWN) { //当生成下行时需要判断下行数组和上行数组
            int lastMarkInLineDown = invalidMark.get(invalidMark.size() - 1);
            int firstMarkInLineTop = mTopLineInvalidMark.get(0);
            currentLineNumber = lines[lastMarkInLineDown];
            otherLineNumber = mTopLine[firstMarkInLineTop];
        }

        // As in the loop above, equal digits or digits adding to 10 fail: 4 against 6 fails, 4
        // against 5 passes.
        if (currentLineNumber == otherLineNumber) {
            return true;
        }
        return currentLineNumber == 10 - otherLineNumber;
    }

    /**
     * 下行数字生成算法
     *
     * @param downDuiZi
     * @param downHeShu
     */
    private static int[] downBuilder(int downDuiZi, int downHeShu) throws Exception {
        int[] downLines = new int[MAX_ROW];

        // Each pair and each sum takes two cells, so 2 pairs and 2 sums take 8 cells and leave 1
        // single; 3 pairs and 2 sums take 10 and throw, and because builder retries with the same
        // arguments every attempt throws and builder ends with null.
        int temTypePairCount = downDuiZi * 2;
        int temTypeSumCount = downHeShu * 2;

        if (temTypePairCount + temTypeSumCount > MAX_ROW) {
            throw new Exception("配置数据异常无法生成下层数组");
        }
        //生成规则
        mDownlinkGenerationRules = "下行生成优先策略: 优先匹配本行";
        System.out.println("下行生成优先策略: 优先匹配本行");
        // The line starts all zero, so arrayValueBuilder chooses every cell itself.
        return arrayValueBuilder(LineType.LINE_DOWN, MAX_ROW - temTypePairCount - temTypeSumCount, downDuiZi, downHeShu, downLines);
    }

    /**
     * 下行数字生成算法 优先考虑中行数字和上行数字匹配
     * 1 优先根据中行无效值生成下行对应位置的对子或合数
     * 2 再根据上行无效值生成下行对应位置的对子或合数
     * 3 剩下的算法调用arrayValueBuilder方法执行数组生成计算
     */
    private static int[] downBuilderPriorityOther(int downLineDuiZi, int downLineHeShu) throws Exception {

        // Copies middle and then top digits, or their complements to 10, into matching cells of a
        // new down line at positions marked as singles, removing each used mark before
        // arrayValueBuilder fills the remaining cells.
        int middleLineInvalidSize = mMiddleLineInvalidMark.size();
        int topLineInvalidSize = mTopLineInvalidMark.size();

        int[] tempDownLineData = new int[MAX_ROW];

        System.out.println("下行生成优先策略: 优先匹配中行");
        for (int i = 0; i < middleLineInvalidSize; i++) {
            if (mMiddleLineInvalidMark.size() == 0 || (downLineDuiZi + downLineHeShu) == 0) {       //如果数组没有无效值或者 已经没有需要生成的对子和合数了就执行下一个数组的生成
                break;
            }

            NumberType numberType = getGenerateNumberType(0, downLineDuiZi, downLineHeShu);
            int invalidPos = random(0, mMiddleLineInvalidMark.size() - 1);
            int index = mMiddleLineInvalidMark.get(invalidPos);

            if (mMiddleLine[index] == 5) {  //如果是5就对子
                if (downLineDuiZi > 0) {
                    numberType = getGenerateNumberType(0, downLineDuiZi, 0);
                } else {
                    continue;
                }
            }

            if (index == mTopLine[invalidPos] || index == 10 - mTopLine[invalidPos]) {
                continue;
            }

            switch (numberType) {
                case TYPE_PAIR:
                    if (mMiddleLineInvalidMark.contains(8) && !mMiddleLineInvalidMark.contains(0) && tempDownLineData[0] == 0) {
                        tempDownLineData[0] = mMiddleLine[8];
                        // remove(new Integer(8)) removes the element equal to 8, while
                        // remove(invalidPos) removes by position; the argument's type picks the
                        // overload.
                        mMiddleLineInvalidMark.remove(new Integer(8));
                    } else {
                        tempDownLineData[index] = mMiddleLine[index];
                        mMiddleLineInvalidMark.remove(invalidPos);
                    }
                    downLineDuiZi--;

                    break;
                case TYPE_SUM:
                    if (mMiddleLineInvalidMark.contains(8) && !mMiddleLineInvalidMark.contains(0) && tempDownLineData[0] == 0) {
                        tempDownLineData[8] = 10 - mMiddleLine[8];
                        mMiddleLineInvalidMark.remove(new Integer(8));
                    } else {
                        tempDownLineData[index] = 10 - mMiddleLine[index];
                        mMiddleLineInvalidMark.remove(invalidPos);
                    }
                    downLineHeShu--;
                    break;
                case TYPE_INVALID:
                    continue;
            }
            middleLineInvalidSize--;
        }

        /**
         * 上行无效值匹配
         */
        for (int i = 0; i < topLineInvalidSize; i++) {

            if (mTopLineInvalidMark.size() == 0 || (downLineDuiZi + downLineHeShu) == 0) {
                break;
            }

            NumberType numberType = getGenerateNumberType(0, downLineDuiZi, downLineHeShu);
            int invalidPos = random(0, mTopLineInvalidMark.size() - 1);
            int index = mTopLineInvalidMark.get(invalidPos);

            // Positions still marked as middle singles are skipped in this second pass.
            if (mMiddleLineInvalidMark.contains(index)) {
                continue;
            }

            if (mTopLine[index] == 5) {
                if (downLineDuiZi > 0) {
                    numberType = getGenerateNumberType(0, downLineDuiZi, 0);
                } else {
                    continue;
                }
            }

            if (index == mMiddleLine[invalidPos] || index == 10 - mMiddleLine[invalidPos]) {
                continue;
            }

            switch (numberType) {
                case TYPE_PAIR:
                    if (mTopLineInvalidMark.contains(8) && !mTopLineInvalidMark.contains(0) && tempDownLineData[0] == 0) {
                        tempDownLineData[0] = mTopLine[8];
                        mTopLineInvalidMark.remove(new Integer(8));
                    } else {
                        // The mark is removed before the cell test, so a position already filled
                        // from the middle line is dropped without using up a pair.
                        mTopLineInvalidMark.remove(invalidPos);
                        topLineInvalidSize--;
                        if (tempDownLineData[index] != 0) {
                            break;
                        }
                        tempDownLineData[index] = mTopLine[index];
                    }
                    downLineDuiZi--;
                    break;
                case TYPE_SUM:
                    if (mTopLineInvalidMark.contains(8) && !mTopLineInvalidMark.contains(0) && tempDownLineData[0] == 0) {
                        tempDownLineData[8] = 10 - mTopLine[8];
                        mTopLineInvalidMark.remove(new Integer(8));
                    } else {
                        mTopLineInvalidMark.remove(invalidPos);
                        topLineInvalidSize--;
                        if (tempDownLineData[index] != 0) {
                            break;
                        }
                        tempDownLineData[index] = 10 - mTopLine[index];
                    }
                    downLineHeShu--;
                    break;
                case TYPE_INVALID:
                    continue;
            }
        }

        /**
         * 剩下的按普通方法计算
         */
        int emptyCellsCount = MAX_ROW - (downLineDuiZi + downLineHeShu) * 2;
        // The count of single cells passed on assumes each remaining pair or sum still needs two
        // cells.
        return arrayValueBuilder(LineType.LINE_DOWN, emptyCellsCount, downLineDuiZi, downLineHeShu, tempDownLineData);
    }

    /**
     * 生成一个上层数组
     *
     * @param topLineDuiZi
     * @param topLineHeShu
     */
    public static int[] topBuilder(int topLineDuiZi, int topLineHeShu) throws Exception {

        int[] topLines = new int[MAX_ROW];

        /**
         * 判断自身空间的可置值超过最大列数出现异常
         */
        int temTypePairCount = topLineDuiZi * 2;
        int temTypeSumCount = topLineHeShu * 2;
        // This line shares no cells with the middle line, so it throws when its pairs and sums
        // take more than 9 cells.
        if (temTypePairCount + temTypeSumCount > MAX_ROW) {
            throw new Exception("配置数据异常无法生成上层数组");
        }
        //生成规则
        mUplinkGenerationRules = "上行生成优先策略: 优先匹配本行";
        System.out.println("上行生成优先策略: 优先匹配本行");
        return arrayValueBuilder(LineType.LINE_TOP, MAX_ROW - temTypePairCount - temTypeSumCount, topLineDuiZi, topLineHeShu, topLines);
    }

    /**
     * 上行生成算法 优先考虑中行无效值匹配
     * 剩下的算法调用arrayValueBuilder方法执行
     *
     * @param topLineDuiZi
     * @param topLineHeShu
     */
    private static int[] topBuilderPriorityMiddle(int topLineDuiZi, int topLineHeShu) throws Exception {

        // Places top digits at middle single positions, each equal to the middle digit or adding
        // to 10 with it, and removes each used position from mMiddleLineInvalidMark before
        // arrayValueBuilder fills the rest; a middle single at cell 0 with none at cell 8 is
        // copied to cell 8 instead.
        int middleInvalidCount = mMiddleLineInvalidMark.size();
        int[] tempData = new int[MAX_ROW];

        /**
         * 计算需要占用的格子数
         */
        int temTotalFrozenCells = topLineDuiZi + topLineHeShu;
        // With fewer middle singles than units, each matched unit takes one cell and the rest two:
        // 3 singles and 5 units give 3 + 2 * 2 = 7 used cells and 2 empty; with 6 singles and 5
        // units, 5 cells are used.
        int usedCells = (middleInvalidCount < temTotalFrozenCells) ? middleInvalidCount + (temTotalFrozenCells - middleInvalidCount) * 2 : temTotalFrozenCells;
        int emptyCellsCount = MAX_ROW - usedCells;

        for (int i = 0; i < MAX_ROW - emptyCellsCount; i++) {
            if (middleInvalidCount <= 0) {
                break;
            }
            NumberType numberType = getGenerateNumberType(0, topLineDuiZi, topLineHeShu);
            switch (numberType) {
                case TYPE_PAIR:  //对子
                    if (mMiddleLineInvalidMark.contains(0) && !mMiddleLineInvalidMark.contains(8) && tempData[8] == 0) {
                        tempData[8] = mMiddleLine[0];
                        // Passing an Integer removes the element equal to 0, not the element at
                        // index 0.
                        mMiddleLineInvalidMark.remove(new Integer(0));
                    } else {
                        int lastInvalidPos = mMiddleLineInvalidMark.size() - 1;
                        int invalidPos = random(0, lastInvalidPos);
                        int index = mMiddleLineInvalidMark.get(invalidPos);
                        tempData[index] = mMiddleLine[index];
                        mMiddleLineInvalidMark.remove(invalidPos);
                    }
                    topLineDuiZi--;
                    break;
                case TYPE_SUM: //合数
                    if (mMiddleLineInvalidMark.contains(0) && !mMiddleLineInvalidMark.contains(8) && tempData[8] == 0) {
                        tempData[8] = 10 - mMiddleLine[0];
                        mMiddleLineInvalidMark.remove(new Integer(0));
                    } else {
                        int lastInvalidPos = mMiddleLineInvalidMark.size() - 1;
                        int invalidPos = random(0, lastInvalidPos);
                        int index = mMiddleLineInvalidMark.get(invalidPos);
                        tempData[index] = 10 - mMiddleLine[index];
                        mMiddleLineInvalidMark.remove(invalidPos);
                    }
                    topLineHeShu--;
                    break;
                case TYPE_INVALID:
                    continue;
            }
            middleInvalidCount--;
        }
        return arrayValueBuilder(LineType.LINE_TOP, emptyCellsCount, topLineDuiZi, topLineHeShu, tempData);
    }

    /**
     * 数组的生成算法
     *
     * @param emptyCellsCount 无效值及生成对子和合数的数量
     * @param typePairCount   对子数量
     * @param typeSumCount    合数数量
     * @param lines           原始数组
     * @throws Exception
     */
    public static int[] arrayValueBuilder(LineType generateType, int emptyCellsCount, int typePairCount, int typeSumCount, int[] lines) throws Exception {

        System.out.println("type:" + generateType + ",无效数:" + emptyCellsCount + ",剩余对数未生成:" + typePairCount + ",剩余和数未生成:" + typeSumCount + ",数组:" + Arrays.toString(lines));

        // Clearing first keeps marks from earlier attempts, and from the recursive rebuild at the
        // end, from piling up; afterwards the list holds only this fill's single cells.
        switch(generateType){
            case LINE_TOP:
                mTopLineInvalidMark.clear();
                break;
            case LINE_MIDDLE:
                mMiddleLineInvalidMark.clear();
                break;
            case LINE_DOWN:
                mDownLineInvalidMark.clear();
                break;
        }

        //生成算法
        int[] array = Arrays.copyOf(lines, lines.length);
        //删除空数据生成补位 不包含无效的值
        int temTypePairCount = typePairCount * 2;
        int temTypeSumCount = typeSumCount * 2;

        int temInvalidCount = emptyCellsCount;
        int i = 0;

        // j counts units while i walks cells: middleBuilder(2, 1) gives 3 singles, 2 pairs and 1
        // sum, which is 6 units over 9 cells.
        int lineUnitCount = emptyCellsCount + typePairCount + typeSumCount;
        int j = 0;
        while (j < lineUnitCount) {

            //如果已经生成到最后索引值了就只计数
            if (i >= MAX_ROW) {
                j++;
                continue;
            }

            //如果已经有生成的值了就跳过此索引
            if (lines[i] != 0) {
                i++;
                continue;
            }
            NumberType numberType = null;

            //填补空位的规则: 从倒数第四位开始 仍有对子或合数时不生成无效值
            if (i > 4 && (temTypePairCount > 0 || temTypeSumCount > 0)) {
                numberType = getGenerateNumberType(0, temTypePairCount, temTypeSumCount);
            } else {
                numberType = getGenerateNumberType(temInvalidCount, temTypePairCount, temTypeSumCount);
            }

            Set<Integer> excludeNumbers = new HashSet<Integer>();

            if (i > 0) {  //当前索引不能和上一位对子和合数
                excludeNumbers.add(array[i - 1]);
                excludeNumbers.add(10 - array[i - 1]);
            }

            // An unset next cell holds 0, which adds only 0 and 10, both outside 1 to 9. A set
            // next cell forces a single, so a pair or sum never overwrites it; with no singles
            // left that draw throws.
            if (i < 8) {  //当前索引不能和下一位对子和合数
                excludeNumbers.add(array[i + 1]);
                excludeNumbers.add(10 - array[i + 1]);
                if (array[i + 1] != 0) {
                    numberType = getGenerateNumberType(temInvalidCount, 0, 0);
                }
            }

            // Cells 7 and 8 are also kept from adding to 10 with cell 0, as if the line wrapped
            // round.
            if (i == 7) {  //当前索引和第一位不能生成合数
                excludeNumbers.add(10 - array[0]);
            }

            if (i == 8) {  //如果是最后一位就和第一位不能生成合数 并且和第一位的值不能是对子也不能是合数 如果已经存在一对无效值不生成对子和合数了
                excludeNumbers.add(10 - array[0]);
                excludeNumbers.add(array[0]);
                // The last cell can only take a single, because a pair or sum would need a cell
                // after it.
                numberType = getGenerateNumberType(temInvalidCount, 0, 0);
            }

            switch (numberType) {
                case TYPE_INVALID: //无效值

                    // Cross-line exclusions depend on the line: the middle line only records the
                    // mark, the top line avoids the middle digit in the same cell, and the down
                    // line avoids the middle and top digits in its cell and middle cell 8.
                    switch (generateType) {
                        case LINE_TOP:
                            excludeNumbers.add(mMiddleLine[i]);      //添加当前索引在中行数组中的对应值到排除列表的k值中
                            excludeNumbers.add(10 - mMiddleLine[i]);
                            if (i == 8) {
                                excludeNumbers.add(10 - mMiddleLine[0]);
                                excludeNumbers.add(mMiddleLine[0]);
                            }
                            mTopLineInvalidMark.add(i);
                            break;
                        case LINE_MIDDLE:   //只考虑和下行数据匹配
                            mMiddleLineInvalidMark.add(i);
                            break;
                        case LINE_DOWN:  //考虑中行和上行数组无效值合数和对子的情况
                            if(i == 8){
                                excludeNumbers.add(mTopLine[0]);
                                excludeNumbers.add(10 - mTopLine[0]);
                            }
                            excludeNumbers.add(10 - mMiddleLine[i]);
                            excludeNumbers.add(mMiddleLine[i]);

                            excludeNumbers.add(10 - mMiddleLine[i]);
                            excludeNumbers.add(mTopLine[i]);
                            excludeNumbers.add(10 - mTopLine[i]);

                            excludeNumbers.add(mMiddleLine[8]);
                            excludeNumbers.add(10 - mMiddleLine[8]);

                            mDownLineInvalidMark.add(i);
                            break;
                    }
                    //为减少生成的次数，防止生成的连续无效值，设置无效值不能等于上次的无效值
                    excludeNumbers.add(mPreviousInvalidValue);
                    excludeNumbers.add(10 - mPreviousInvalidValue);

                    // random throws when the exclusions cover all of 1 to 9, and builder treats
                    // that as a failed attempt.
                    array[i] = random(1, 9, excludeNumbers.toArray(new Integer[]{}));      //依次生成每列的值
                    mPreviousInvalidValue = array[i];
                    i++;
                    temInvalidCount--;
                    break;
                case TYPE_PAIR:    //对子
                    // Both digits of a pair must differ from, and not add to 10 with, the middle
                    // digits in the same two cells.
                    if(generateType == LineType.LINE_TOP || generateType == LineType.LINE_DOWN){
                        excludeNumbers.add(mMiddleLine[i]);
                        excludeNumbers.add(10 - mMiddleLine[i]);

                        if(i <= (MAX_ROW - 2)){
                            excludeNumbers.add(mMiddleLine[i + 1]);
                            excludeNumbers.add(10 - mMiddleLine[i + 1]);
                        }
                    }

                    if(generateType == LineType.LINE_TOP){
                        if(i <= (MAX_ROW - 3)){
                            excludeNumbers.add(10 - mTopLine[i + 2]);
                            excludeNumbers.add(10 - mTopLine[i + 2]);
                        }
                    }

                    if(generateType == LineType.LINE_DOWN){
                        if(i <= (MAX_ROW - 2)){
                            excludeNumbers.add(10 - mMiddleLine[i + 1]);
                            excludeNumbers.add(10 - mTopLine[i + 1]);
                            excludeNumbers.add(mTopLine[i + 1]);
                            excludeNumbers.add(mMiddleLine[i + 1]);
                        }

                        if(i <= (MAX_ROW - 3)){
                            excludeNumbers.add(10 - mDownLine[i + 2]);
                            excludeNumbers.add(10 - mDownLine[i + 2]);
                        }
                    }

                    int duiZiValue = random(1, 9, excludeNumbers.toArray(new Integer[]{}));  //生成对子的值
                    array[i] = duiZiValue;
                    // i + 1 is at most 8 here, because cell 8, and any cell before a set cell, is
                    // forced to take a single.
                    array[i + 1] = duiZiValue;
                    i += 2;
                    temTypePairCount -= 2;
                    break;
                case TYPE_SUM:    //合数
                    // 5 would fill both cells with 5, which is a pair, so sums never start with
                    // it.
                    excludeNumbers.add(5);

                    if(generateType == LineType.LINE_TOP || generateType == LineType.LINE_DOWN){
                        if(i <= (MAX_ROW - 2)){
                            excludeNumbers.add(10 - mMiddleLine[i + 1]);
                        }
                        excludeNumbers.add(mMiddleLine[i]);
                        excludeNumbers.add(10 - mMiddleLine[i]);
                    }

                    if(generateType == LineType.LINE_TOP){
                        if(i <= (MAX_ROW - 3)){
                            excludeNumbers.add(10 - mTopLine[i + 2]);
                            excludeNumbers.add(10 - mTopLine[i + 2]);
                        }
                    }

                    if(generateType == LineType.LINE_DOWN){
                        excludeNumbers.add(10 - mMiddleLine[8]);
                        excludeNumbers.add(mMiddleLine[8]);
                        excludeNumbers.add(mTopLine[i]);
                        excludeNumbers.add(10 - mTopLine[i]);

                        if(i <= (MAX_ROW - 2)){
                            excludeNumbers.add(mMiddleLine[i + 1]);
                            excludeNumbers.add(mTopLine[i + 1]);
                        }

                        if(i <= (MAX_ROW - 3)){
                            excludeNumbers.add(10 - mDownLine[i + 2]);
                            excludeNumbers.add(10 - mDownLine[i + 2]);
                        }
                    }

                    int heShuValue = random(1, 9, excludeNumbers.toArray(new Integer[]{}));
                    array[i] = heShuValue;
                    // A first digit of 3 gives cells 3 and 7; the second digit lies in 1 to 9
                    // because the first does.
                    array[i + 1] = 10 - heShuValue;  //生成合数值的值
                    i += 2;
                    temTypeSumCount -= 2;
                    break;
                default:
                    continue;
            }
            // Each placed unit counts once, whether it filled one cell or two.
            j++;
        }

        // Zeros remain when the units run out before the cells, for example after forced singles;
        // the whole fill is then drawn again from the original lines, and this retry does not
        // touch mBuilderCount.
        if (checkLine(array)) {
            return array;
        } else {
            //生成中的数字不正确重新生成 递归调用
            return arrayValueBuilder(generateType, emptyCellsCount, typePairCount, typeSumCount, lines);
        }

    }

    /**
     * Accepts a line only when no cell is still zero; every cell the fill writes holds 1 to 9.
     */
    private static boolean checkLine(int[] array) {
        for (int i : array) {
            if (i == 0) {
                System.out.println("数组不合规,重新生成! " + Arrays.toString(array));
                return false;
            }
        }
        return true;
    }

    /**
     * 生成中间行数组算法
     *
     * @param typePairCount 对子数量
     * @param typeSumCount  合数数量
     */
    public static int[] middleBuilder(int typePairCount, int typeSumCount) throws Exception {

        // 2 pairs and 1 sum take 6 cells, leaving 3 singles; the units must fit in nine cells or
        // the method throws.
        int temTypePairCount = typePairCount * 2;
        int temTypeSumCount = typeSumCount * 2;

        //总计空闲空间是否大于能生成的数字最大个数
        if ((temTypePairCount + temTypeSumCount) > MAX_ROW) {
            throw new Exception("配置数据异常无法生成中间数组");
        }

        int emptyCellsCount = MAX_ROW - temTypePairCount - temTypeSumCount; //生成无效值及生成对子和合数的数量

        int[] middleLines = new int[MAX_ROW];
        return arrayValueBuilder(LineType.LINE_MIDDLE, emptyCellsCount, typePairCount, typeSumCount, middleLines);
    }

    /**
     * 根据各类型剩余数量随机获取要生成的类型
     */
    static NumberType getGenerateNumberType(int temInvalidCount, int temTypePairCount, int temTypeSumCount) throws Exception {
        // Weighted draw from 1 to the sum of the counts: the first band picks pair, the next sum,
        // the rest single. Counts 3, 4, 2 give max 9, where 1–4 is pair, 5–6 sum and 7–9 single. A
        // zero count never wins, and a zero total leaves random an empty range, so it throws.
        int max = temInvalidCount + temTypePairCount + temTypeSumCount;
        int generateNumber = random(1, max);
        if (generateNumber <= temTypePairCount) {   //生成对子
            return NumberType.TYPE_PAIR;
        } else if (generateNumber > temTypePairCount && generateNumber <= (temTypePairCount + temTypeSumCount)) {   //生成合数
            return NumberType.TYPE_SUM;
        } else {            //生成无效值
            return NumberType.TYPE_INVALID;
        }
    }

    /**
     * Draws uniformly from start to end inclusive and draws again, by recursion, while the result
     * is in excludeNum.
     */
    public static int random(int start, int end, Integer... excludeNum) throws Exception {
        // 创建一个随机数生成器类
        Random random = new Random();

        List<Integer> list = Arrays.asList(excludeNum);

        Integer[] numArray = new Integer[]{
                1, 2, 3, 4, 5, 6, 7, 8, 9
        };

        // Throws only when every digit 1 to 9 is excluded; extra values such as 0 or 10 in the
        // list make no difference.
        if (list.containsAll(Arrays.asList(numArray))) {
            throw new Exception("生成了无解的结果，重新生成！");
        }

        // end - start + 1 must be positive or nextInt throws IllegalArgumentException, so
        // random(1, 0) throws.
        int num = random.nextInt(end - start + 1) + start;
        //生成的不能是排除的数字
        for (int j = 0; j < excludeNum.length; j++) {
            if (num == excludeNum[j]) {
                return random(start, end, excludeNum);
            }
        }
        return num;
    }


    /**
     * Returns the shared static list itself, so its content changes with every later fill of that
     * line.
     */
    public List<Integer> getMiddleLineInvalidMark() {
        return mMiddleLineInvalidMark;
    }

    public List<Integer> getTopLineInvalidMark() {
        return mTopLineInvalidMark;
    }

    public List<Integer> getDownLineInvalidMark() {
        return mDownLineInvalidMark;
    }
}
