// Stand-in for Google API gax's BidiStreamingCallable: opens a two-way stream on the SpeechClient
// stand-in (the real one runs over gRPC to Google).
package com.google.api.gax.rpc

abstract class BidiStreamingCallable<RequestT, ResponseT> {
    /** Responses go to responseObserver; requests are sent through the returned observer. */
    abstract fun bidiStreamingCall(responseObserver: ApiStreamObserver<ResponseT>): ApiStreamObserver<RequestT>
}
