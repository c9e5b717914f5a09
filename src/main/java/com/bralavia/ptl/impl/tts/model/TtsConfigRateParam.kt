/*
 * Mutable holder of credentials plus rate, volume, language and voice settings; numeric fields
 * default to zero.
 */
package com.bralavia.ptl.impl.tts.model

data class TtsConfigRateParam(
        var core: String?,
        var appId: Long = 0,
        var secretId: String?,
        var secretKey: String?,
        var rate: Float = 0f,
        var volume: Float = 0f,
        var language: String?,
        var voiceType: Int = 0
)
