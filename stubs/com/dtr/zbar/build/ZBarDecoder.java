// Stand-in for the ZBar decoder (com.dtr.zbar): there is no barcode decoder here, so every frame decodes to nothing found (null).
package com.dtr.zbar.build;

public class ZBarDecoder {

	/**
	 * Decodes the luminance frame data (width x height) inside the crop rectangle. Returns the
	 * code's text, or null when nothing is found. This stand-in holds no barcode symbologies, so
	 * it always finds nothing.
	 */
	public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
		return null;
	}
}
