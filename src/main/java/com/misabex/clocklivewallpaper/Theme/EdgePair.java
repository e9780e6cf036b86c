package com.misabex.clocklivewallpaper.Theme;

/**
 * The two edges that a corner handle moves: the primary follows the finger, the secondary keeps the
 * aspect ratio.
 */
class EdgePair {
    final Edge primary;
    final Edge secondary;

    EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
