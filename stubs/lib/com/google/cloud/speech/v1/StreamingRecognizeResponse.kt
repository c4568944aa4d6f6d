// Stand-in for Google Cloud Speech's StreamingRecognizeResponse: what the SpeechClient stand-in
// answers with.
package com.google.cloud.speech.v1

class StreamingRecognizeResponse internal constructor(private val results: List<StreamingRecognitionResult>) {

    val resultsCount: Int
        get() = results.size

    fun getResults(index: Int) = results[index]
}
