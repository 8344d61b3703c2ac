/*
 * Holds constant codes for the pixel formats a player surface may use.
 */
package com.lorroza.player;

import android.graphics.ImageFormat;

public class SSVPlayerConstant {
	public static interface PlayerSurfaceFormat {
		// rgb 数据格式
		int RGB = 1;
		int NV21 = ImageFormat.NV21;
	}

}
