/*
 * Empty marker interface declaring no members, so implementing it adds no obligations.
 */
package com.lormefen.agiletv.presentation.common

interface ClearStackListener
