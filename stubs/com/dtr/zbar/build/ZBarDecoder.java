// Stand-in for the ZBar decoder (com.dtr.zbar): hands each frame to ZXing (com.google.zxing:core), which
// reads QR and bar codes from luminance data.
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZBarDecoder {

	/**
	 * Decodes the luminance frame data (width x height) inside the crop rectangle. Returns the
	 * code's text, or null when nothing is found.
	 */
	public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, x, y, cropWidth, cropHeight, false);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
