// Stand-in for DKVideoPlayer (com.dueeeke.videoplayer; a player engine, not rebuilt): the engine's type.
package com.dueeeke.videoplayer.player;

/**
 * Empty here; the library's class declares the engine's playback methods.
 */
public abstract class AbstractPlayer {
}
