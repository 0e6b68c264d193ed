package com.fennorix.psdapp.common.third.gif;

public class GifDecoder {

	protected int sampleSize = 1;

	// Current read block
	protected byte[] block = new byte[256];
	/**
	 * GIF sub-block lengths fit in one byte, so at most 255 bytes, and block's 256 always holds
	 * one.
	 */
	protected int blockSize = 0;

	// Last graphic control extension info
	protected int disposition = 0; // 0=no action; 1=leave in place; 2=restore
									// to bg; 3=restore to prev
	protected int lastDisposition = 0;
	protected boolean transparent = false; // use transparent color
	protected int delay = 0;
	
	private static class GifFrame {
	}
	
}
