// Stand-in for Google API gax's ApiStreamObserver: one side of the streaming call served by the
// SpeechClient stand-in.
package com.google.api.gax.rpc

interface ApiStreamObserver<V> {
    fun onNext(value: V)
    fun onError(t: Throwable)
    fun onCompleted()
}
