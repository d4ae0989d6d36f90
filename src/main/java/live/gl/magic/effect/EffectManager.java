/*
 * Holds one shared set of face effects: four FaceStickerFilter slots, one FlipStickerEffect, and
 * an ordered list of the ones currently bound. addEffect, bindWithFakeAlign and bindFlip each
 * release their target, bind the item and append it to the list; release clears all of it. Size,
 * prepare, scheduler and stop calls fan out to every slot and the flip effect, whether bound or
 * not. reset, isPlayable, setTransform, setCallback and processPoints touch only the listed
 * effects, chaining them in bind order.
 */
package live.gl.magic.effect;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import live.gl.effectinterface.FaceEffectCallback;
import live.gl.magic.geometry.EffectItem;
import live.gl.magic.geometry.FloatRect;

public class EffectManager extends FrameSequenceEffect {

    private static EffectManager INSTANCE = new EffectManager();

    private static final int SLOT_COUNT = 4;

    /**
     * Fixed pool of SLOT_COUNT face filters created once in the constructor; a slot's active flag
     * marks it as taken.
     */
    private FaceStickerFilter[] slots;
    /**
     * Render order; an effect enters only when bound, and release empties the list.
     */
    protected List<FrameSequenceEffect> effects;

    private boolean playing;

    private String effectName;
    private String groupName;

    private FrameTimer timer;

    /**
     * Created by startScheduler, then shut down and nulled by stop, so scheduleCallback needs
     * startScheduler to have run first.
     */
    private ScheduledThreadPoolExecutor scheduler;

    private FlipStickerEffect flipEffect;

    protected EffectManager() {
        super();
        slots = new FaceStickerFilter[SLOT_COUNT];
        effects = new ArrayList<>();
        playing = false;
        effectName = null;
        groupName = null;
        timer = new FrameTimer();
        this.scheduler = null;

        for (int i = 0; i < SLOT_COUNT; i++) {
            slots[i] = new FaceStickerFilter();
        }

        this.flipEffect = new FlipStickerEffect();
    }


    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public static EffectManager allocateFrames() {
        return getInstance();
    }

    public String getEffectName() {
        return effectName;
    }

    public String startLoading() {
        return getEffectName();
    }

    public void setEffectName(String newName) {
        effectName = newName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String cancelLoading() {
        return getGroupName();
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean shutdownExecutor() {
        return isPlaying();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public FrameTimer getTimer() {
        return timer;
    }


    /**
     * Scans slots in index order and takes the first inactive one, so once four effects are active
     * a fifth call returns false and changes nothing.
     */
    public boolean addEffect(EffectItem item) {
        // 1. 사용 가능한 슬롯을 찾아서 바로 설정
        for (FaceStickerFilter slot : slots) {
            if (!slot.isActive()) {
                slot.release();
                slot.bindItem(item);
                slot.setActive(true);
                addSequence(slot);
                return true;
            }
        }
        return false;
    }

    /**
     * The loop returns on its first pass, so this always releases and rebinds slot 0, even if
     * addEffect had already filled it, and returns true.
     */
    public boolean bindWithFakeAlign(EffectItem item, FloatRect newRect) {
        // 첫 번째 슬롯에 바로 설정
        for (int i = 0, slotsLength = slots.length; i < slotsLength; i++) {
            FaceStickerFilter slot = slots[i];
            slot.release();
            slot.bindItem(item);
            slot.setStickerState(newRect);
            slot.setActive(true);
            addSequence(slot);
            return true;
        }
        return false;
    }


    /**
     * Only one flip effect exists, so each call replaces the previously bound sticker item.
     */
    public void bindFlip(EffectItem item) {

        this.flipEffect.release();
        this.flipEffect.bindItem(item);
        addSequence(this.flipEffect);

    }

    private void addSequence(FrameSequenceEffect effect) {
        effects.add(effect);
    }

    public void clearEffect() {
        release();
    }

    /**
     * Besides clearing names and the list, deactivates and releases every slot and the flip
     * effect, which cancels their frame loading and frees their bitmaps and textures; the
     * scheduler is left running.
     */
    @Override
    public void release() {
        effectName = null;
        groupName = null;
        setPlaying(false);
        this.effects.clear();
        this.flipEffect.setActive(false);
        this.flipEffect.release();
        for (FaceStickerFilter slot : slots) {
            slot.setActive(false);
            slot.release();
        }
    }

    @Override
    public void startScheduler() {
        this.flipEffect.startScheduler();
        for (FaceStickerFilter slot : slots) {
            slot.startScheduler();
        }

        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
    }

    @Override
    public void reset() {
        for (FrameSequenceEffect effect : effects) {
            effect.reset();
        }
    }

    /**
     * An empty list counts as playable. The loop stops at the first unplayable effect; since a
     * playable FrameSequenceEffect rewinds to frame 0 with full alpha when asked, only effects
     * before that point are rewound.
     */
    @Override
    public boolean isPlayable() {
        for (FrameSequenceEffect effect : effects) {
            if (!effect.isPlayable()) {
                return false;
            }
        }
        return true;

    }

    @Override
    public void setTransform(float[] matrix) {
        for (FrameSequenceEffect effect : effects) {
            effect.setTransform(matrix);
        }
    }

    @Override
    public void resize(final int width, final int height) {
        prepareDraw();

        this.flipEffect.resize(width, height);
        for (FaceStickerFilter slot : slots) {
            slot.resize(width, height);
        }
    }

    @Override
    public void setTextures(int[] textureIds) {
        // Only the first bound effect receives the textures; with an empty list get(0) throws
        // IndexOutOfBoundsException.
        effects.get(0).setTextures(textureIds);
    }

    @Override
    public void stop() {
        // Releasing first empties the list and cancels loaders. Then each child is stopped, which
        // also shuts its loader thread, and last any pending scheduled callbacks are dropped.
        release();

        this.flipEffect.stop();
        for (FaceStickerFilter slot : slots) {
            slot.stop();
        }

        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }


    @Override
    public int processPoints(int inputTexId, final PointF[] points, int length) {
        // With effects A, B, C the input goes to A, A's output to B, B's output to C, and C's
        // output is returned. An empty list returns -1, and a single effect returns its own
        // output.
        int outputTexId = -1;
        int size = effects.size();
        for (int i = 0; i < size; i++) {
            FrameSequenceEffect effect = effects.get(i);
            if (i < size - 1) {
                inputTexId = effect.processPoints(inputTexId, points, length);
            } else {
                outputTexId = effect.processPoints(inputTexId, points, length);
            }
        }
        return outputTexId;
    }

    @Override
    public void setInputSize(int width, int height) {
        this.flipEffect.setInputSize(width, height);
        for (FaceStickerFilter slot : slots) {
            slot.setInputSize(width, height);
        }
    }

    @Override
    public void setOutputSize(int width, int height) {
        this.flipEffect.setOutputSize(width, height);
        for (FaceStickerFilter slot : slots) {
            slot.setOutputSize(width, height);
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        this.flipEffect.setDisplaySize(width, height);
        for (FaceStickerFilter slot : slots) {
            slot.setDisplaySize(width, height);
        }
    }

    @Override
    public void prepareDraw() {
        this.flipEffect.prepareDraw();
        for (FaceStickerFilter slot : slots) {
            slot.prepareDraw();
        }
    }

    @Override
    public void setCallback(FaceEffectCallback callback) {
        for (FrameSequenceEffect effect : effects) {
            effect.setCallback(callback);
        }
    }

    public void scheduleCallback(long duration, final TimerCallback callback) {
        // Runs on the single thread of the executor made by startScheduler, duration milliseconds
        // from now.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                callback.onComplete();
            }
        }, duration, TimeUnit.MILLISECONDS);
        // The break limits the fade to the first bound effect, whose alpha then falls over about
        // the same duration.
        for (FrameSequenceEffect effect : effects) {
            effect.setFadeDuration(duration);
            break;
        }
    }
}
