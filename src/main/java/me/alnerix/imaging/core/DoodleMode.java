package me.alnerix.imaging.core;

/** LINE draws freehand; SHAPE1..7: straight line, arrow, rectangle, oval, filled rectangle, filled oval, triangle. */
public enum DoodleMode {
    LINE, SHAPE1, SHAPE2, SHAPE3, SHAPE4, SHAPE5, SHAPE6, SHAPE7
}
