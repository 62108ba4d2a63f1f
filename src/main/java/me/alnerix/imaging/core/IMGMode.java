/*
 * Tool modes for IMGView; only DOODLE and MOSAIC make it capture touches.
 */
package me.alnerix.imaging.core;

public enum IMGMode {
    NONE, PIC, TEXT, DOODLE, MOSAIC, CLIP
}
