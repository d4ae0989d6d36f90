/*
 * Fixed string constants, public and static, read directly by other classes.
 */
package tv.douyu.nf.core;

public class NFConstant {
    /** 游戏编号 **/
    public static final String GAME_CODE = "wzry";
    /** 平台标识 **/
    public static final String PLATFORM = "android";
}
