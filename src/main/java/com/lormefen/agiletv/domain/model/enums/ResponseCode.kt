package com.lormefen.agiletv.domain.model.enums

/**
 * HTTP status codes the app checks. UNKNOWN is no HTTP status: it marks a failure before any
 * response existed (thrown exception, unparsable body).
 */
enum class ResponseCode(val code: Int) {
    SUCCESS(200),
    CREATED(201),
    NO_CONTENT(204),
    UNKNOWN(-1)
}
