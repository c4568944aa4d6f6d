// Stand-in for Fetch2's Error (the Fetch2 library isn't served): why the Fetch stand-in failed.
package com.tonyodev.fetch2

enum class Error {
    NONE,
    REQUEST_WITH_FILE_PATH_ALREADY_EXIST,
    HTTP_NOT_FOUND,
    REQUEST_NOT_SUCCESSFUL,
    CONNECTION_TIMED_OUT,
    UNKNOWN_IO_ERROR
}
