/*
 * IOException that carries the ErrorCode and also puts it in its message.
 */
package settings

import java.io.IOException

class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
