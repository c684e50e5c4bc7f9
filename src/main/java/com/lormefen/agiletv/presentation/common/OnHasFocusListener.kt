/*
 * Declares no methods, so implementing it adds a type but no behaviour.
 */
package com.lormefen.agiletv.presentation.common

interface OnHasFocusListener
