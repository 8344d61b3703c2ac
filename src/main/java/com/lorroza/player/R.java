package com.lorroza.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

	private R() {
	}

}
