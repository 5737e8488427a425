package com.galvatix.listthis;

/*
 * Background Image/Color Scheme selections.
 */
public enum RDCBackgroundImageId {
	Green,
	Blue,
	Red,
	Purple,
	Black,
	Pink,
	Orange,
	/**
	 * Max is last, so its ordinal() is 7, the count of the color schemes declared above it.
	 */
	Max
}
