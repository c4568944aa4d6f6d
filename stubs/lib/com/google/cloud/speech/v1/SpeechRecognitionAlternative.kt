// Stand-in for Google Cloud Speech's SpeechRecognitionAlternative: the transcript the SpeechClient
// stand-in computed.
package com.google.cloud.speech.v1

class SpeechRecognitionAlternative internal constructor(val transcript: String)
