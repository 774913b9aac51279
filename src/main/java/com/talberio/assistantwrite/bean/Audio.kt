package com.talberio.assistantwrite.bean

import java.io.Serializable

/** An audio of the material libraries: {"id", "title", "viewAudioUrl", "duration"}. */
class Audio(var id: String? = null, var title: String? = null, var viewAudioUrl: String? = null, var duration: String? = null) : Serializable
