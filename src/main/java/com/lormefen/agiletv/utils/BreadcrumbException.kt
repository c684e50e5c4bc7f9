/*
 * Declares an exception type with no message or fields of its own.
 */
package com.lormefen.agiletv.utils

class BreadcrumbException : Exception()
