/*
 * Empty interface that declares no operations, so implementers must supply nothing.
 */
package com.lormefen.agiletv.domain.repository

interface DttRepository
