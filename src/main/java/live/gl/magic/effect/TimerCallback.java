/*
 * Single completion hook, fired after a scheduled delay or when a fade reaches zero alpha.
 */
package live.gl.magic.effect;

public interface TimerCallback {
    public void onComplete();
}
