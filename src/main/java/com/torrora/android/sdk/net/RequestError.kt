package com.torrora.android.sdk.net

/** A refused or failed SDK server request: the server's code (-1 when it could not be reached) and message. */
class RequestError(val errorId: Int, val message: String)
