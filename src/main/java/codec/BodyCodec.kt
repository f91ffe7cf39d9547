package codec

/** The request body encoder: the same type as app.crypto.RequestCrypto. */
typealias BodyEncoder = app.crypto.RequestCrypto

/** The response body decoder: the same type as app.crypto.ResponseCrypto. */
typealias BodyDecoder = app.crypto.ResponseCrypto
