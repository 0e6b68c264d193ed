/*
 * Extends AnimationDrawable with a frame cursor advanced by hand. nextFrame steps frameIndex
 * cyclically and notifies a listener, and the getters read the current frame and its duration.
 */
package com.fennorix.psdapp.common.third.gif;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class AnimatedGifDrawable extends AnimationDrawable {

	public interface UpdateListener {
		void onFrameUpdate();
	}

	private int frameIndex;

	private UpdateListener updateListener;

	public void nextFrame() {
		// Wraps around; with 3 frames, index 2 goes back to 0.
		frameIndex = (frameIndex + 1) % getNumberOfFrames();
		if (updateListener != null) {
			updateListener.onFrameUpdate();
		}
	}

	public int getCurrentDuration() {
		return getDuration(frameIndex);
	}

	public Drawable getCurrentFrame() {
		return getFrame(frameIndex);
	}

}
