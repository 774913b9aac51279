/*
 * Streams the audio at the "url" extra through one MediaPlayer, which starts on its own once
 * prepared. A single button toggles between pause and play, and its label follows the player's
 * state.
 */
package com.talberio.assistantwrite.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talberio.assistantwrite.R

/** Plays the picked audio ("url") under its title; a tap on the button pauses or plays on. */
class AudioPreviewActivity : AppCompatActivity() {
    private val player = MediaPlayer()
    private var prepared = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_preview)
        findViewById<TextView>(R.id.titleTextView).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.back).setOnClickListener { finish() }
        val play = findViewById<TextView>(R.id.playButton)
        player.setDataSource(intent.getStringExtra("url"))
        player.setOnPreparedListener {
            prepared = true
            it.start()
            play.text = "暂停"
        }
        // Preparing asynchronously keeps onCreate from waiting on the stream; the prepared
        // listener then starts playback.
        player.prepareAsync()
        play.setOnClickListener {
            // Taps before preparation are ignored, since the player can't start or pause until it
            // is prepared.
            if (!prepared) return@setOnClickListener
            if (player.isPlaying) player.pause() else player.start()
            play.text = if (player.isPlaying) "暂停" else "播放"
        }
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}
