/*
 * Reorders a list for display in pages of row × column cells. arrangeMatrix lays items into a row
 * × column grid in list order and pads empty cells with null. It then reads the grid back column
 * by column in one of two directions and returns exactly row × column entries. arrangeInBatches
 * cuts longer lists into page-sized chunks, arranges each chunk and joins the results. Both throw
 * IllegalArgumentException for an empty list or a zero cell count.
 */
package tv.douyu.control.manager.gift;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 矩阵工具类
 */
public class MatrixUtil{

    /**
     * 按每页 row * column 个元素分批，逐批按矩阵重新排列后合并
     */
    public static <ITEM> List<ITEM> arrangeInBatches(final List<ITEM> list, final Class<ITEM> classType, final int column, final int row,
        final boolean isStartWithColumn){
        final int listSize = list.size(); // 一个list长度
        final int fullSize = row * column; // 总的格子数

        if(listSize == 0){
            throw new IllegalArgumentException("List must not be empty!");
        }
        if(fullSize == 0){
            throw new IllegalArgumentException("Row and line must not be zero!");
        }

        List<ITEM> newOrderItems;
        if(listSize > fullSize){
            newOrderItems = new ArrayList<ITEM>(listSize);

            // Ceiling division gives the page count. For example, 7 items on 2 × 2 pages gives (7
            // + 3) / 4 = 2 chunks, [0,4) and [4,7).
            int times = (listSize + fullSize - 1) / fullSize;
            for(int i = 0; i < times; i++){
                int startIndex = i * fullSize;
                int endIndex = (i + 1) * fullSize;
                if(endIndex > listSize){
                    endIndex = listSize;
                }
                // Each chunk comes back padded to fullSize, so the example's last chunk adds one
                // null and the result has 8 entries. Chunks are never empty, so arrangeMatrix's
                // checks pass.
                List<ITEM> partitioned = arrangeMatrix(list.subList(startIndex, endIndex), classType, column, row, isStartWithColumn);
                newOrderItems.addAll(partitioned);
            }
        }
		else{

            // A list that fits on one page is still padded to row × column entries.
            newOrderItems = arrangeMatrix(list, classType, column, row, isStartWithColumn);
        }
        return newOrderItems;
    }

    /**
     * 将列表按 row 行 column 列的矩阵重新排列，空位以 null 填充
     */
    public static <ITEM> List<ITEM> arrangeMatrix(List<ITEM> list, Class<ITEM> listType, int column, int row, boolean isStartWithColumn){
        int listSize = list.size();
        int fullSize = row * column;

        if(listSize == 0){
            throw new IllegalArgumentException("List must not be empty!");
        }
        if(fullSize == 0){
            throw new IllegalArgumentException("Row and line must not be zero!");
        }

        ITEM[][] originalMatrix = (ITEM[][])Array.newInstance(listType, row, column);
        Iterator<ITEM> iterator = list.iterator();
        // Fills the grid row by row. Items beyond row × column are not placed, and cells past the
        // end of the list stay null.
        for(int i = 0; i < row; i++){
            for(int j = 0; j < column; j++){
                if(iterator.hasNext()){
                    originalMatrix[i][j] = iterator.next();
                } else{
                    originalMatrix[i][j] = null;
                }
            }
        }

        ITEM[][] newMatrix = (ITEM[][])Array.newInstance(listType, column, row);

        // 纵向排列时，新矩阵第 j 行取原矩阵第 j 列，自下而上
        if(isStartWithColumn){
            for(int j = 0; j < column; j++){
                for(int i = 0; i < row; i++){
                    // With row 2, column 3 and items A..F, the grid is [A,B,C],[D,E,F] and the
                    // output is D,A,E,B,F,C.
                    newMatrix[j][i] = originalMatrix[row - i - 1][j];
                }
            }
        } else{
            for(int j = 0; j < column; j++){
                for(int i = 0; i < row; i++){
                    // Row j takes grid column column−1−j from top to bottom, so the same A..F
                    // input yields C,F,B,E,A,D.
                    newMatrix[j][i] = originalMatrix[i][column - j - 1];
                }
            }

            // null需要放在列表的最后
            if(listSize < fullSize){
                for(int i = 0; i < row; i++){
                    int nullNum = 0;
                    for(int j = 0; j < column; j++){
                        if(newMatrix[j][i] == null){
                            nullNum++;
                        }
                    }

                    // Rows that are all items or all null are left alone. Otherwise items shift
                    // forward by nullNum, so null,E,D becomes E,D,null and the output is
                    // C,E,B,D,A,null.
                    if(nullNum > 0 && nullNum < column){
                        int itemCount = column - nullNum;
                        for(int j = 0; j < itemCount; j++){
                            newMatrix[j][i] = newMatrix[j + nullNum][i];
                        }
                        for(int j = itemCount; j < column; j++){
                            newMatrix[j][i] = null;
                        }
                    }
                }
            }

        }

        List<ITEM> newOrderItems = new ArrayList<ITEM>(fullSize);
        for(int i = 0; i < column; i++){
            for(int j = 0; j < row; j++){
                newOrderItems.add(newMatrix[i][j]);
            }
        }

        return newOrderItems;
    }
}
