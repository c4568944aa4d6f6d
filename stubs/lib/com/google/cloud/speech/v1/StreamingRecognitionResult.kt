// Stand-in for Google Cloud Speech's StreamingRecognitionResult: one interim or final result from the
// SpeechClient stand-in.
package com.google.cloud.speech.v1

class StreamingRecognitionResult internal constructor(
    val alternativesList: List<SpeechRecognitionAlternative>,
    val isFinal: Boolean
)
