package com.velmetia.killerkitties;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Plays a looping sequence of equal-width frames cut from one horizontal strip.
 */
public class Animation {
	private static final String tag = Animation.class.getSimpleName();
	private Array<TextureRegion> frames;
	private float maxFrameTime, currentFrameTime;
	private int frameCount, frame;
	private int frameWidth, frameHeight;

	/**
	 * Creates a new instance of Animation.
	 * 
	 * @Note Default Constructor.
	 */
	public Animation() {

	}

	/**
	 * Creates a new instance of Animation.
	 * 
	 * @Note NON Default Constructor.
	 * @param region
	 *            the texture to use for the animation.
	 * @param width
	 *            the total number of frames in the region.
	 * @param startIndex
	 *            the starting position of the animation.
	 * @param endIndex
	 *            the ending position of the animation.
	 * @param cycleTime
	 *            the time an animation plays.
	 */
	public Animation(TextureRegion region, int width, int startIndex,
			int endIndex, float cycleTime) {
		// initialize an array for the animations frames
		frames = new Array<TextureRegion>();
		// need to know the height of the animation
		frameHeight = region.getRegionHeight();
		// need to know the width of an individual frame
		frameWidth = region.getRegionWidth() / width;

		// endIndex is exclusive: 0 to 15 yields frames 0-14.
		for (int i = startIndex; i < endIndex; i++) {
			// add all of the frames that are used to create the animation.
			frames.add(new TextureRegion(region, i * frameWidth, 0, frameWidth,
					frameHeight));
		}

		// the total number of frames
		frameCount = endIndex - startIndex;

		// Time per frame. A cycleTime of 0.7 over 15 frames gives about 0.047. endIndex must
		// exceed startIndex.
		maxFrameTime = cycleTime / frameCount;

		// which frame we want to use
		frame = 0;
	}

	/**
	 * Updates the animation.
	 * 
	 * @param dt
	 *            the time it takes for one step in the animation.
	 */
	public void update(float dt) {
		currentFrameTime += dt;
		// Advances at most one frame per call and drops the leftover time, so a large dt never
		// skips frames.
		if (currentFrameTime > maxFrameTime) {
			frame++;
			currentFrameTime = 0;
		}
		// Wraps back to the first frame so the animation loops.
		if (frame >= frameCount) {
			frame = 0;
		}
	}

	/**
	 * Gets the frame that we are currently on in the animation.
	 * 
	 * @return the frame that we are currently on.
	 */
	public TextureRegion getFrame() {
		return frames.get(frame);
	}

	/**
	 * Gets the height for the animation.
	 * 
	 * @return the height for the animation.
	 */
	public int getFrameHeight() {
		return frameHeight;
	}

	/**
	 * Gets the width for the animation.
	 * 
	 * @return the width for the animation.
	 */
	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * Changes how long an animation plays for.
	 * 
	 * @param cycleTime
	 *            the time the animation plays.
	 */
	public void changeAnimationSpeed(float cycleTime) {
		// Keeps the current frame and elapsed time, so only later frame changes use the new rate.
		maxFrameTime = cycleTime / frameCount;
	}
}
