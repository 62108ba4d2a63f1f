/*
 * The single mosaic style; IMGView.getMosaicMode always returns LINE.
 */
package me.alnerix.imaging.core;

public enum MosaicMode {
    LINE
}
